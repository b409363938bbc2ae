package com.fennotra.news.model

import kotlinx.serialization.Serializable

/**
 * Saves a module's answers.
 */
@Serializable
data class ModuleRequest(
    val module: NeedsAnalysisProgress.Module?,
)

/**
 * Marks a module done without answers.
 */
@Serializable
data class ShortModuleRequest(
    val module: Int,
    val isComplete: Boolean = true,
)

/**
 * The server's rejection of a module: errors per question, or errors of the whole module.
 */
@Serializable
data class ModuleErrors(
    val errors: List<ErrorItem>? = null,
    val nonFieldErrors: List<String>? = null,
) {
    @Serializable
    data class ErrorItem(
        val questionId: Int? = null,
        val message: String? = null,
    )
}
