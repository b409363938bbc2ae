/*
 * Request bodies for forgotten, set and changed passwords; no field has a default, so each one is
 * required.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

@Serializable
data class ForgotPasswordRequest(
    val email: String,
)

@Serializable
data class SetPasswordRequest(
    val password: String,
)

@Serializable
data class UpdatePasswordRequest(
    val oldPassword: String,
    val newPassword: String,
)
