package com.fennotra.news.api

import com.fennotra.news.model.LoginResponse
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/** The sign-in service's authorize call, which trades a session token for the app's token. */
interface OktaApiService {
    /** [redirect_uri] comes URL-encoded already. */
    @GET("oauth2/v1/authorize")
    suspend fun auth(
        @Query("client_id") clientId: String,
        @Query("state") okta: String,
        @Query("nonce") nonce: String,
        @Header("Cookie") cookie: String,
        @Query("sessionToken") otp: String?,
        @Query(value = "redirect_uri", encoded = true) redirect_uri: String,
    ): LoginResponse
}
