package com.fennotra.news.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.fennotra.news.databinding.ViewLoadingBinding
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible

/** A loading screen over the content; it blocks touches while it shows. */
class LoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val hideOnTimeout = Runnable { hideLoadingScreen {} }

    init {
        ViewLoadingBinding.inflate(LayoutInflater.from(context), this, true)
        isClickable = true
        gone()
    }

    /** Shows the loading screen; it hides itself after [duration] milliseconds at the latest. */
    fun showLoadingScreen(duration: Int = DEFAULT_DURATION) {
        removeCallbacks(hideOnTimeout)
        visible()
        postDelayed(hideOnTimeout, duration.toLong())
    }

    /** Hides the loading screen, then runs [onHidden]. */
    fun hideLoadingScreen(onHidden: () -> Unit) {
        removeCallbacks(hideOnTimeout)
        gone()
        onHidden()
    }

    private companion object {
        const val DEFAULT_DURATION = 30_000
    }
}
