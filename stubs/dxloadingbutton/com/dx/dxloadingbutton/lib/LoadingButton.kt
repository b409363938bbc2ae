// Stand-in for DxLoadingButton (com.dx.dxloadingbutton.lib, not served): a button that, once its
// work starts, shows a spinning arc in place of its text and then a tick or a cross.
package com.dx.dxloadingbutton.lib

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.SystemClock
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import kotlin.math.min

class LoadingButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs) {

    private enum class State { IDLE, LOADING, SUCCESS, FAILED }

    private var state = State.IDLE
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    /** Shows the spinner; the button takes no clicks until it fails or is reset. */
    fun startLoading() = show(State.LOADING, clickable = false)

    fun loadingSuccessful() = show(State.SUCCESS, clickable = false)

    /** Shows the cross; a click may try again. */
    fun loadingFailed() = show(State.FAILED, clickable = true)

    /** Back to the plain button with its text. */
    fun reset() = show(State.IDLE, clickable = true)

    private fun show(newState: State, clickable: Boolean) {
        state = newState
        isClickable = clickable
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (state == State.IDLE) {
            super.onDraw(canvas)
            return
        }
        val cx = width / 2f
        val cy = height / 2f
        val r = min(width, height) / 4f
        paint.color = currentTextColor
        paint.strokeWidth = r / 4
        when (state) {
            State.LOADING -> {
                val start = (SystemClock.uptimeMillis() % 1000) * 360f / 1000
                canvas.drawArc(cx - r, cy - r, cx + r, cy + r, start, 270f, false, paint)
                postInvalidateOnAnimation()
            }
            State.SUCCESS -> {
                canvas.drawLine(cx - r, cy, cx - r / 3, cy + r * 2 / 3, paint)
                canvas.drawLine(cx - r / 3, cy + r * 2 / 3, cx + r, cy - r * 2 / 3, paint)
            }
            else -> {
                canvas.drawLine(cx - r, cy - r, cx + r, cy + r, paint)
                canvas.drawLine(cx - r, cy + r, cx + r, cy - r, paint)
            }
        }
    }
}
