/*
 * A collapsible filters panel that starts hidden. After inflation it appends a row holding Clear
 * all and Apply buttons. A menu item toggles it between shown and hidden. The buttons call
 * whichever callbacks were set last, and every show or hide posts the new state on the bus.
 */
package com.fennotra.news.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.fennotra.news.R
import com.fennotra.news.mixin.RxBus
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.FilterStateChanged

/**
 * A panel of the filters laid out inside it, with Clear all and Apply buttons below them. A menu
 * item opens and closes it; each change is posted on the bus as [FilterStateChanged].
 */
class FiltersView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var onApply: () -> Unit = {}
    private var onClearAll: () -> Unit = {}

    init {
        orientation = VERTICAL
        gone()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The row is added after inflation so the buttons come below the children declared in the
        // layout.
        addView(LinearLayout(context).apply {
            addView(button(R.string.filters_clear_all) { onClearAll() })
            addView(button(R.string.apply) { onApply() })
        })
    }

    fun setOnApplyClicked(listener: () -> Unit) {
        onApply = listener
    }

    fun setOnClearAllClicked(listener: () -> Unit) {
        onClearAll = listener
    }

    fun setCallingMenuItem(item: MenuItem) {
        item.setOnMenuItemClickListener {
            // Returning true marks the menu click as handled.
            if (isVisible) hide() else show()
            true
        }
    }

    fun hide() {
        gone()
        RxBus.post(FilterStateChanged(false))
    }

    fun show() {
        visible()
        RxBus.post(FilterStateChanged(true))
    }

    private fun button(text: Int, onClick: () -> Unit) = Button(context).apply {
        setText(text)
        setOnClickListener { onClick() }
        // A zero width with weight 1 splits the row evenly between the two buttons.
        layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
    }
}
