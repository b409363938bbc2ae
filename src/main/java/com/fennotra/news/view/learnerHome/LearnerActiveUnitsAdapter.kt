/*
 * Binds the home screen's active units and tracks, per track, whether all of its lessons are
 * stored locally. updateContent replaces the list and restarts the storage checks. Each check and
 * each download runs on the given lifecycle's coroutine scope, writes into saved, and then redraws
 * only that unit's row through changed. saving holds the tracks whose download is running. Shuffle
 * puts the returned unit into the list at the old unit's position.
 */
package com.fennotra.news.view.learnerHome

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.fennotra.news.AppController
import com.fennotra.news.R
import com.fennotra.news.databinding.LearnerHomeActiveUnitsItemBinding
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.NetworkHelper
import com.fennotra.news.mixin.setVisible
import com.fennotra.news.model.UnitProgress
import com.fennotra.news.view.units.lessons.UnitViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The active units of the home screen. Start hands the unit to [unitsModel], which loads its next
 * lesson; shuffle trades the unit's lesson for another; download keeps every lesson of the unit on
 * the device, and is offered while online.
 */
class LearnerActiveUnitsAdapter(
    private val unitsModel: UnitViewModel,
    private val lifecycle: Lifecycle
) : RecyclerView.Adapter<LearnerActiveUnitsAdapter.Holder>() {

    class Holder(val binding: LearnerHomeActiveUnitsItemBinding) : RecyclerView.ViewHolder(binding.root)

    private var units: List<UnitProgress> = emptyList()
    /** Whether all lessons of a unit are on the device, by track id. */
    private val saved = mutableMapOf<String, Boolean>()
    /**
     * Track ids whose download is in progress; a row shows its loading container while its id is
     * in this set.
     */
    private val saving = mutableSetOf<String>()
    /**
     * Jobs of the running storage checks, which disposeAll cancels together.
     */
    private val checks = mutableListOf<Job>()

    fun updateContent(units: List<UnitProgress>) {
        this.units = units
        notifyDataSetChanged()
        updateSubscriptions()
    }

    fun findById(id: Int): Pair<Int, UnitProgress>? = find { it.unitId == id }

    fun findByTitle(title: String): Pair<Int, UnitProgress>? = find { it.unitTitle == title }

    /**
     * Returns the position and unit of the first match, or null when nothing matches.
     */
    private fun find(predicate: (UnitProgress) -> Boolean) =
        units.indexOfFirst(predicate).takeIf { it >= 0 }?.let { it to units[it] }

    /** The download buttons follow the connection. */
    fun updateSaveLayout() = notifyDataSetChanged()

    /** Checks again which units are kept on the device. */
    fun updateSubscriptions() {
        // Cancels the previous checks before starting one check per current unit.
        disposeAll()
        units.forEach { unit ->
            checks += lifecycle.coroutineScope.launch {
                // If the track request fails, that unit's saved entry is left as it was.
                val lessonIds = runCatching { Interactors.client.getTrack(unit.trackId).lessonIds }.getOrNull() ?: return@launch
                // all on an empty lesson list is true, so a track with no lessons counts as saved.
                saved[unit.trackId] = lessonIds.all { AppController.get().dataHelper.getLesson(it) != null }
                changed(unit.trackId)
            }
        }
    }

    fun disposeAll() {
        checks.forEach { it.cancel() }
        checks.clear()
    }

    override fun getItemCount() = units.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LearnerHomeActiveUnitsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val unit = units[position]
        // An achievement unit shows only its achievement block, with no lesson, shuffle or
        // download controls.
        val isAchievement = unit.status == UnitProgress.UnitStatus.ACHIEVEMENT
        with(holder.binding) {
            vTitle.text = unit.unitTitle
            vProgress.text = root.resources.getQuantityString(
                R.plurals.learner_home_lessons_done, unit.completedLessonsCount, unit.completedLessonsCount
            )
            vAchievementContainer.setVisible(isAchievement)
            vLessonContainer.setVisible(!isAchievement)
            vShuffleButton.setVisible(!isAchievement)
            // The online state is read at bind time; updateSaveLayout rebinds every row so the
            // button follows a change in connection.
            vDownloadButton.setVisible(!isAchievement && NetworkHelper.isOnline())
            vDownloadButton.setImageResource(
                if (saved[unit.trackId] == true) android.R.drawable.checkbox_on_background
                else android.R.drawable.stat_sys_download
            )
            vLoadingContainer.setVisible(unit.trackId in saving)
            vStartButton.setOnClickListener { unitsModel.unitToLoad.value = unit }
            vShuffleButton.setOnClickListener { shuffle(unit) }
            // Tapping the button of an already saved unit does nothing.
            vDownloadButton.setOnClickListener { if (saved[unit.trackId] != true) save(unit) }
        }
    }

    private fun shuffle(unit: UnitProgress) {
        lifecycle.coroutineScope.launch {
            val shuffled = runCatching { Interactors.client.shuffleUnit(unit.id.toString()) }.getOrNull() ?: return@launch
            val position = units.indexOf(unit)
            // The unit may have been replaced by updateContent or by an earlier shuffle while the
            // request ran; in that case the result is dropped.
            if (position < 0) return@launch
            // The list is copied rather than changed in place, so the list passed to updateContent
            // is not altered.
            units = units.toMutableList().apply { set(position, shuffled) }
            notifyItemChanged(position)
        }
    }

    private fun save(unit: UnitProgress) {
        saving += unit.trackId
        // The row is redrawn first so its loading container shows before the download starts.
        changed(unit.trackId)
        lifecycle.coroutineScope.launch {
            // Any failure while fetching the track or any of its lessons records the unit as not
            // saved.
            saved[unit.trackId] = runCatching {
                Interactors.client.getTrack(unit.trackId).lessonIds.forEach { AppController.get().dataHelper.loadLesson(it) }
            }.isSuccess
            saving -= unit.trackId
            changed(unit.trackId)
        }
    }

    private fun changed(trackId: String) {
        // A track that is no longer in the list causes no redraw.
        units.indexOfFirst { it.trackId == trackId }.takeIf { it >= 0 }?.let { notifyItemChanged(it) }
    }
}
