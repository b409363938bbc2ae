package com.fennotra.news.model

/**
 * Posted on the bus when the device goes on or off line.
 */
class InternetStateChanged

/**
 * Posted on the bus when the user-experience sync job has finished.
 */
class ExperienceJobFinished

/**
 * Posted on the bus when a filter panel is shown or hidden.
 */
data class FilterStateChanged(val visible: Boolean)
