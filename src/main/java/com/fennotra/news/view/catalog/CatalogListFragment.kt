/*
 * A template for list tabs. The subclass supplies the adapter, the LiveData and load.
 * onViewCreated wires the recycler, starts observing items, and only then calls load.
 */
package com.fennotra.news.view.catalog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennotra.news.R
import com.fennotra.news.view.base.VoxyFragment

/**
 * A catalog tab that lists items of one kind: the rows show what items holds, or the empty text.
 */
abstract class CatalogListFragment<T> : VoxyFragment(R.layout.catalog_list_fragment) {
    protected abstract val adapter: CatalogItemAdapter<T>
    protected abstract val items: LiveData<List<T>>
    protected abstract fun load()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.vRecycler)
        val empty = view.findViewById<TextView>(R.id.vEmptyView)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        // The observer is registered before load(), so whatever load posts reaches the list.
        // Because it is tied to the view lifecycle, it stops when the view is destroyed.
        items.observe(viewLifecycleOwner) {
            adapter.items = it
            empty.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        }
        // load runs on every view creation, so coming back to the tab fetches the list again.
        load()
    }
}
