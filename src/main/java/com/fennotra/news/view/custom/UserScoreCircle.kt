/*
 * Draws a fixed ring sized to the view and, once setQuantum has been called, the score as a
 * rounded percentage centred inside the ring.
 */
package com.fennotra.news.view.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.fennotra.news.R
import com.fennotra.news.mixin.dpToPx
import kotlin.math.min
import kotlin.math.roundToInt

/** The user's score (a quantum, 0.0 to 1.0) as a percentage in a ring; an empty ring until a score is set. */
class UserScoreCircle @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var quantum: Double? = null

    private val ring = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3.dpToPx.toFloat()
        color = ContextCompat.getColor(context, R.color.primary)
    }

    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        color = ring.color
    }

    fun setQuantum(value: Double) {
        quantum = value
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The view is a square of SIZE dp unless the measure specs say otherwise.
        setMeasuredDimension(resolveSize(SIZE.dpToPx, widthMeasureSpec), resolveSize(SIZE.dpToPx, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        // The full stroke width is subtracted so the stroked ring stays inside the view bounds.
        val radius = min(cx, cy) - ring.strokeWidth
        canvas.drawCircle(cx, cy, radius, ring)
        quantum?.let {
            // The text size scales with the radius, so the label fits the ring at any size.
            text.textSize = radius * 0.6f
            // Example: 0.876 becomes 87.6, which rounds to 88%. Shifting the baseline by half of
            // descent plus ascent centres the glyphs vertically on cy.
            canvas.drawText("${(it * 100).roundToInt()}%", cx, cy - (text.descent() + text.ascent()) / 2, text)
        }
    }

    private companion object {
        const val SIZE = 40
    }
}
