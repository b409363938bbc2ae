/*
 * Sign-in bodies. UserCreds requires both of its fields, while the three responses fall back to an
 * empty token and id 0 when a field is missing.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

@Serializable
data class UserCreds(
    val username: String,
    val password: String,
)

@Serializable
data class OktaTokenResponse(
    val sessionToken: String = "",
)

@Serializable
data class LoginResponse(
    val token: String = "",
    val userId: Int = 0,
)

@Serializable
data class Registration(
    val token: String = "",
    val userId: Int = 0,
)
