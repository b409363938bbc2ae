/*
 * Opens the URL passed in the intent in a full-screen WebView and keeps the screen on while it
 * shows. createIntent stores the URL under the key that onCreate reads back. The WebView runs
 * JavaScript, keeps DOM storage, plays media without a tap, and answers the page's permission
 * requests in its chrome client.
 */
package com.fennotra.news.view.webViewMeeting

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/**
 * A class's web room, kept inside the app: the page may use the camera and microphone.
 */
class MeetingWebViewActivity : AppCompatActivity() {

    companion object {
        private const val KEY_URL = "url"

        fun createIntent(context: Context, url: String): Intent =
            Intent(context, MeetingWebViewActivity::class.java).putExtra(KEY_URL, url)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the display from dimming during a long class.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val webView = WebView(this).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // Lets the room's audio and video start without the user tapping first.
            settings.mediaPlaybackRequiresUserGesture = false
            // A plain WebViewClient keeps followed links inside this WebView instead of handing
            // them to a browser.
            webViewClient = WebViewClient()
            webChromeClient = object : WebChromeClient() {
                override fun onPermissionRequest(request: PermissionRequest) = request.grant(request.resources)
            }
        }
        setContentView(webView)
        webView.loadUrl(intent.getStringExtra(KEY_URL).orEmpty())
    }
}
