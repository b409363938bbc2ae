/*
 * Shows the view model's unit and unitLessons. A lesson tap goes to onLessonClicked. The start
 * button calls startUnit with no course id.
 */
package com.fennotra.news.view.catalog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennotra.news.R
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.model.MediaResource
import com.fennotra.news.view.base.VoxyFragment

/**
 * A unit's details: image, title, description and its lessons. A lesson opens on its own; the
 * start button starts the whole unit.
 */
abstract class UnitDetailsBaseFragment : VoxyFragment(R.layout.unit_details_fragment) {
    protected abstract val viewModel: CatalogUnitsViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = CatalogItemAdapter<MediaResource>({ it.title }, { it.imageUrl }) { viewModel.onLessonClicked(it) }
        view.findViewById<RecyclerView>(R.id.vRecycler).apply {
            layoutManager = LinearLayoutManager(requireContext())
            // Inside apply, a bare adapter would mean the RecyclerView's own property, so this.
            // picks the target and the right side stays the local adapter.
            this.adapter = adapter
        }
        view.findViewById<View>(R.id.vBackButton).setOnClickListener { parentFragmentManager.popBackStack() }
        viewModel.unit.observe(viewLifecycleOwner) { unit ->
            view.findViewById<TextView>(R.id.vTitle).text = unit?.title
            view.findViewById<TextView>(R.id.vDescription).text = unit?.description
            ImageInteractor.setImage(unit?.imageUrl, view.findViewById<ImageView>(R.id.vImage))
            // The listener is reset on every emission. While unit is null, as loadUnit sets it
            // before fetching, the button does nothing.
            view.findViewById<View>(R.id.vStartButton).setOnClickListener { unit?.let { viewModel.startUnit(it) } }
        }
        // Each new lesson list replaces the previous one.
        viewModel.unitLessons.observe(viewLifecycleOwner) { adapter.items = it }
    }
}
