// Stand-in for ExpandableLayout (net.cachapa.expandablelayout, not served): a FrameLayout that
// shows its content by growing from no height to its full height, and hides it by shrinking.
// It starts collapsed.
package net.cachapa.expandablelayout

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import kotlin.math.roundToInt

class ExpandableLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /** The shown part of the content's height, from 0 to 1. */
    private var expansion = 0f
    private var animator: ValueAnimator? = null

    var isExpanded = false
        private set

    fun expand(animate: Boolean = true) = setExpanded(true, animate)

    fun collapse(animate: Boolean = true) = setExpanded(false, animate)

    fun toggle(animate: Boolean = true) = setExpanded(!isExpanded, animate)

    fun setExpanded(expanded: Boolean, animate: Boolean = true) {
        isExpanded = expanded
        animator?.cancel()
        val target = if (expanded) 1f else 0f
        if (!animate) {
            setExpansion(target)
            return
        }
        animator = ValueAnimator.ofFloat(expansion, target).apply {
            duration = 300
            addUpdateListener { setExpansion(it.animatedValue as Float) }
            start()
        }
    }

    private fun setExpansion(value: Float) {
        expansion = value
        visibility = if (value == 0f) GONE else VISIBLE
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measuredWidth, (measuredHeight * expansion).roundToInt())
    }
}
