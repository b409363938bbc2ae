package com.fennotra.news.mixin

import android.app.Activity
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import kotlin.math.roundToInt

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Shows the text, or hides the view when there is none. */
fun TextView.setTextWithVisibility(text: String?) {
    this.text = text
    setVisible(!text.isNullOrEmpty())
}

val Int.dpToPx: Int get() = (this * Resources.getSystem().displayMetrics.density).roundToInt()

fun String.underline(): SpannableString =
    SpannableString(this).apply { setSpan(UnderlineSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }

/** Tints the drawable with [color]. */
fun Drawable?.colorFilter(color: Int) {
    this?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
}

/** Runs [action] on the fragment's view after [delayMs]; nothing runs once the view is gone. */
fun Fragment.postDelayed(delayMs: Long, action: Runnable) {
    view?.postDelayed(action, delayMs)
}

fun Activity.hideStatusBar(hide: Boolean) {
    val controller = WindowCompat.getInsetsController(window, window.decorView)
    if (hide) controller.hide(WindowInsetsCompat.Type.statusBars())
    else controller.show(WindowInsetsCompat.Type.statusBars())
}

/** The screen's width and height in pixels. */
fun getScreenSize(activity: Activity): Pair<Int, Int> =
    activity.resources.displayMetrics.let { it.widthPixels to it.heightPixels }

/**
 * Covers the group's views with grey placeholders while their content loads, leaving the views
 * with [excludeIds] as they are; [callback] runs once the placeholders are shown.
 */
fun ViewGroup.enableSkeleton(color: Int? = null, excludeIds: List<Int> = emptyList(), callback: (() -> Unit)? = null) {
    skeletonViews(excludeIds).forEach { it.foreground = ColorDrawable(color ?: SKELETON_COLOR) }
    callback?.invoke()
}

fun ViewGroup.disableSkeleton() {
    skeletonViews(emptyList()).forEach { it.foreground = null }
}

private const val SKELETON_COLOR = 0xFFE0E0E0.toInt()

private fun ViewGroup.skeletonViews(excludeIds: List<Int>): Sequence<View> =
    children.filter { it.id !in excludeIds }.flatMap {
        if (it is ViewGroup) it.skeletonViews(excludeIds) else sequenceOf(it)
    }
