package com.fennotra.news.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.Json

/**
 * The user's answers to the needs-analysis questionnaire, module by module. Each chosen option
 * of a question is one entry of its questionProgresses.
 */
@Serializable
data class NeedsAnalysisProgress(
    val id: Int = 0,
    val moduleProgresses: List<ModuleProgressesItem>? = null,
) : java.io.Serializable {

    /**
     * A deep copy, so answers changed in the copy leave this progress as it was.
     */
    fun clone(): NeedsAnalysisProgress = Json.decodeFromString(serializer(), Json.encodeToString(serializer(), this))

    @Serializable
    data class ModuleProgressesItem(
        val id: Int = 0,
        val isComplete: Boolean = false,
        val module: Module = Module(),
    ) : java.io.Serializable

    @Serializable
    data class Module(
        val id: Int? = null,
        val name: String? = null,
        val imageUrl: String? = null,
        val description: String? = null,
        val question: MutableList<QuestionsItem>? = null,
    ) : java.io.Serializable

    /**
     * type tells how the question is answered; wrong holds the server's complaint about the
     * answer, if any.
     */
    @Serializable
    data class QuestionsItem(
        val id: Int = 0,
        val type: String? = null,
        val text: String? = null,
        val helpText: String? = null,
        val imageUrl: String? = null,
        val isRequired: Boolean = false,
        val options: List<OptionsItem>? = null,
        val questionProgresses: MutableList<QuestionProgresses> = mutableListOf(),
    ) : java.io.Serializable {
        @Transient
        var wrong: String? = null
    }

    @Serializable
    data class OptionsItem(
        val id: Int = 0,
        val text: String? = null,
    ) : java.io.Serializable

    @Serializable
    data class QuestionProgresses(
        val questionId: Int,
        val optionId: Int,
    ) : java.io.Serializable
}
