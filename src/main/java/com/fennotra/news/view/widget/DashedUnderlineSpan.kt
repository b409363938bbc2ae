package com.fennotra.news.view.widget

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathEffect
import android.text.Layout
import android.text.style.LineBackgroundSpan
import android.widget.TextView

/*
    A custom span that draws a dashed line underneath a TextView text, where the underline can
    span multiple lines
 */
class DashedUnderlineSpan(
    private val textView: TextView,
    private val start: Int,
    private val end: Int,
    private val dashWidth: Float? = dashSize,
    private val dashGap: Float? = dashSize,
    private val underlineColor: Int,
    private val dashThickness: Float? = dashSize
) : LineBackgroundSpan {

    override fun drawBackground(
        canvas: Canvas,
        paint: Paint,
        left: Int,
        right: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        lineNumber: Int
    ) {
        val layout: Layout = textView.layout

        // Get line indexes.
        val startLine: Int = layout.getLineForOffset(this.start)
        val endLine: Int = layout.getLineForOffset(this.end)

        // this.start and this.end are the span's own range; the start and end parameters are only
        // the line currently being drawn.
        val startX: Float = layout.getPrimaryHorizontal(this.start)
        // The underline sits at the line's bottom edge, below descenders, not at the baseline.
        val startY: Float = layout.getLineBottom(startLine).toFloat()

        val endX: Float = layout.getPrimaryHorizontal(this.end)
        val endY: Float = layout.getLineBottom(endLine).toFloat()

        if (startLine == endLine) {
            drawUnderline(canvas, paint, startX, endX, startY)
        } else {
            val endOfStartLine = layout.getLineEnd(startLine)
            // Trimming keeps trailing whitespace at the line break from being underlined: "great "
            // is 6 chars but trims to 5, so the dash stops after the "t".
            val firstLineWidth = textView.text.subSequence(this.start, endOfStartLine).trim().length
            drawUnderline(canvas, paint, startX, layout.getPrimaryHorizontal(this.start + firstLineWidth), startY)
            // Lines in between are underlined across their text; the last segment starts at the
            // layout's left edge.
            for (line in startLine + 1 until endLine) {
                drawUnderline(canvas, paint, 0f, layout.getLineRight(line), layout.getLineBottom(line).toFloat())
            }
            drawUnderline(canvas, paint, 0f, endX, endY)
        }
    }

    private fun drawUnderline(
        canvas: Canvas,
        paint: Paint,
        startX: Float,
        endX: Float,
        y: Float
    ) {
        val path = Path()
        path.moveTo(startX, y) // Move to the start of the line
        path.lineTo(endX, y) // Draw to the end of the line

        // Set the paint properties for the dashed stroke
        val initialColor: Int = paint.color
        // The paint is shared with the text drawing, so color, style and effect are saved here and
        // restored after drawing.
        val initialStyle: Paint.Style = paint.style
        val initialPathEffect: PathEffect? = paint.pathEffect
        paint.color = underlineColor
        paint.style = Paint.Style.STROKE
        // Width, gap and thickness default to non-null values; passing null explicitly throws
        // here.
        paint.strokeWidth = dashThickness!!

        // Create a DashPathEffect
        val dashPathEffect = DashPathEffect(floatArrayOf(dashWidth!!, dashGap!!), 0f)
        // With the defaults this is 4 px of dash then 4 px of gap, with phase 0 so each segment
        // starts on a dash.
        paint.pathEffect = dashPathEffect

        canvas.drawPath(path, paint)

        // Reset paint to its initial state
        paint.color = initialColor
        paint.style = initialStyle
        paint.pathEffect = initialPathEffect
    }

    companion object {
        private const val dashSize: Float = 4f
    }
}
