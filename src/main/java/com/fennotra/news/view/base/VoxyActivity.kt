package com.fennotra.news.view.base

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.fennotra.news.AppController
import com.fennotra.news.mixin.BusSubscriptions
import com.fennotra.news.mixin.GlobalStore
import com.fennotra.news.view.units.vpa.VpaActivity
import com.fennotra.news.view.widget.hideKeyboard
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * The base of the app's screens. Coroutines launched on it end with the screen; a layout given to
 * the constructor is set during super.onCreate.
 */
abstract class VoxyActivity : AppCompatActivity, CoroutineScope {
    constructor() : super()

    constructor(contentViewLayoutResource: Int) : super(contentViewLayoutResource)

    override val coroutineContext: CoroutineContext
        get() = lifecycleScope.coroutineContext

    /** This screen's subscriptions to the app's event bus. */
    val bus by lazy { BusSubscriptions(this) }

    override fun onResume() {
        super.onResume()
        GlobalStore.activity = WeakReference(this)
    }

    fun appController(): AppController = application as AppController

    fun sendEvent(name: String) = appController().sendEvent(name)

    /** Ends the session and starts the app over at its first screen. */
    fun logout() = appController().onUnauthorized()

    fun startVpa() = startActivity(VpaActivity.newInstance(this))

    fun hideKeyboard() = (currentFocus ?: window.decorView).hideKeyboard()

    /** Runs [block] for the deep link [uri] once: the link is dropped from the intent afterwards. */
    fun processDeepLink(uri: Uri?, block: () -> Unit) {
        if (uri == null) return
        block()
        intent.data = null
    }
}
