/*
 * Shows one needs-analysis question as a master checkbox with chips, one per option, that let the
 * user pick several answers. Binding rebuilds the chips and marks those already present in
 * question.questionProgresses. Toggling a chip adds or removes its entry there, and unchecking the
 * master box hides the chips and empties the list. Each change is posted on RxBus so listeners can
 * react to edits and to the row's height changing.
 */
package com.fennotra.news.view.needsAnalysis.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.children

import com.google.android.flexbox.FlexboxLayout
import com.fennotra.news.R
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.RxBus
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.NeedsAnalysisEvent
import com.fennotra.news.model.NeedsAnalysisProgress

import org.jetbrains.anko.sdk27.coroutines.onClick

class CheckboxWithMultyselectSubmenu(itemView: View) : NeedsAnalysisDynamicAdapter.Holder(itemView) {
    val image = itemView.findViewById<ImageView>(R.id.image)
    val checker = itemView.findViewById<CheckBox>(R.id.checker)
    val text = itemView.findViewById<TextView>(R.id.text)
    val helpText = itemView.findViewById<TextView>(R.id.help_text)
    val options = itemView.findViewById<FlexboxLayout>(R.id.options)
    private val requirement = itemView.findViewById<TextView>(R.id.requirement)

    override fun bind(question: NeedsAnalysisProgress.QuestionsItem) {
        ImageInteractor.setImage(question.imageUrl, image, false, false, false, true)
        text.text = question.text
        helpText.text = question.helpText

        // A recycled row still holds the previous question's chips, so they are dropped before
        // this question's options are added; a null options list leaves the submenu empty.
        options.removeAllViews()
        question.options?.forEach { option ->
            addOption(options, question, option)
        }

        requirement.visibility = if (question.isRequired) View.VISIBLE else View.GONE

        // Tapping the picture flips the master box, so it goes through the same listener as
        // tapping the box itself.
        image.onClick {
            checker.isChecked = !checker.isChecked
        }
        checker.setOnCheckedChangeListener { _, isChecked ->
            onCheckerChanged(isChecked, question)
        }


        // The listener is attached first, so when this value differs from the row's previous state
        // onCheckerChanged runs and sets the submenu's visibility; a question with at least one
        // saved answer starts checked.
        checker.isChecked = question.questionProgresses.isNotEmpty()
    }


    /**
     * When checked, the submenu is shown. When unchecked, every chip is reset, the submenu is
     * hidden and every saved answer for the question is dropped.
     */
    private fun onCheckerChanged(isChecked: Boolean, question: NeedsAnalysisProgress.QuestionsItem) {
        if (isChecked) {
            helpText.visible()
            options.visible()
        } else {
            // Setting these directly never reaches onOptionClicked, so the saved entries are
            // cleared separately below; each option gets its unselected look back.
            options.children.forEach { op ->
                op.findViewById<CheckBox>(R.id.option_checker).isChecked = false
                op.setBackgroundResource(R.drawable.bg_item_dynamic_checkbox_not_selected)
                op.findViewById<TextView>(R.id.option_text).setTextColor(ContextCompat.getColor(op.context, R.color.primary))
            }
            helpText.gone()
            options.gone()
            question.questionProgresses.clear()
        }
        // Visibility changed above, so the row height may differ; both events fire whether the box
        // was checked or unchecked.
        RxBus.post(NeedsAnalysisEvent.ContentSizeChanged())
        RxBus.post(NeedsAnalysisEvent.UserChangeSth())
    }

    private fun addOption(root: FlexboxLayout, question: NeedsAnalysisProgress.QuestionsItem, option: NeedsAnalysisProgress.OptionsItem) {
        val optionItem = LayoutInflater.from(root.context).inflate(R.layout.item_dynamic_checkbox_with_multi_select_submenu, root, false)
        // Inflating against root without attaching still yields FlexboxLayout params, which the
        // cast relies on; the m8 gap goes only to the right and bottom, spacing chips within a
        // line and between wrapped lines.
        val param: FlexboxLayout.LayoutParams = optionItem.layoutParams as FlexboxLayout.LayoutParams
        param.setMargins(0, 0, root.resources.getDimension(R.dimen.m8).toInt(), root.resources.getDimension(R.dimen.m8).toInt())
        optionItem.layoutParams = param
        val checker = optionItem.findViewById<CheckBox>(R.id.option_checker)
        val text = optionItem.findViewById<TextView>(R.id.option_text)
        text.text = option.text
        optionItem.setOnClickListener {
            checker.isChecked = !checker.isChecked
            // The checkbox is flipped first so onOptionClicked sees the new state; the chip's
            // style then follows that same state.
            onOptionClicked(checker, question, option)

            if (checker.isChecked) {
                optionItem.setBackgroundResource(R.drawable.bg_item_dynamic_checkbox_selected)
                text.setTextColor(ContextCompat.getColor(root.context, R.color.pf_white))
            } else {
                optionItem.setBackgroundResource(R.drawable.bg_item_dynamic_checkbox_not_selected)
                text.setTextColor(ContextCompat.getColor(root.context, R.color.primary))
            }
        }

        val isChecked = question.questionProgresses.any { it.optionId == option.id }

        if (isChecked) {
            checker.isChecked = true
            optionItem.setBackgroundResource(R.drawable.bg_item_dynamic_checkbox_selected)
            text.setTextColor(ContextCompat.getColor(root.context, R.color.pf_white))
        }
        root.addView(optionItem)
    }

    /**
     * Unchecking removes only the first saved entry for this option, and nothing when indexOfFirst
     * finds none (-1). Checking appends a new entry that pairs the question id with the option id.
     * The change event is posted in both cases.
     */
    private fun onOptionClicked(checker: CheckBox, question: NeedsAnalysisProgress.QuestionsItem, option: NeedsAnalysisProgress.OptionsItem) {
        if (!checker.isChecked) {
            val index = question.questionProgresses.indexOfFirst { it.optionId == option.id }
            if (index != -1)
                question.questionProgresses.removeAt(index)
        } else
            question.questionProgresses.add(NeedsAnalysisProgress.QuestionProgresses(question.id, option.id))

        RxBus.post(NeedsAnalysisEvent.UserChangeSth())
    }
}
