/*
 * A text view that a tap toggles, and whose isChecked setter keeps the selected state, the
 * background and the text color in step. The word bank's filter panel reads isChecked from each of
 * these views to build the filter values.
 */
package com.fennotra.news.view.wordbank

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.fennotra.news.R
import com.fennotra.news.mixin.dpToPx

/** A filter of the word bank that a tap turns on and off; an "on" filter is filled. */
class FilterTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    var isChecked = false
        set(value) {
            field = value
            // isSelected follows isChecked, so selector drawables and state lists match it.
            isSelected = value
            setBackgroundColor(if (value) ContextCompat.getColor(context, R.color.primary) else UNCHECKED)
            setTextColor(if (value) Color.WHITE else Color.BLACK)
        }

    init {
        gravity = Gravity.CENTER
        setPadding(12.dpToPx, 8.dpToPx, 12.dpToPx, 8.dpToPx)
        // Runs the setter once, so the unchecked colors are applied from the start; the field's
        // default alone would not set them.
        isChecked = false
        setOnClickListener { isChecked = !isChecked }
    }

    private companion object {
        /**
         * Background of an unchecked filter; a checked filter takes R.color.primary.
         */
        const val UNCHECKED = 0xFFE0E0E0.toInt()
    }
}
