/*
 * id, title, intro and photoUrls are vars, so they can be changed after decoding while the other
 * fields stay fixed. photoUrls defaults to an empty PhotoUrls, but an explicit null in the JSON
 * still decodes to null.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

/**
 * A learning resource: its text, audio, words, quizzes and image.
 */
@Serializable
data class VoxyResource(
    var id: String = "",
    var title: String? = null,
    var intro: String? = null,
    val body: String? = null,
    val audio: String? = null,
    val video: String? = null,
    val strings: List<VoxyString> = emptyList(),
    val quiz: List<Quiz> = emptyList(),
    val hotspots: List<HotSpot> = emptyList(),
    var photoUrls: PhotoUrls? = PhotoUrls(),
) {
    @Serializable
    data class PhotoUrls(
        var imgresPreview: String? = null,
    )
}
