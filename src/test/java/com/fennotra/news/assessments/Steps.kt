package com.fennotra.news.assessments

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.fennotra.news.AppRule
import com.fennotra.news.texts

internal fun AppRule.sees(screen: Activity, text: String) = waitFor { text in texts(screen.window.decorView) }

/** Waits until [text] shows, then taps the view that takes taps on it. */
internal fun AppRule.tap(screen: Activity, text: String) {
    var target: View? = null
    waitFor { find(screen.window.decorView, text).also { target = it } != null }
    while (!target!!.hasOnClickListeners()) target = target!!.parent as View
    target!!.performClick()
    waitFor { true }
}

private fun find(root: View, text: String): View? =
    if (root is TextView && root.isShown && root.isEnabled && root.text.toString() == text) root
    else (root as? ViewGroup)?.children?.firstNotNullOfOrNull { find(it, text) }

/** Starts the section of [start] and answers each question (shown by its text) with the answer of that text. */
internal fun AppRule.answer(screen: Activity, start: Int, vararg answers: Pair<String, String>) {
    waitFor { screen.findViewById<View>(start)?.let { it.isShown && it.isEnabled } == true }
    screen.findViewById<View>(start).performClick()
    answers.forEach { (question, answer) ->
        sees(screen, question)
        tap(screen, answer)
    }
}
