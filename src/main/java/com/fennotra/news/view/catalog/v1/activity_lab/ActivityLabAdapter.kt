/*
 * A paged lab list. labs holds the loaded labs plus at most one trailing null placeholder, which
 * shows as a bare ProgressBar row. The caller appends pages with addResources, drops the
 * placeholder with removeNullResource when nothing more is coming, and uses clean to start over.
 * Taps report the lab's id to the listener.
 */
package com.fennotra.news.view.catalog.v1.activity_lab

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fennotra.news.R
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.model.ActivityLab

/**
 * The lab list. A null row at the end is the "more is loading" row: addResources puts it after
 * the new labs and removeNullResource takes it away.
 */
class ActivityLabAdapter(private val listener: OnLabItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Only addResources adds null, and it removes the old one first, so there is at most one null
     * and it is last.
     */
    private val labs = mutableListOf<ActivityLab?>()

    fun addResources(resources: List<ActivityLab>) {
        // For example, [a, b, null] plus [c] becomes [a, b, c, null].
        labs.remove(null)
        labs.addAll(resources)
        // The placeholder is added even for an empty page, so the spinner stays until
        // removeNullResource.
        labs.add(null)
        notifyDataSetChanged()
    }

    fun removeNullResource() {
        // remove returns false when there is no placeholder, and then nothing is redrawn.
        if (labs.remove(null)) notifyDataSetChanged()
    }

    /**
     * A list holding only the placeholder counts as empty.
     */
    fun isEmpty() = labs.none { it != null }

    fun clean() {
        labs.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = labs.size

    override fun getItemViewType(position: Int) = if (labs[position] == null) TYPE_LOADING else TYPE_LAB

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_LOADING) object : RecyclerView.ViewHolder(ProgressBar(parent.context)) {}
        else LabHolder(LayoutInflater.from(parent.context).inflate(R.layout.activity_lab_item, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The placeholder row has nothing to bind. The cast holds because getItemViewType gives
        // TYPE_LAB to every non-null row.
        val lab = labs[position] ?: return
        (holder as LabHolder).apply {
            title.text = lab.title
            type.text = lab.type
            ImageInteractor.setImage(lab.image, image)
            // The listener receives only the id, not the lab.
            itemView.setOnClickListener { listener.onItemClick(lab.id) }
        }
    }

    private class LabHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.alImage)
        val title: TextView = view.findViewById(R.id.alTitle)
        val type: TextView = view.findViewById(R.id.alType)
    }

    companion object {
        private const val TYPE_LAB = 0
        private const val TYPE_LOADING = 1
    }
}
