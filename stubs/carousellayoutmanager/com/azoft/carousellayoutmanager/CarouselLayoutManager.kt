// Stand-in for CarouselLayoutManager (com.azoft.carousellayoutmanager, not served): a RecyclerView
// layout manager that lays items out in a row (or column) around a centred item, optionally
// wrapping round endlessly.
package com.azoft.carousellayoutmanager

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class CarouselLayoutManager(private val orientation: Int, private val circleLayout: Boolean) : RecyclerView.LayoutManager() {

    /** Adjusts a laid-out child by its distance from the centre, in items (negative: before it). */
    fun interface PostLayoutListener {
        fun onLayoutChild(child: View, itemsFromCenter: Float, orientation: Int)
    }

    private var postLayoutListener: PostLayoutListener? = null

    /** The item (fractional while between two) that sits in the centre. */
    private var centerPosition = 0f
    private var itemSize = 0
    private var pendingPosition = RecyclerView.NO_POSITION

    fun setPostLayoutListener(listener: PostLayoutListener?) {
        postLayoutListener = listener
        requestLayout()
    }

    override fun generateDefaultLayoutParams() =
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun canScrollHorizontally() = orientation == HORIZONTAL

    override fun canScrollVertically() = orientation == VERTICAL

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        val count = state.itemCount
        if (count == 0) return
        val probe = recycler.getViewForPosition(0)
        addView(probe)
        measureChildWithMargins(probe, 0, 0)
        itemSize = if (orientation == HORIZONTAL) getDecoratedMeasuredWidth(probe) else getDecoratedMeasuredHeight(probe)
        detachAndScrapView(probe, recycler)
        if (pendingPosition != RecyclerView.NO_POSITION) centerPosition = pendingPosition.toFloat()
        pendingPosition = RecyclerView.NO_POSITION
        centerPosition = if (circleLayout) centerPosition.mod(count.toFloat()) else centerPosition.coerceIn(0f, count - 1f)
        fill(recycler, count)
    }

    private fun axisLength() =
        if (orientation == HORIZONTAL) width - paddingLeft - paddingRight else height - paddingTop - paddingBottom

    private fun fill(recycler: RecyclerView.Recycler, count: Int) {
        detachAndScrapAttachedViews(recycler)
        if (itemSize == 0) return
        val half = axisLength() / 2f / itemSize + 0.5f
        var first = ceil(centerPosition - half).toInt()
        var last = floor(centerPosition + half).toInt()
        if (circleLayout) {
            // Each adapter position is shown once, however few items there are.
            first = max(first, centerPosition.roundToInt() - (count - 1) / 2)
            last = min(last, first + count - 1)
        } else {
            first = max(first, 0)
            last = min(last, count - 1)
        }
        for (i in first..last) {
            val view = recycler.getViewForPosition(i.mod(count))
            addView(view)
            measureChildWithMargins(view, 0, 0)
            val w = getDecoratedMeasuredWidth(view)
            val h = getDecoratedMeasuredHeight(view)
            val fromCenter = i - centerPosition
            val shift = (fromCenter * itemSize).roundToInt()
            if (orientation == HORIZONTAL) {
                val left = paddingLeft + axisLength() / 2 + shift - w / 2
                val top = paddingTop + (height - paddingTop - paddingBottom - h) / 2
                layoutDecoratedWithMargins(view, left, top, left + w, top + h)
            } else {
                val top = paddingTop + axisLength() / 2 + shift - h / 2
                val left = paddingLeft + (width - paddingLeft - paddingRight - w) / 2
                layoutDecoratedWithMargins(view, left, top, left + w, top + h)
            }
            postLayoutListener?.onLayoutChild(view, fromCenter, orientation)
        }
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State) =
        scrollBy(dx, recycler, state)

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State) =
        scrollBy(dy, recycler, state)

    private fun scrollBy(delta: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val count = state.itemCount
        if (itemSize == 0 || count == 0) return 0
        val from = centerPosition * itemSize
        var to = from + delta
        if (!circleLayout) to = to.coerceIn(0f, (count - 1f) * itemSize)
        centerPosition = to / itemSize
        if (circleLayout) centerPosition = centerPosition.mod(count.toFloat())
        fill(recycler, count)
        for (holder in recycler.scrapList.toList()) recycler.recycleView(holder.itemView)
        return (to - from).roundToInt()
    }

    override fun scrollToPosition(position: Int) {
        pendingPosition = position
        requestLayout()
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        // Before the first layout there is nothing to scroll through: the next layout centres it.
        if (state.itemCount == 0) return scrollToPosition(position)
        var items = position - centerPosition
        if (circleLayout) {
            // The shorter way round.
            val count = state.itemCount
            items = (items + count / 2f).mod(count.toFloat()) - count / 2f
        }
        smoothScrollBy(recyclerView, (items * itemSize).roundToInt())
    }

    /** Scrolls so that the item nearest the centre sits exactly in it. */
    internal fun scrollToCenterItem(recyclerView: RecyclerView) {
        smoothScrollBy(recyclerView, ((centerPosition.roundToInt() - centerPosition) * itemSize).roundToInt())
    }

    private fun smoothScrollBy(recyclerView: RecyclerView, distance: Int) {
        if (distance == 0) return
        if (orientation == HORIZONTAL) recyclerView.smoothScrollBy(distance, 0) else recyclerView.smoothScrollBy(0, distance)
    }

    companion object {
        const val HORIZONTAL = RecyclerView.HORIZONTAL
        const val VERTICAL = RecyclerView.VERTICAL
    }
}

/** Shrinks the items away from the centre and moves them in so that they stay beside it. */
class CarouselZoomPostLayoutListener : CarouselLayoutManager.PostLayoutListener {
    override fun onLayoutChild(child: View, itemsFromCenter: Float, orientation: Int) {
        val distance = abs(itemsFromCenter)
        val scale = 1f / (1f + 0.3f * distance)
        child.scaleX = scale
        child.scaleY = scale
        // Each step away from the centre gives up the space the shrinking freed, on both sides.
        val pull = -Math.signum(itemsFromCenter) * (1f - scale) * distance
        if (orientation == CarouselLayoutManager.HORIZONTAL) {
            child.translationX = pull * child.width / 2f
            child.translationY = 0f
        } else {
            child.translationY = pull * child.height / 2f
            child.translationX = 0f
        }
    }
}

/** Once a fling or drag stops, brings the nearest item of a carousel to the centre. */
class CenterScrollListener : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        (recyclerView.layoutManager as? CarouselLayoutManager)?.scrollToCenterItem(recyclerView)
    }
}
