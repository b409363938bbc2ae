package com.fennotra.news.model

import kotlinx.serialization.Serializable

/**
 * An area of an image tied to a word: ul and lr are its corners as fractions (0 to 1) of the
 * image's width and height.
 */
@Serializable
data class HotSpot(
    val key: String = "",
    val ul: Point? = null,
    val lr: Point? = null,
) {
    @Serializable
    data class Point(
        val x: Double = 0.0,
        val y: Double = 0.0,
    )
}
