/*
 * Lists the kinds of lab, each with the server slug plus the title and instructions strings that
 * the lab screens show.
 */
package com.fennotra.news.view.activities.activityLab

import com.fennotra.news.R

/** The kinds of activity lab; slug is the server's name of the kind. */
enum class ActivityLabType(val slug: String, val titleRes: Int, val instructionsRes: Int) {
    /**
     * The type ActivityLabTaskFragment falls back to when the view model has no labType.
     */
    PICTURE_HUNT("picture-hunt", R.string.picture_hunt_title, R.string.picture_hunt_instructions),
    INFO_MATCH("info-match", R.string.info_match_title, R.string.info_match_instructions),
    READING_QUIZ("reading-quiz", R.string.reading_quiz_title, R.string.reading_quiz_instructions),
    PRONUNCIATION("pronunciation", R.string.pronunciation_title, R.string.pronunciation_instructions),
    MEANING_MATCH("meaning-match", R.string.meaning_match_title, R.string.meaning_match_instructions),
    WRITING("writing", R.string.writing_title, R.string.writing_instructions),
    SPELLING("spelling", R.string.spelling_title, R.string.spelling_instructions);

    companion object {
        /**
         * Exact, case-sensitive match on the slug; a null or unknown slug gives null, which load
         * turns into an Error result.
         */
        fun forSlug(slug: String?) = entries.firstOrNull { it.slug == slug }
    }
}
