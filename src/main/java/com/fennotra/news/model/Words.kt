package com.fennotra.news.model

import kotlinx.serialization.Serializable

/**
 * A page of the user's word bank.
 */
@Serializable
data class Words(
    val count: Int = 0,
    val results: List<Word> = emptyList(),
) {
    /**
     * strength is one of weak, good, strong, excellent; category one of nouns, verbs, adjectives,
     * adverbs, phrases.
     */
    @Serializable
    data class Word(
        val key: String = "",
        val text: String = "",
        val definition: String? = null,
        val strength: String? = null,
        val category: String? = null,
        val favorite: Boolean = false,
    )
}

/** The words under the filters, and how many of them are marked known and not known. */
@Serializable
data class WordCount(
    val count: Int = 0,
    val known: Int = 0,
    val notKnown: Int = 0,
)

@Serializable
data class WordKnownObject(
    val stringKey: String,
    val known: Boolean,
)
