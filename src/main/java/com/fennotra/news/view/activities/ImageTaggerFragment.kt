/*
 * Shows a preparation child fragment first, then the picture with a tappable view over each
 * hotspot, and asks for the hotspot words one at a time. endPreActivity hands over between the two
 * stages: it removes the child, reveals the question layout and, once the image wrapper has been
 * laid out, adds the areas and asks the first word. index is shared between ask and the area taps.
 * allStrings is recomputed on each use from the words whose key has a hotspot.
 */
package com.fennotra.news.view.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import com.fennotra.news.R
import com.fennotra.news.databinding.ImageTaggerQuestionBinding
import com.fennotra.news.mixin.Vars
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.VoxyString

/**
 * Image tagger: first the picture with its tagged areas (PreImageTaggerFragment), then a word at a
 * time the user taps the area that shows it.
 */
class ImageTaggerFragment : VoxyActivityFragment() {
    private lateinit var question: ImageTaggerQuestionBinding
    /**
     * Position in allStrings of the word being asked; onArea reads it to judge a tap.
     */
    private var index = 0

    /** The words that have an area on the picture. */
    val allStrings: List<VoxyString>?
        get() = words.filter { word -> getResourceHelper()?.hotspots.orEmpty().any { it.key == word.key } }

    override fun getActivityType() = Vars.EActivityType.IMAGETAGGER

    override fun getActivityView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.image_tagger, container, false).also {
            question = ImageTaggerQuestionBinding.bind(it.findViewById(R.id.vImageTaggerQuestion))
        }

    override fun start(view: View) {
        val id = getResourceHelper()?.id ?: return endPreActivity()
        // After recreation the FragmentManager restores the child by itself, so a new child is
        // added only when none is present.
        if (childFragmentManager.findFragmentById(R.id.vImageTaggerPre) == null) {
            childFragmentManager.beginTransaction().replace(R.id.vImageTaggerPre, PreImageTaggerFragment.newInstance(id)).commit()
        }
    }

    fun endPreActivity() {
        childFragmentManager.findFragmentById(R.id.vImageTaggerPre)?.let {
            childFragmentManager.beginTransaction().remove(it).commit()
        }
        requireView().findViewById<View>(R.id.vImageTaggerPre).gone()
        question.root.visible()
        question.body.text = host?.body
        getResourceHelper()?.setImgPreview(question.image)
        // Waits for layout, because before it the wrapper's width and height are 0 and every area
        // would have no size.
        question.imageWrapper.post {
            addAreas()
            ask(0)
        }
    }

    private fun addAreas() {
        val width = question.imageWrapper.width
        val height = question.imageWrapper.height
        getResourceHelper()?.hotspots.orEmpty().forEach { spot ->
            val ul = spot.ul ?: return@forEach
            val lr = spot.lr ?: return@forEach
            // Hotspot corners are scaled by the wrapper size, so they act as fractions. For
            // example, ul (0.1, 0.2) and lr (0.4, 0.5) on 1000x800 px give a 300x240 area at left
            // 100, top 160.
            val params = RelativeLayout.LayoutParams(((lr.x - ul.x) * width).toInt(), ((lr.y - ul.y) * height).toInt()).apply {
                leftMargin = (ul.x * width).toInt()
                topMargin = (ul.y * height).toInt()
            }
            question.imageWrapper.addView(View(requireContext()).apply {
                setBackgroundResource(R.drawable.bg_hotspot_area)
                setOnClickListener { onArea(spot.key) }
            }, params)
        }
    }

    private fun ask(position: Int) {
        index = position
        val words = allStrings.orEmpty()
        // Past the last hotspot word, the activity reports its recorded words.
        val word = words.getOrNull(position) ?: return finishWithWords()
        setProgress(position, words.size)
        question.check.gone()
        question.wordWrapper.gone()
        question.wordWrapperBottom.visible()
        question.keywordBottom.text = word.text
        question.audioButtonBottom.setOnClickListener { play(getResourceHelper()?.getAudioUrlForString(word)) }
    }

    private fun onArea(key: String) {
        val word = allStrings.orEmpty().getOrNull(index) ?: return
        // The check mark stays visible until the next word is asked, so taps during the 1.5 s
        // pause are ignored and not recorded twice.
        if (question.check.visibility == View.VISIBLE) return
        val right = key == word.key
        record(word, right)
        // The tapped area's own word is shown, so a wrong tap still shows which word that area
        // holds.
        val tapped = allStrings.orEmpty().firstOrNull { it.key == key }
        question.keyword.text = tapped?.text
        question.definition.text = tapped?.definition
        question.audioButton.setOnClickListener { tapped?.let { play(getResourceHelper()?.getAudioUrlForString(it)) } }
        question.wordWrapper.visible()
        question.check.setImageResource(if (right) R.drawable.ic_answer_right else R.drawable.ic_answer_wrong)
        question.check.visible()
        // The isAdded check skips the delayed step once the fragment has left its activity.
        question.root.postDelayed({ if (isAdded) ask(index + 1) }, NEXT_WORD_MS)
    }

    companion object {
        private const val NEXT_WORD_MS = 1500L

        fun newInstance(resId: String?) = ImageTaggerFragment().apply { arguments = bundleOf("resId" to resId) }
    }
}
