package com.fennotra.news.api

import com.fennotra.news.model.LoginResponse
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/** The sign-in service's authorize call, which trades a session token for the app's token. */
interface OktaApiService {
    /** [redirectUri] comes URL-encoded already. */
    @GET("oauth2/v1/authorize")
    suspend fun auth(
        @Query("client_id") clientId: String,
        @Query("state") state: String,
        @Query("nonce") nonce: String,
        @Header("Cookie") cookie: String,
        @Query("sessionToken") sessionToken: String?,
        @Query(value = "redirect_uri", encoded = true) redirectUri: String,
    ): LoginResponse
}
