package com.fennotra.news.view.activities.activityLab.pictureHunt

/** The picture hunt's two tasks: find each word on the picture, then name each marked area. */
enum class PictureHuntStep { FIRST, SECOND }
