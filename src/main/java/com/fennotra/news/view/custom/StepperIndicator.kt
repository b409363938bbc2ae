/*
 * Draws one circle per page of an attached ViewPager, joined by lines, and redraws whenever the
 * page changes or the finished steps are set. The step count is read from the pager's adapter on
 * every draw and every tap. Until setViewPager is given a pager that has an adapter, nothing is
 * drawn and taps are ignored. A tap is mapped to a step by dividing the width into equal slots,
 * and that position is passed to every added listener.
 */
package com.fennotra.news.view.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.fennotra.news.R
import com.fennotra.news.mixin.dpToPx
import kotlin.math.min

/**
 * The pages of a ViewPager as a row of steps: finished steps filled, the current one ringed. A tap
 * on a step is handed to the step click listeners with its position.
 */
class StepperIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var pager: ViewPager? = null
    /**
     * -1 means no step is finished, because the draw test is i <= finishedSteps.
     */
    private var finishedSteps = -1
    private val listeners = mutableListOf<(Int) -> Unit>()

    private val done = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.primary) }
    private val todo = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }
    private val current = Paint(done).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2.dpToPx.toFloat()
    }

    private val stepCount get() = pager?.adapter?.count ?: 0

    fun setViewPager(pager: ViewPager) {
        this.pager = pager
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Redraws so the ring follows the selected page.
            override fun onPageSelected(position: Int) = invalidate()
        })
        invalidate()
    }

    fun addOnStepClickListener(listener: (Int) -> Unit) {
        listeners += listener
    }

    /** Steps up to [lastFinished] (a position) are shown as finished. */
    fun setFinishedSteps(lastFinished: Int) {
        finishedSteps = lastFinished
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width follows the parent; the height is HEIGHT dp unless the spec limits it.
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(HEIGHT.dpToPx, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val count = stepCount
        if (count == 0) return
        val step = width / count.toFloat()
        val cy = height / 2f
        // Example: a width of 400 with 4 steps gives a step of 100. At a height of 64 the radius
        // is 16, and the current-step ring at 1.4 times that is 22.4.
        val radius = min(step, height.toFloat()) / 4
        for (i in 0 until count) {
            val cx = step * (i + 0.5f)
            // Draws the connector from this circle's right edge to the next circle's left edge;
            // the last step has no connector.
            if (i < count - 1) canvas.drawLine(cx + radius, cy, cx + step - radius, cy, todo)
            canvas.drawCircle(cx, cy, radius, if (i <= finishedSteps) done else todo)
            if (i == pager?.currentItem) canvas.drawCircle(cx, cy, radius * 1.4f, current)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val count = stepCount
        if (event.action == MotionEvent.ACTION_UP && count > 0) {
            // Example: a width of 400 with 4 steps and x = 250 gives 250 / 100 = 2. The coercion
            // keeps taps at or beyond the edges within 0 to 3.
            val position = (event.x / (width / count.toFloat())).toInt().coerceIn(0, count - 1)
            listeners.forEach { it(position) }
            performClick()
        }
        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view, so its ACTION_UP arrives.
        return true
    }

    private companion object {
        const val HEIGHT = 32
    }
}
