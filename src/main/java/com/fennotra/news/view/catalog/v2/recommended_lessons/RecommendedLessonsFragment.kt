/*
 * Shows the recommended lessons as a horizontal list fed by the activity-scoped catalog model.
 * onViewCreated wires the list, observes recommendedLessons and requests the lessons once. Each
 * emission replaces the adapter's lessons and sets the panel's visibility from them. Taps on a
 * card and on its close button go back to the model along with that lesson.
 */
package com.fennotra.news.view.catalog.v2.recommended_lessons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennotra.news.R
import com.fennotra.news.databinding.CatalogRecommendedLessonsItemBinding
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.VMResult
import com.fennotra.news.model.Lesson
import com.fennotra.news.view.catalog.v1.CatalogViewModel

/**
 * The catalog's panel of lessons recommended to the user: a tap opens the lesson, the close
 * button tells the server the user doesn't want it. The panel hides while it has none.
 */
class RecommendedLessonsFragment : Fragment(R.layout.catalog_recommended_lessons_fragment) {
    private val viewModel: CatalogViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = Adapter()
        view.findViewById<RecyclerView>(R.id.vRecycler).apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            this.adapter = adapter
        }
        viewModel.recommendedLessons.observe(viewLifecycleOwner) {
            // Any result that is not Success clears the list, and the empty list then hides the
            // whole fragment view.
            adapter.lessons = (it as? VMResult.Success)?.data.orEmpty()
            view.visibility = if (adapter.lessons.isEmpty()) View.GONE else View.VISIBLE
        }
        // Requested only on first creation; after a recreation the observer above receives the
        // model's current value instead.
        if (savedInstanceState == null) viewModel.getRecommendedLessons()
    }

    private inner class Adapter : RecyclerView.Adapter<Holder>() {
        var lessons: List<Lesson> = emptyList()
            set(value) {
                field = value
                // The whole list is refreshed, since each emission replaces the list rather than
                // changing single items.
                notifyDataSetChanged()
            }

        override fun getItemCount() = lessons.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(CatalogRecommendedLessonsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val lesson = lessons[position]
            holder.binding.vTitle.text = lesson.title
            // A lesson without a resource or photo URLs passes null to the image loader.
            ImageInteractor.setImage(lesson.resource?.photoUrls?.imgresPreview, holder.binding.vImage)
            holder.binding.vCard.setOnClickListener { viewModel.onRecommendedLessonClicked(lesson) }
            holder.binding.vCloseButton.setOnClickListener { viewModel.onRecommendedLessonDismissed(lesson) }
        }
    }

    private class Holder(val binding: CatalogRecommendedLessonsItemBinding) : RecyclerView.ViewHolder(binding.root)
}
