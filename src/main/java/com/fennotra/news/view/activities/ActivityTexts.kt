/*
 * These functions map each activity type to the string resource that the lesson screens use for
 * its title and for its instructions. Both are when expressions over EActivityType with no else
 * branch, so a new enum value must be added to both before they compile. Some types share a title
 * but have different instructions, and the reverse, so the two mappings do not line up case for
 * case.
 */
package com.fennotra.news.view.activities

import com.fennotra.news.R
import com.fennotra.news.mixin.Vars.EActivityType

/** The name of an activity type, as the lesson screens show it. */
fun titleRes(type: EActivityType): Int = when (type) {
    EActivityType.AUDIO_MATCH -> R.string.activity_audio_match
    // Both bubble-game variants share one title; descriptionRes gives them separate instructions.
    EActivityType.BUBBLEGAME, EActivityType.BUBBLEGAMEDEF -> R.string.activity_bubble_game
    EActivityType.IMAGETAGGER -> R.string.activity_image_tagger
    EActivityType.LISTENINGCOMP -> R.string.activity_listening_comprehension
    EActivityType.MEMORYGAME -> R.string.activity_memory_game
    EActivityType.MISSINGWORDS -> R.string.activity_missing_words
    // Picture hunt has its own title but, in descriptionRes, borrows the image tagger's
    // instructions.
    EActivityType.PICTUREHUNT -> R.string.activity_picture_hunt
    EActivityType.READING_COMPREHENSION -> R.string.activity_reading_comprehension
    EActivityType.SENTENCE_MIX -> R.string.activity_sentence_mix
    // The basic and advanced timestamp quizzes share a title but have separate descriptions.
    EActivityType.TIMESTAMPQUIZ, EActivityType.TIMESTAMPQUIZ_ADVANCED -> R.string.activity_timestamp_quiz
    EActivityType.VOCABQUIZ -> R.string.activity_vocab_quiz
    EActivityType.WORDMATCH -> R.string.activity_word_match
    EActivityType.WORDSCRAMBLE -> R.string.activity_word_scramble
}

/** What the user does in an activity type: the instructions of the lesson screens. */
fun descriptionRes(type: EActivityType): Int = when (type) {
    EActivityType.AUDIO_MATCH -> R.string.activity_audio_match_description
    EActivityType.BUBBLEGAME -> R.string.activity_bubble_game_description
    EActivityType.BUBBLEGAMEDEF -> R.string.activity_bubble_game_def_description
    // One description covers both image tagger and picture hunt.
    EActivityType.IMAGETAGGER, EActivityType.PICTUREHUNT -> R.string.activity_imagetagger_description
    EActivityType.LISTENINGCOMP -> R.string.activity_listening_comprehension_description
    EActivityType.MEMORYGAME -> R.string.activity_memory_game_description
    EActivityType.MISSINGWORDS -> R.string.activity_missing_words_description
    EActivityType.READING_COMPREHENSION -> R.string.activity_reading_comprehension_description
    EActivityType.SENTENCE_MIX -> R.string.activity_sentence_mix_description
    EActivityType.TIMESTAMPQUIZ -> R.string.activity_timestamp_quiz_description
    // Only here does the advanced timestamp quiz differ from the basic one.
    EActivityType.TIMESTAMPQUIZ_ADVANCED -> R.string.activity_timestamp_quiz_advanced_description
    EActivityType.VOCABQUIZ -> R.string.activity_vocab_quiz_description
    EActivityType.WORDMATCH -> R.string.activity_word_match_description
    EActivityType.WORDSCRAMBLE -> R.string.activity_word_scramble_description
}
