// Stand-in for AndroidToggleSwitch (com.llollox.androidtoggleswitch, not served): a row of
// labelled toggles that the user checks by tapping. The labels come from setEntries or from the
// layout's android:entries (a string array).
package com.llollox.androidtoggleswitch.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

abstract class BaseToggleSwitch(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /** Positions of the checked entries. */
    protected val checked = mutableSetOf<Int>()

    init {
        orientation = HORIZONTAL
        // Only android:entries is read here. The colour, text and separator attributes that the
        // AndroidToggleSwitch widgets take from a layout are ignored, and the fixed colours in the
        // companion object are used instead.
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.entries))
        a.getTextArray(0)?.let { entries -> setEntries(entries.map { it.toString() }) }
        a.recycle()
    }

    fun setEntries(entries: List<String>) {
        removeAllViews()
        checked.clear()
        val padding = (8 * resources.displayMetrics.density).toInt()
        entries.forEachIndexed { position, entry ->
            val toggle = TextView(context).apply {
                text = entry
                gravity = Gravity.CENTER
                setPadding(padding, padding, padding, padding)
                background = StateListDrawable().apply {
                    addState(intArrayOf(android.R.attr.state_selected), ColorDrawable(CHECKED_COLOR))
                    addState(intArrayOf(), ColorDrawable(UNCHECKED_COLOR))
                }
                setTextColor(
                    ColorStateList(
                        arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
                        intArrayOf(Color.WHITE, UNCHECKED_TEXT_COLOR)
                    )
                )
                setOnClickListener { onEntryClicked(position) }
            }
            addView(toggle, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { marginEnd = padding / 8 })
        }
    }

    protected abstract fun onEntryClicked(position: Int)

    protected fun showChecked() {
        for (i in 0 until childCount) getChildAt(i).isSelected = i in checked
    }

    private companion object {
        const val CHECKED_COLOR = 0xFF1565C0.toInt()
        const val UNCHECKED_COLOR = 0xFFE0E0E0.toInt()
        const val UNCHECKED_TEXT_COLOR = 0xFF212121.toInt()
    }
}
