/*
 * Shows Teacher cards in a RecyclerView. ListAdapter diffs each submitted list off the main thread
 * with the callback below. Cards are inflated from item_teacher_card, and binding is handed to
 * TeacherItemViewHolder.
 */
package com.fennotra.news.view.privateClassesRedesign.allTeachers.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.fennotra.news.R

class TeachersAdapter(private val context: Context) : ListAdapter<Teacher, TeacherItemViewHolder>(TeacherItemsCallback()) {

    private class TeacherItemsCallback: DiffUtil.ItemCallback<Teacher>() {
        override fun areItemsTheSame(oldItem: Teacher, newItem: Teacher): Boolean {
            // Identity is the email hash, so a teacher whose other fields change is updated in
            // place rather than removed and reinserted.
            return oldItem.emailHash == newItem.emailHash
        }

        override fun areContentsTheSame(oldItem: Teacher, newItem: Teacher): Boolean {
            // Data class equality compares every constructor field.
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeacherItemViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_teacher_card, parent, false)
        return TeacherItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: TeacherItemViewHolder, position: Int) {
        holder.bind(currentList[position])
    }
}
