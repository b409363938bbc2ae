/*
 * Lets the user pinch-scale a Zoom SDK video view while zooming is switched on. Every touch feeds
 * a ScaleGestureDetector, whose listener multiplies a running factor and applies it to scaleX and
 * scaleY. updateZoom(false) animates back to 1.0 and resets that factor.
 */
package com.fennotra.news.view.meeting.session

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import kotlin.math.max
import kotlin.math.min
import us.zoom.sdk.ZoomVideoSDKVideoView

@SuppressLint("ClickableViewAccessibility")
class ZoomableZoomVideoSDKVideoView: ZoomVideoSDKVideoView {

    /**
     * Running total across gestures that each step multiplies, e.g. 2.0 × 1.5 = 3.0.
     */
    private var scaleFactor = INITIAL_SCALE_FACTOR

    private val scaleGestureDetector: ScaleGestureDetector
    private var isZoomable = false

    companion object {
        private const val INITIAL_SCALE_FACTOR = 1.0f
        private const val SCALE_FACTOR_LIMIT_LOWER = 0.1f
        private const val SCALE_FACTOR_LIMIT_UPPER = 10.0f
        private const val ZOOM_OUT_DURATION = 300L
    }

    init {
        // The init block runs after the super call and before each constructor body, so every
        // constructor gets a detector.
        scaleGestureDetector = ScaleGestureDetector(context, ScaleListener())
    }

    constructor(context: Context): super(context) {
        this.isClickable = true
        this.isFocusable = true
    }
    constructor(context: Context, isRenderTextureView: Boolean): super(context, isRenderTextureView) {
        this.isClickable = true
        this.isFocusable = true
    }
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        this.isClickable = true
        this.isFocusable = true
    }
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle) {
        this.isClickable = true
        this.isFocusable = true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleGestureDetector.onTouchEvent(event)
        // Returns true so every event of a gesture keeps arriving, even with zoom off. The
        // superclass's own touch handling is never called.
        return true
    }

    fun updateZoom(isZoomable: Boolean) {
        this.isZoomable = isZoomable
        if (!isZoomable) {
            this.animate()
                .scaleX(INITIAL_SCALE_FACTOR).scaleY(INITIAL_SCALE_FACTOR)
                .setDuration(ZOOM_OUT_DURATION)
                .start()
            // Reset at once while the animation runs, so a later gesture starts from 1.0 rather
            // than the old zoom.
            scaleFactor = INITIAL_SCALE_FACTOR
        }
    }

    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            if (isZoomable) {
                scaleFactor *= detector.scaleFactor
                // Clamps to 0.1–10, e.g. 8.0 × 1.5 = 12.0 is held at 10.0.
                scaleFactor = max(SCALE_FACTOR_LIMIT_LOWER, min(scaleFactor, SCALE_FACTOR_LIMIT_UPPER))
                scaleX = scaleFactor
                scaleY = scaleFactor
            }
            return true
        }
    }
}
