/*
 * Runs one round per word. Each round cancels the previous animators, asks by definition or by
 * sound, and floats the word and up to three other choices as animated buttons in a new area. A
 * tap records the answer, stores a scored WordPopAnswer only when it is right, and starts the next
 * round. After the last word the results dialog opens, and its Next event reports the recorded
 * words to the host. The animators list must be emptied before views are replaced or destroyed.
 */
package com.fennotra.news.view.activities

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import com.fennotra.news.AppController
import com.fennotra.news.R
import com.fennotra.news.mixin.Vars.EActivityType
import com.fennotra.news.mixin.dpToPx
import com.fennotra.news.mixin.setVisible
import com.fennotra.news.model.WordPopAnswer
import kotlin.math.max

/**
 * Bubble game: words float in bubbles and the user pops the one that is asked for, by its definition
 * (BUBBLEGAMEDEF) or by its sound (BUBBLEGAME); the faster, the more points. The results dialog
 * (BubbleGamePostDialog) ends it.
 */
class BubbleGameFragment : VoxyActivityFragment(), BubbleGamePostDialog.OnPostDialogEventListener {
    /**
     * Holds only right answers, with their points and the time taken; this list is handed to the
     * results dialog.
     */
    private val results = ArrayList<WordPopAnswer>()
    private val animators = ArrayList<ValueAnimator>()

    /** BUBBLEGAMEDEF when the lesson's sequence has it at this activity's position. */
    override fun getActivityType(): EActivityType =
        AppController.get().dataHelper.getLesson(host?.resourceId.orEmpty())?.activitySequence
            ?.getOrNull(activityPosition)?.let { EActivityType.getTypeForSlug(it) }
            ?.takeIf { it == EActivityType.BUBBLEGAMEDEF } ?: EActivityType.BUBBLEGAME

    override fun start(view: View) = round(0)

    private fun round(index: Int) {
        stopBubbles()
        // Past the last word, or with no words at all, the game ends by showing the results.
        val word = words.getOrNull(index) ?: return showResults()
        setProgress(index, words.size)
        val url = getResourceHelper()?.getAudioUrlForString(word)
        val byDefinition = getActivityType() == EActivityType.BUBBLEGAMEDEF
        text(R.id.vActivityQuestion, if (byDefinition) word.definition else getString(R.string.activity_bubble_game_prompt))
        requireView().findViewById<ImageButton>(R.id.vActivityAudio).apply {
            setVisible(!byDefinition)
            setOnClickListener { play(url) }
        }
        if (!byDefinition) play(url)
        val area = FrameLayout(requireContext())
        requireView().findViewById<LinearLayout>(R.id.vActivityOptions).apply {
            removeAllViews()
            addView(area, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AREA_HEIGHT.dpToPx))
        }
        // Reaction time is measured from here, on the elapsed-realtime clock, so changes to the
        // wall clock don't affect it.
        val shownAt = SystemClock.elapsedRealtime()
        choicesFor(word).forEachIndexed { i, choice ->
            val bubble = Button(requireContext()).apply {
                text = choice.text
                isAllCaps = false
                setBackgroundResource(R.drawable.bg_bubble)
                setOnClickListener {
                    val ms = SystemClock.elapsedRealtime() - shownAt
                    val right = choice == word
                    record(word, right)
                    if (right) {
                        // Each whole second costs 10 points, with a floor of 10. A tap at 3.4 s
                        // gives 100 - 3*10 = 70, and any tap from 9 s on gives 10.
                        val points = max(MIN_POINTS, MAX_POINTS - (ms / 1000).toInt() * POINTS_PER_SECOND)
                        results += WordPopAnswer(word.text, word.definition, url.orEmpty(), points, ms)
                    }
                    // A wrong tap also moves on; it is only recorded as incorrect and adds no
                    // result entry.
                    round(index + 1)
                }
            }
            area.addView(bubble, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                // Bubbles are stacked 70 dp apart, so four choices reach 230 dp inside the 320 dp
                // area. Each gets a random left offset of 10 to 160 dp.
                topMargin = (20 + i * 70).dpToPx
                leftMargin = (10 + (0..150).random()).dpToPx
            })
            // Each bubble bobs 16 dp up and back without end. The period grows with the index (1.5
            // s, 1.8 s, ...) so the bubbles drift out of step; round and onDestroyView cancel
            // them.
            animators += ObjectAnimator.ofFloat(bubble, "translationY", 0f, -FLOAT_HEIGHT.dpToPx.toFloat()).apply {
                duration = 1500L + i * 300
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ValueAnimator.INFINITE
                start()
            }
        }
    }

    private fun stopBubbles() {
        animators.forEach { it.cancel() }
        animators.clear()
    }

    private fun showResults() {
        BubbleGamePostDialog.newInstance(results).also { it.setPostDialogEventListener(this) }
            .show(childFragmentManager, "post_word_pop")
    }

    /**
     * Called from the results dialog. It reports the words as recorded right or wrong, not the
     * points.
     */
    override fun onNextClick() = finishWithWords()

    override fun onBackTapped() {
        host?.simplifiedFinishCurrentActivity()
    }

    override fun onDestroyView() {
        stopBubbles()
        super.onDestroyView()
    }

    companion object {
        private const val AREA_HEIGHT = 320
        private const val FLOAT_HEIGHT = 16
        private const val MAX_POINTS = 100
        private const val MIN_POINTS = 10
        private const val POINTS_PER_SECOND = 10

        fun newInstance(resId: String?) = BubbleGameFragment().apply { arguments = bundleOf("resId" to resId) }
    }
}
