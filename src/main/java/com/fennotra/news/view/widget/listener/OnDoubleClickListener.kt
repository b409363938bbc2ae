/*
 * Counts two clicks as a double click when they come close enough together; single clicks do
 * nothing.
 */
package com.fennotra.news.view.widget.listener

import android.view.View

/** Runs [onDoubleClick] when two clicks come within [INTERVAL] milliseconds. */
class OnDoubleClickListener(private val onDoubleClick: () -> Unit) : View.OnClickListener {
    private var lastClick = 0L

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // The first click never fires, since lastClick starts at 0. Clicks at 1000 and 1200 ms
        // fire, because 200 is at most 300.
        if (now - lastClick <= INTERVAL) {
            // The reset makes a third quick click start a new pair instead of firing again.
            lastClick = 0L
            onDoubleClick()
        } else {
            lastClick = now
        }
    }

    private companion object {
        const val INTERVAL = 300L
    }
}
