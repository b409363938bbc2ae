/*
 * Builds the app's two OkHttp clients, which share one interceptor chain and differ only in
 * timeouts. requestInterceptor runs first and adds JSON headers and a bearer token from
 * CacheManager. responseInterceptor then logs the reply, reacts to 401s and saves the session
 * cookie back into CacheManager. Bodies of login and authentication calls are logged only as a
 * redaction marker.
 */
package com.fennotra.news.datalayer

import com.fennotra.news.AppController
import com.fennotra.news.mixin.CacheManager
import com.fennotra.news.mixin.Vars
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import okio.Buffer

class OkHttpClientProviderImpl(val cacheManager: CacheManager) : OkHttpClientProvider {
    /**
     * Reads the platform http.agent property once; an unset property gives an empty User-Agent.
     */
    private val userAgent: String by lazy {
        System.getProperty("http.agent").orEmpty()
    }

    /**
     * Created on first access and then reused. The interceptor fields below are assigned in the
     * constructor, which finishes before any lazy read, so they are non-null here; an eager
     * initializer at this position would capture null.
     */
    override val okHttpClient: OkHttpClient by lazy {
        val loggingInterceptor = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
            redactHeader("Authorization")
            redactHeader("Set-Cookie")
        }

        OkHttpClient.Builder()
            .addInterceptor(requestInterceptor)
            .addInterceptor(responseInterceptor)
            .addInterceptor(loggingInterceptor)
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
    }


    /**
     * Same interceptors as okHttpClient, but with five-minute connect, read and write timeouts
     * instead of one minute and 30 seconds.
     */
    override val activityLabFeedbackOkHttpApiClient: OkHttpClient by lazy {
        val loggingInterceptor = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
            redactHeader("Authorization")
            redactHeader("Set-Cookie")
        }

        OkHttpClient.Builder()
            .addInterceptor(requestInterceptor)
            .addInterceptor(responseInterceptor)
            .addInterceptor(loggingInterceptor)
            .connectTimeout(5, TimeUnit.MINUTES)
            .readTimeout(5, TimeUnit.MINUTES)
            .writeTimeout(5, TimeUnit.MINUTES)
            .build()
    }

    private val responseInterceptor: Interceptor = Interceptor { chain ->
        val request = chain.request()
        val response = chain.proceed(request)
        // Peeks at the body without consuming it, so the caller can still read it.
        logResponse(response)

        if (response.code == 401) {
            // A 401 from a login or authentication URL does not call onUnauthorized; the response
            // is returned either way.
            if (notALogin(request)) {
                AppController.get().onUnauthorized()
            }
        }

        // Keep only the session auth cookie, from the Set-Cookie header that holds it
        val cookieStr = Vars.COOKIE_NAME_SESSION_AUTH + "="
        var cookieSession = response.headers("Set-Cookie").firstOrNull { it.contains(cookieStr) }
        if (cookieSession != null) {
            // For "a=1; NAME=xyz; Path=/", where NAME is COOKIE_NAME_SESSION_AUTH, "NAME=xyz" is stored.
            val index = cookieSession.indexOf(cookieStr)
            if (index >= 0) {
                val separator = cookieSession.indexOf(';', index)
                cookieSession = if (separator >= 0) {
                    cookieSession.substring(index, separator)
                } else {
                    cookieSession.substring(index)
                }
                // Replaces any earlier value; responses without the cookie leave the stored one
                // untouched.
                cacheManager.cookieSession = cookieSession
            }
        }
        response
    }

    private val requestInterceptor: Interceptor = Interceptor { chain ->
        val original = chain.request()
        // header() replaces any value the caller set for these names rather than adding a second
        // one.
        val requestBuilder = original.newBuilder()
            .header("User-Agent", userAgent)
            .header("Accept-Charset", "UTF-8")
            .header("X-Requested-With", "XMLHttpRequest")
            .header("Accept", "application/json; charset=utf-8")
            .header("Content-Type", "application/json; charset=utf-8")

        // With an empty token the request goes out without an Authorization header.
        if (cacheManager.userToken.isNotEmpty()) {
            requestBuilder.header("Authorization", "Bearer ${cacheManager.userToken}")
        }

        val request = requestBuilder
            .method(original.method, original.body)
            .build()

        AppController.get().logEvent(
            "request_sent", mapOf(
                "Bearer" to !cacheManager.userToken.isBlank(),
                "body" to if (notALogin(request)) {
                    // The body is copied into a buffer for the event; requests without a body log
                    // the text null.
                    request.body?.getString() ?: "null"
                } else {
                    REDACTED_BODY
                },
                "url" to request.url,
            )
        )

        chain.proceed(request)
    }

    private fun logResponse(response: Response) {
        val responseBody = response.body!!
        val source = responseBody.source()
        // Buffers the whole body in memory; reading from a clone leaves the buffered bytes for the
        // real consumer.
        source.request(Long.MAX_VALUE)
        val buffer = source.buffer
        val contentType = responseBody.contentType()
        val encoding = contentType?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
        // contentLength is -1 when unknown, so only an explicit zero length skips reading.
        var bodyString: String = if (responseBody.contentLength() != 0L) buffer.clone().readString(
            encoding
        ) else ""
        bodyString = if (bodyString.startsWith("<!DOCTYPE HTML PUBLIC")) {
            "DOCTYPE HTML"
        } else {
            bodyString
        }

        if (!notALogin(response.request)) {
            bodyString = REDACTED_BODY
        }

        val event = mapOf(
            "code" to response.code.toString(),
            "body" to bodyString,
            "url" to response.request.url.toString()
        )

        // isSuccessful covers codes 200 to 299; anything else is logged as response_error.
        val eventName = if (response.isSuccessful) {
            "response"
        } else {
            "response_error"
        }
        AppController.get().logEvent(eventName, event)
    }

    private fun notALogin(request: Request): Boolean {
        val url = request.url.toString()
        // Plain substring test on the full URL, query included, so a path like /user/login?x=1
        // counts as a login call.
        return !url.contains("authentication") && !url.contains("login")
    }


    fun RequestBody.getString(): String {
        val buffer = Buffer()
        writeTo(buffer)
        return buffer.readUtf8()
    }

    fun ResponseBody.getString(): String {
        return this.byteString().utf8()
    }

    private companion object {
        private const val REDACTED_BODY = "[redacted]"
    }
}
