/*
 * Holds one teacher's card data and computes a show or hide flag for each optional field once, at
 * construction. The view holder then only reads these flags: an empty string, a null number or a
 * count of zero or less means hide.
 */
package com.fennotra.news.view.privateClassesRedesign.allTeachers.adapter

data class Teacher(
    val emailHash: String,
    val imageUrl: String,
    val videoUrl: String,
    val name: String,
    val expert: String,
    val score: Float?,
    val mentored: Int?,
    val profileInfo: String,
    val accent: String,
    val language: String?,
    val additionalLanguagesCount: Int
) {
    val shouldShowPlayVideo: Boolean = videoUrl.isNotEmpty()
    val shouldShowScore: Boolean = score != null
    val shouldShowMentored: Boolean = mentored != null
    val shouldShowProfileInfo: Boolean = profileInfo.isNotEmpty()
    val shouldShowAccentLayout: Boolean = accent.isNotEmpty()
    /**
     * Both a null language and an empty one hide the languages row.
     */
    val shouldShowLanguagesLayout: Boolean = !language.isNullOrEmpty()
    val shouldShowAdditionalLanguages: Boolean = additionalLanguagesCount > 0
}
