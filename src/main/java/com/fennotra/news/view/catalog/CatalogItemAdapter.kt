/*
 * One row layout serves every item type: the two lambdas pull the title and the image URL out of
 * any T, and the third receives taps.
 */
package com.fennotra.news.view.catalog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fennotra.news.databinding.CatalogPersonalizedUnitAdapterItemBinding
import com.fennotra.news.mixin.ImageInteractor

/**
 * Rows of the catalog lists (courses, units, lessons): an image and a title; a tap hands the
 * row's item to onClick.
 */
class CatalogItemAdapter<T>(
    private val title: (T) -> String?,
    private val image: (T) -> String?,
    private val onClick: (T) -> Unit,
) : RecyclerView.Adapter<CatalogItemAdapter.Holder>() {

    /**
     * Setting a list redraws all rows with no diffing, so callers always pass the whole new list.
     */
    var items: List<T> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class Holder(val binding: CatalogPersonalizedUnitAdapterItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(CatalogPersonalizedUnitAdapterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.binding.vTitle.text = title(item)
        ImageInteractor.setImage(image(item), holder.binding.vImage)
        // The lambda captures the item bound now; when the holder is rebound, the new item
        // replaces it.
        holder.binding.vItem.setOnClickListener { onClick(item) }
    }
}
