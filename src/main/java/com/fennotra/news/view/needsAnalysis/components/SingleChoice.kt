/*
 * Renders one question as a radio group whose buttons are rebuilt on every bind, one per option,
 * each checked when the question's progress list already holds that option's id. A click replaces
 * the whole progress list with a single entry for the clicked option and posts a change event on
 * the bus.
 */
package com.fennotra.news.view.needsAnalysis.components

import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.fennotra.news.R
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.RxBus
import com.fennotra.news.model.NeedsAnalysisEvent
import com.fennotra.news.model.NeedsAnalysisProgress

/** Holder for a question answered by exactly one of its options. */
class SingleChoice(itemView: View) : NeedsAnalysisDynamicAdapter.Holder(itemView) {
    private val image = itemView.findViewById<ImageView>(R.id.image)
    private val text = itemView.findViewById<TextView>(R.id.text)
    private val helpText = itemView.findViewById<TextView>(R.id.help_text)
    private val options = itemView.findViewById<RadioGroup>(R.id.options)
    private val requirement = itemView.findViewById<TextView>(R.id.requirement)

    override fun bind(question: NeedsAnalysisProgress.QuestionsItem) {
        ImageInteractor.setImage(question.imageUrl, image, false, false, false, true)
        text.text = question.text
        helpText.text = question.helpText
        requirement.visibility = if (question.isRequired) View.VISIBLE else View.GONE
        // Any group-level listener is dropped before the rebuild, so adding buttons that start
        // checked reports nothing.
        options.setOnCheckedChangeListener(null)
        options.removeAllViews()
        question.options?.forEach { option ->
            options.addView(RadioButton(itemView.context).apply {
                // Ids come from View.generateViewId, so they cannot clash with the resource ids
                // used in the item layout.
                id = View.generateViewId()
                text = option.text
                isChecked = question.questionProgresses.any { it.optionId == option.id }
                setOnClickListener {
                    // Clearing before adding leaves exactly one entry for this question. For
                    // example, a list holding options 3 and 5 becomes just the option that was
                    // clicked.
                    question.questionProgresses.clear()
                    question.questionProgresses.add(NeedsAnalysisProgress.QuestionProgresses(question.id, option.id))
                    RxBus.post(NeedsAnalysisEvent.UserChangeSth())
                }
            })
        }
    }
}
