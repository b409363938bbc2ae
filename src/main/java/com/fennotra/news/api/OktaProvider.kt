/*
 * Builds a Retrofit client for the Okta service and runs its authorize request, capturing the
 * session cookie from the responses. Every service from getOktaApi shares one lazily built
 * OkHttpClient, whose interceptor copies the session-auth cookie into
 * Interactors.cacheManager.cookieSession. auth sends a fresh nonce and a state both as request
 * values and as okta-oauth cookies, with the callback under Vars.OKTA_URL as the redirect URI.
 * Vars.OKTA_DOMAIN and Vars.OKTA_ID must be set first, or the !! throws.
 */
package com.fennotra.news.api

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.getRandomString
import com.fennotra.news.mixin.Vars
import com.fennotra.news.model.LoginResponse
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import java.net.URLEncoder

object OktaProvider {
    private val internalLoginCallback = "authentication/oauth2/v2/callback"

    @OptIn(ExperimentalSerializationApi::class)
    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
        coerceInputValues = true
        isLenient = true
    }

    // Stores the session auth cookie from any "set-cookie" response header
    private val responseInterceptor = Interceptor { chain ->
        val response = chain.proceed(chain.request())
        // The response may carry several "set-cookie" headers: the one holding the session cookie is read.
        val cookieName = "${Vars.COOKIE_NAME_SESSION_AUTH}="
        val setCookieStr = response.headers("set-cookie").firstOrNull { it.contains(cookieName) }
        setCookieStr?.let {
            val cookieStartIndex = it.indexOf(cookieName)
            if (cookieStartIndex >= 0) {
                // The cookie runs to the first ';' after its name, dropping attributes: with name
                // "sid=", "x=1; sid=abc; Path=/" gives "sid=abc", and a header ending at the value
                // keeps the rest.
                val cookieEndIndex = it.indexOf(';', startIndex = cookieStartIndex)
                if (cookieEndIndex >= 0)
                    it.substring(cookieStartIndex, cookieEndIndex)
                else
                    it.substring(cookieStartIndex)
            } else null
        }?.let { cookieStr ->
            Interactors.cacheManager.cookieSession = cookieStr
        }
        return@Interceptor response
    }

    private val apiClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
                .addInterceptor(responseInterceptor)
                .build()
    }
    fun getOktaApi(): OktaApiService {
        // Each call builds a new Retrofit instance, but all of them share apiClient and its
        // interceptor.
        return Retrofit.Builder()
                .client(apiClient)
                .addConverterFactory(
                        json.asConverterFactory("application/json".toMediaType())
                )
                .baseUrl(Vars.OKTA_DOMAIN!!)
                .build()
                .create(OktaApiService::class.java)
    }

    suspend fun auth(
            token: String? = null,
            state: String = getRandomString()
    ): LoginResponse {
        // A new nonce is made on each call, while the state can be passed in to reuse one across
        // calls.
        val nonce = getRandomString()
        return getOktaApi().auth(
                clientId = Vars.OKTA_ID!!,
                state = state,
                nonce = nonce,
                cookie = "okta-oauth-state=" + state + "; okta-oauth-nonce=" + nonce,
                sessionToken = token,
                redirectUri = URLEncoder.encode("${Vars.OKTA_URL}$internalLoginCallback", "utf-8")
        )
    }
}
