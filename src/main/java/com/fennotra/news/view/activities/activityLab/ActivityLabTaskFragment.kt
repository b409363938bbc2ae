package com.fennotra.news.view.activities.activityLab

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.fennotra.news.R
import com.fennotra.news.databinding.FragmentActivityLabTaskBinding
import com.fennotra.news.mixin.setVisible
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.activityLabActivities.ActivityLabKeyword

/**
 * A step of an activity lab on the fragment_activity_lab_task screen: title bar (its X asks to
 * leave), picture, text, choices and one action button.
 */
abstract class ActivityLabTaskFragment : ActivityLabBaseFragment<FragmentActivityLabTaskBinding>() {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentActivityLabTaskBinding
        get() = FragmentActivityLabTaskBinding::inflate

    /** The lab's type; inside a lesson, where no lab is loaded, the picture hunt. */
    protected open val type: ActivityLabType get() = viewModel.labType ?: ActivityLabType.PICTURE_HUNT

    /** The lab's keywords; inside a lesson, the words of its resource. */
    protected val keywords: List<ActivityLabKeyword>
        get() = viewModel.resourceHelper?.let { helper ->
            helper.activityLabKeywords ?: helper.strings.orEmpty().map { ActivityLabKeyword(it.text, it.definition, it.audio) }
        }.orEmpty()

    override fun setupUI() {
        super.setupUI()
        binding.alTaskTitleContainer.alTaskTitleText.setText(type.titleRes)
        binding.alTaskTitleContainer.closeButton.setOnClickListener { showLeaveDialog() }
    }

    protected fun showText(text: CharSequence?) {
        binding.alTaskText.setVisible(!text.isNullOrEmpty())
        binding.alTaskText.text = text
    }

    protected fun showButton(label: Int, onClick: () -> Unit) = with(binding.alTaskButton) {
        visible()
        isEnabled = true
        setText(label)
        setOnClickListener { onClick() }
    }

    /** Shows [answers] as buttons; a tap marks the right one (when [right] is known) and calls [onPick]. */
    protected fun showChoices(answers: List<String>, right: Int, onPick: (Int) -> Unit) = with(binding.alTaskContent) {
        removeAllViews()
        answers.forEachIndexed { index, answer ->
            addView(Button(context).apply {
                text = answer
                isAllCaps = false
                setOnClickListener {
                    children.forEach { it.isEnabled = false }
                    if (right >= 0) {
                        val color = if (index == right) R.color.activity_right else R.color.activity_wrong
                        setBackgroundColor(ContextCompat.getColor(context, color))
                    }
                    onPick(index)
                }
            })
        }
    }

    /** Shows the resource's picture with a tappable area for each of its hotspots (by key). */
    protected fun showPicture(onArea: ((key: String, area: View) -> Unit)? = null) {
        binding.alTaskImageWrapper.visible()
        val helper = viewModel.resourceHelper ?: return
        helper.setImgPreview(binding.alTaskImage)
        onArea ?: return
        binding.alTaskImageWrapper.post {
            val width = binding.alTaskImageWrapper.width
            val height = binding.alTaskImageWrapper.height
            helper.hotspots.orEmpty().forEach { spot ->
                val ul = spot.ul ?: return@forEach
                val lr = spot.lr ?: return@forEach
                val area = View(context).apply {
                    tag = spot.key
                    setBackgroundResource(R.drawable.bg_hotspot_area)
                    setOnClickListener { onArea(spot.key, this) }
                }
                binding.alTaskImageWrapper.addView(area, RelativeLayout.LayoutParams(
                    ((lr.x - ul.x) * width).toInt(), ((lr.y - ul.y) * height).toInt()
                ).apply {
                    leftMargin = (ul.x * width).toInt()
                    topMargin = (ul.y * height).toInt()
                })
            }
        }
    }
}
