package com.fennotra.news.mixin

/** A lesson-player failure, reported to crash reporting for research. */
class ToResearchASAException(cause: Throwable) : Exception(cause)

/** An image-tagger failure, reported to crash reporting for research. */
class ToResearchPITException(cause: Throwable) : Exception(cause)
