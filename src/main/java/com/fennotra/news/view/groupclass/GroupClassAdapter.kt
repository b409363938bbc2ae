package com.fennotra.news.view.groupclass

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.fennotra.news.R
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.model.GroupClass
import java.util.TimerTask
import kotlinx.coroutines.launch

/**
 * The rows of the group-class schedule. Joining first asks the server for the class's room
 * (joinGroupClass), then hands its address to onJoin.
 */
class GroupClassAdapter(
    private val activity: GroupClassActivity,
    private val onJoin: (isAccessNow: Boolean, url: String, classId: Int, disableMic: Boolean) -> Unit
) : RecyclerView.Adapter<Holder>() {

    private val items = mutableListOf<GroupClass>()
    private var timerTask: TimerTask? = null

    fun isEmpty() = items.isEmpty()

    fun clean() {
        items.clear()
        notifyDataSetChanged()
    }

    fun add(classes: List<GroupClass>) {
        val start = items.size
        items.addAll(classes)
        notifyItemRangeInserted(start, classes.size)
    }

    /**
     * Rebinds the rows on the main thread each time it runs, so they follow the classes' state.
     */
    fun createTimer(): TimerTask = object : TimerTask() {
        override fun run() {
            activity.runOnUiThread { notifyItemRangeChanged(0, items.size) }
        }
    }.also { timerTask = it }

    fun stopTimer() {
        timerTask?.cancel()
        timerTask = null
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(R.layout.group_class_item, parent, false),
        ::onUpdate,
        ::join
    )

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.bind(items[position])

    /**
     * The row, if it still shows the class, has already redrawn its button, so only the stored
     * item changes; the next rebind draws it anywhere else.
     */
    private fun onUpdate(previous: GroupClass, updated: GroupClass) {
        val index = items.indexOf(previous)
        if (index >= 0) items[index] = updated
    }

    private fun join(openZoom: Boolean, className: String, classId: Int, isEasyApp: Boolean) {
        activity.lifecycleScope.launch {
            val room = runCatching { Interactors.client.joinGroupClass(classId) }.getOrNull()?.body()
            if (room != null) {
                onJoin(openZoom, room.joinUrl, classId, isEasyApp)
            } else {
                Toast.makeText(activity, activity.getString(R.string.group_class_join_failed, className), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
