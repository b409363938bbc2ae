package com.fennotra.news.view.custom.shimmer

/** The shimmering highlight of a loading placeholder. */
class Shimmer
