/*
 * Wraps a failed OkHttp response as an exception that carries its status code, body text and
 * request URL, and can report itself to Crashlytics with the code and URL attached as custom keys.
 */
package com.fennotra.news.api

import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.IOException
import okhttp3.Response

class Exceptions(
    response: Response
) : Exception(
    response.message
) {
    override var message = ""
    internal var url = ""
    var code=0

    init {
        code = response.code
        try {
            // Reading the body consumes it; a missing body or a read failure falls back to the
            // HTTP status message.
            val errorMessage = response.body!!.string()
            message = if (errorMessage.startsWith("<!DOCTYPE HTML PUBLIC")) {
                "DOCTYPE HTML"
            } else {
                errorMessage
            }
        } catch (e: IOException) {
            message = response.message
        } catch (e: NullPointerException) {
            message = response.message
        }

        url = response.request.url.toString()
    }

    fun logToCrashlytics() {
        FirebaseCrashlytics.getInstance().setCustomKey("code", code)
        FirebaseCrashlytics.getInstance().setCustomKey("url", url)
        FirebaseCrashlytics.getInstance().recordException(this)
    }

}
