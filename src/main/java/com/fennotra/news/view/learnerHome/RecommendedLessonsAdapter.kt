/*
 * Shows recommended lessons, or a fixed number of placeholder rows while loading. It marks each
 * lesson already saved on the device, and it can download a lesson before opening it.
 * [updateLoading] and [updateData] switch between the two states. [downloading] holds the ids
 * being fetched, so those rows show a spinner until the fetch ends. Every state change redraws the
 * whole list.
 */
package com.fennotra.news.view.learnerHome

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.fennotra.news.AppController
import com.fennotra.news.R
import com.fennotra.news.databinding.RecommendedLessonsAdapterItemBinding
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.setVisible
import com.fennotra.news.model.Lesson
import com.fennotra.news.view.catalog.v1.CatalogViewModel
import com.fennotra.news.view.units.ActivitySequenceActivity
import kotlinx.coroutines.launch

/**
 * The lessons recommended to the user. A tap downloads the lesson and opens it; the download button
 * only keeps it on the device; a long press offers to dismiss it, which [catalogModel] tells the
 * server. While loading, placeholder rows show.
 */
class RecommendedLessonsAdapter(
    private val catalogModel: CatalogViewModel,
    private val lifecycle: Lifecycle
) : RecyclerView.Adapter<RecommendedLessonsAdapter.Holder>() {

    class Holder(val binding: RecommendedLessonsAdapterItemBinding) : RecyclerView.ViewHolder(binding.root)

    private var lessons: List<Lesson> = emptyList()
    /**
     * While true, the item count is PLACEHOLDERS, whatever [lessons] holds.
     */
    private var loading = false
    /**
     * Lesson ids with a download in progress. [download] adds an id and removes it again when the
     * fetch ends, whether it succeeded or failed.
     */
    private val downloading = mutableSetOf<String>()

    fun updateLoading(loading: Boolean) {
        this.loading = loading
        notifyDataSetChanged()
    }

    fun updateData(lessons: List<Lesson>) {
        this.lessons = lessons
        // New data always ends the loading state, so the caller does not also need to call
        // updateLoading(false).
        loading = false
        notifyDataSetChanged()
    }

    override fun getItemCount() = if (loading) PLACEHOLDERS else lessons.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(RecommendedLessonsAdapterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val binding = holder.binding
        // Null for placeholder rows, since position can pass the end of [lessons] while loading.
        val lesson = lessons.getOrNull(position)
        // A row shows the spinner when the whole list is loading or when its own lesson is
        // downloading; a null lesson is never in [downloading].
        binding.vLoadingContainer.setVisible(loading || lesson?.id in downloading)
        binding.practiceResourceTitle.text = lesson?.run { title ?: resource?.title }
        binding.vDownloadButton.setVisible(lesson != null)
        // Placeholder rows, and every row while loading, stop here with no image and no listeners.
        if (loading || lesson == null) return
        ImageInteractor.setImage(lesson.resource?.photoUrls?.imgresPreview, binding.practiceResourceImage)
        // Checked at bind time and captured by the listeners below; the rebind after a download
        // refreshes the icon.
        val isSaved = AppController.get().dataHelper.getLesson(lesson.id) != null
        binding.vDownloadButton.setImageResource(
            if (isSaved) android.R.drawable.checkbox_on_background else android.R.drawable.stat_sys_download
        )
        // For a saved lesson the button does nothing; otherwise it downloads and opens nothing.
        binding.vDownloadButton.setOnClickListener { if (!isSaved) download(lesson) {} }
        binding.vCard.setOnClickListener {
            // The card always fetches first, even for a saved lesson, and opens the lesson only
            // after a successful load.
            download(lesson) {
                val context = binding.root.context
                context.startActivity(ActivitySequenceActivity.LessonActivityContract().createIntent(context, lesson.id))
            }
        }
        binding.vCard.setOnLongClickListener {
            AlertDialog.Builder(binding.root.context)
                .setMessage(R.string.learner_home_dismiss_recommendation)
                .setPositiveButton(R.string.yestext) { _, _ -> catalogModel.onRecommendedLessonDismissed(lesson) }
                .setNegativeButton(R.string.notext, null)
                .show()
            // Returning true consumes the long press, so the card's click does not also fire.
            true
        }
    }

    /**
     * Marks the row as busy and loads the lesson on the lifecycle's coroutine scope. The row is
     * always unmarked afterwards, but [then] runs only on success. Failures are caught by
     * runCatching and only skip [then].
     */
    private fun download(lesson: Lesson, then: () -> Unit) {
        downloading += lesson.id
        notifyDataSetChanged()
        lifecycle.coroutineScope.launch {
            val result = runCatching { AppController.get().dataHelper.loadLesson(lesson.id) }
            downloading -= lesson.id
            notifyDataSetChanged()
            if (result.isSuccess) then()
        }
    }

    companion object {
        private const val PLACEHOLDERS = 3
    }
}
