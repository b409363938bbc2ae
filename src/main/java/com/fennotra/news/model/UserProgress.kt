/*
 * Holds only the terms flag; its capitalised property name is also its JSON key.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

@Serializable
data class UserProgress(
    val TermsAndConditionIsRead: Boolean = false,
)
