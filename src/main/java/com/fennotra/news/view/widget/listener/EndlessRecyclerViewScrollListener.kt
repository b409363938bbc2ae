package com.fennotra.news.view.widget.listener

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Asks for more items when the list is scrolled within [VISIBLE_THRESHOLD] items of its end. */
class EndlessRecyclerViewScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val onLoadMore: () -> Unit,
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dx == 0 && dy == 0) return
        if (layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= layoutManager.itemCount) onLoadMore()
    }

    private companion object {
        const val VISIBLE_THRESHOLD = 3
    }
}
