package com.fennotra.news.mixin

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.fennotra.news.model.ErrorResponse
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The JSON settings of every API model. */
val json = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
    coerceInputValues = true
    isLenient = true
}

fun isTiramisu() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

fun isR() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

fun String.capitalize(): String = replaceFirstChar { it.titlecase(Locale.getDefault()) }

/** The same format without its year, e.g. "EEEE, MMMM d, y" becomes "EEEE, MMMM d". */
fun DateFormat.removeYear(): DateFormat = apply {
    if (this is SimpleDateFormat) applyPattern(toPattern().replace(Regex("[^A-Za-z']*y+[^A-Za-z']*$|y+[^A-Za-z']*"), "").trim())
}

fun DateFormat.withUTCTimezone(): DateFormat = apply { timeZone = TimeZone.getTimeZone("UTC") }

/** Collects [flow] into [block] while [owner] is started. */
fun <T> observeFlow(flow: Flow<T>, owner: LifecycleOwner, block: (T) -> Unit): Job =
    owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) { flow.collect { block(it) } }
    }

fun inAppBrowser(context: Context, url: String) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

/** The locale of a language tag such as "es" or "pt_BR"; the device's locale when there is none. */
fun createLocale(tag: String?): Locale =
    if (tag.isNullOrBlank()) Locale.getDefault() else Locale.forLanguageTag(tag.replace('_', '-'))

fun getRandomString(length: Int = 32): String {
    val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
    return (1..length).map { chars.random() }.joinToString("")
}

/** Runs [block] in [scope], then hands its result to [success] or its error to [failure] on the main thread. */
fun <T> tryLaunch(scope: CoroutineScope, block: suspend () -> T, success: (T) -> Unit, failure: (Throwable) -> Unit): Job =
    scope.launch {
        val result = runCatching { block() }
        withContext(Dispatchers.Main) { result.fold(success, failure) }
    }

/**
 * Sends [call]; the body of a successful response goes to [successListener], the error body of a
 * failed one (or null when the request could not be made) to [errorListener].
 */
fun <T> Context.executeRequest(
    call: Call<T>,
    successListener: (T?) -> Unit,
    errorListener: (ErrorResponse?) -> Unit = {},
) {
    call.enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            if (response.isSuccessful) {
                successListener(response.body())
            } else {
                errorListener(
                    runCatching { json.decodeFromString<ErrorResponse>(response.errorBody()!!.string()) }
                        .getOrDefault(ErrorResponse(response.message())).apply { code = response.code() }
                )
            }
        }

        override fun onFailure(call: Call<T>, t: Throwable) = errorListener(null)
    })
}

/** A player for the audio at [url], prepared and ready to play. */
fun Context.mediaPlayer(url: String? = null): ExoPlayer = ExoPlayer.Builder(this).build().apply {
    url?.let {
        setMediaItem(MediaItem.fromUri(it))
        prepare()
    }
}
