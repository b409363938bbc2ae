// Stand-in for MaterialRangeBar (com.appyvet.materialrangebar, not served): a bar of ticks, from
// tickStart to tickEnd (android:min / android:max in a layout), with two thumbs that the user
// drags to pick a range; each thumb stops on a tick.
package com.appyvet.materialrangebar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.roundToInt

class RangeBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    fun interface OnRangeBarChangeListener {
        /** Indices count from 0 at tickStart. */
        fun onRangeChanged(rangeBar: RangeBar, leftIndex: Int, rightIndex: Int)
    }

    private val density = resources.displayMetrics.density
    private val thumbRadius = 10 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var listener: OnRangeBarChangeListener? = null
    private var draggingLeft: Boolean? = null

    var tickStart = 0
        set(value) {
            field = value
            setRangePinsByIndices(0, tickCount - 1)
        }
    var tickEnd = 10
        set(value) {
            field = value
            setRangePinsByIndices(0, tickCount - 1)
        }

    var leftIndex = 0
        private set
    var rightIndex = tickEnd - tickStart
        private set

    private val tickCount get() = (tickEnd - tickStart + 1).coerceAtLeast(1)

    init {
        // Sorted by attribute id, as obtainStyledAttributes wants.
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.max, android.R.attr.min))
        tickEnd = a.getInt(0, tickEnd)
        tickStart = a.getInt(1, tickStart)
        a.recycle()
    }

    fun setOnRangeBarChangeListener(listener: OnRangeBarChangeListener?) {
        this.listener = listener
    }

    /**
     * Here, indices outside the ticks are clamped into range, and the right index is raised to at
     * least the left one. MaterialRangeBar itself throws an IllegalArgumentException for a pin
     * index that is out of bounds.
     */
    fun setRangePinsByIndices(left: Int, right: Int) {
        val last = tickCount - 1
        val newLeft = left.coerceIn(0, last)
        val newRight = right.coerceIn(newLeft, last)
        if (newLeft == leftIndex && newRight == rightIndex) return
        leftIndex = newLeft
        rightIndex = newRight
        invalidate()
        listener?.onRangeChanged(this, leftIndex, rightIndex)
    }

    private fun tickX(index: Int): Float {
        val start = paddingLeft + thumbRadius
        val length = width - paddingRight - thumbRadius - start
        return if (tickCount == 1) start else start + length * index / (tickCount - 1)
    }

    private fun nearestTick(x: Float) = (0 until tickCount).minByOrNull { abs(tickX(it) - x) } ?: 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val wanted = (thumbRadius * 2 + 16 * density).roundToInt() + paddingTop + paddingBottom
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(wanted, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val y = paddingTop + (height - paddingTop - paddingBottom) / 2f
        paint.strokeWidth = 2 * density
        paint.color = BAR_COLOR
        canvas.drawLine(tickX(0), y, tickX(tickCount - 1), y, paint)
        for (i in 0 until tickCount) canvas.drawCircle(tickX(i), y, 2 * density, paint)
        paint.color = RANGE_COLOR
        paint.strokeWidth = 4 * density
        canvas.drawLine(tickX(leftIndex), y, tickX(rightIndex), y, paint)
        canvas.drawCircle(tickX(leftIndex), y, thumbRadius, paint)
        canvas.drawCircle(tickX(rightIndex), y, thumbRadius, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        val tick = nearestTick(event.x)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The nearer thumb follows the finger; between two thumbs on one tick, the side it goes.
                val toLeft = abs(tick - leftIndex) < abs(tick - rightIndex) ||
                    (leftIndex == rightIndex && tick < leftIndex)
                draggingLeft = toLeft
                parent?.requestDisallowInterceptTouchEvent(true)
                moveThumb(toLeft, tick)
            }
            MotionEvent.ACTION_MOVE -> draggingLeft?.let { moveThumb(it, tick) }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                draggingLeft = null
                parent?.requestDisallowInterceptTouchEvent(false)
                if (event.actionMasked == MotionEvent.ACTION_UP) performClick()
            }
        }
        return true
    }

    private fun moveThumb(left: Boolean, tick: Int) {
        if (left) setRangePinsByIndices(tick.coerceAtMost(rightIndex), rightIndex)
        else setRangePinsByIndices(leftIndex, tick.coerceAtLeast(leftIndex))
    }

    private companion object {
        const val BAR_COLOR = 0xFFBDBDBD.toInt()
        const val RANGE_COLOR = 0xFF1565C0.toInt()
    }
}
