package com.fennotra.news.view.needsAnalysis.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fennotra.news.R
import com.fennotra.news.model.NeedsAnalysisProgress

/**
 * The questions of one module, each answered in its own way: a multi-select question by a check
 * box with option chips, any other by one of its options. The server's complaint about a
 * question shows under it.
 */
class NeedsAnalysisDynamicAdapter(private val questions: List<NeedsAnalysisProgress.QuestionsItem>) :
    RecyclerView.Adapter<NeedsAnalysisDynamicAdapter.Holder>() {

    abstract class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(question: NeedsAnalysisProgress.QuestionsItem)
    }

    override fun getItemCount() = questions.size

    override fun getItemViewType(position: Int) =
        if (questions[position].type == TYPE_MULTI_SELECT) R.layout.item_dynamic_checkbox_with_submenu else R.layout.item_dynamic_single_choice

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return if (viewType == R.layout.item_dynamic_checkbox_with_submenu) CheckboxWithMultyselectSubmenu(view) else SingleChoice(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val question = questions[position]
        holder.bind(question)
        holder.itemView.findViewById<TextView>(R.id.question_error).apply {
            text = question.wrong
            visibility = if (question.wrong == null) View.GONE else View.VISIBLE
        }
    }

    companion object {
        const val TYPE_MULTI_SELECT = "multi_select"
    }
}
