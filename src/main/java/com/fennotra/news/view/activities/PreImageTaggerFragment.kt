/*
 * Shows a resource's image with tappable hotspot markers above its body text, where keywords are
 * highlighted; tapping a marker plays that word's audio and shows its definition. onCreateView
 * builds a ResourceHelperRx from the resId argument that newInstance stores. onViewCreated waits
 * for layout to measure the tag icon and for the resource to load, then addHotSpots places the
 * markers. onClick relies on the spots map, the current player and a handler-posted hide runnable:
 * each tap reveals the word panel, fades it out from 5 seconds and hides it at 7 seconds.
 */
package com.fennotra.news.view.activities

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.google.android.exoplayer2.ExoPlayer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fennotra.news.R
import com.fennotra.news.databinding.ImageTaggerPreBinding
import com.fennotra.news.datalayer.ResourceHelperRx
import com.fennotra.news.mixin.ToResearchPITException
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.mediaPlayer
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.HotSpot
import com.fennotra.news.view.base.VoxyFragment

/**
 * Serves as the click listener for the audio button, the next button and every marker ImageButton,
 * and tells them apart by view id.
 */
class PreImageTaggerFragment : VoxyFragment(), View.OnClickListener, View.OnTouchListener {
    /**
     * Runs the hide runnable on the main thread; each postDelayed of hide is preceded by
     * removeCallbacks, so at most one hide is pending.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Animator sets are kept in fields so a later tap can cancel one that is still pending or
     * running.
     */
    private var hideAlphaReset: AnimatorSet? = null
    private var audioAlphaReset: AnimatorSet? = null
    private var spotFadeOut: AnimatorSet? = null
    private var audioFadeOut: AnimatorSet? = null
    /**
     * Maps a hotspot key to every highlight view with that key, since several hotspots can share
     * one key; marker buttons are not stored here.
     */
    private val spots = HashMap<String, ArrayList<View>>()
    /**
     * Size of the tag icon measured from imgTag; it stays 0 until the first layout pass, which is
     * why markers are placed only after it.
     */
    private var tagHeight = 0
    private var tagWidth = 0
    private var resourceHelper: ResourceHelperRx? = null
    private var isAudioPrepared = false
    /**
     * Highlight views currently shown; they are made invisible again when another marker is
     * tapped.
     */
    private var previousView: ArrayList<View>? = null
    /**
     * Owned by this fragment: released before a replacement is created and in onDestroy.
     */
    private var mediaPlayer: ExoPlayer? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The resId is written by newInstance; without it resourceHelper stays null, and the
        // image, title and hotspots are skipped.
        arguments?.apply {
            getString("resId")?.let {
                resourceHelper = ResourceHelperRx(it)
            }
        }
        binding = ImageTaggerPreBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        resourceHelper?.apply {
            setImgPreview(view.findViewById<ImageView>(R.id.image))
        }
        // Measured sizes are 0 before layout, so this listener keeps firing until imgTag has a
        // positive height, then removes itself so the placement runs once.
        binding.imgTag.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    tagHeight = binding.imgTag.measuredHeight
                    if (tagHeight > 0) {
                        tagWidth = binding.imgTag.measuredWidth
                        binding.imgTag.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val viewTreeObserver = binding.imageWrapper.viewTreeObserver
                        // Loading state 0 is the value both branches wait for; if it is not
                        // reached yet, a second listener retries on every layout pass of
                        // imageWrapper.
                        if (resourceHelper?.getLoadingState() == 0) {
                            addHotSpots()
                        } else viewTreeObserver?.addOnGlobalLayoutListener(
                            object : ViewTreeObserver.OnGlobalLayoutListener {
                                // Waits until the resource has loaded before placing the hotspots
                                override fun onGlobalLayout() {
                                    if (resourceHelper?.getLoadingState() == 0) {
                                        binding.imageWrapper.viewTreeObserver
                                            .removeOnGlobalLayoutListener(this)
                                        addHotSpots()
                                    }
                                }
                            }
                        )
                    }
                }
            })
        val itf = parentFragment as? ImageTaggerFragment
        // Keyword positions are looked up in the plain body, and spans are applied to this copy,
        // so the indices of the two stay aligned.
        val msgSpan = SpannableStringBuilder(resourceHelper?.body)
        itf?.allStrings?.forEach { str ->
            val wordTag = str.text
            if (wordTag != null) {
                // Spans are applied only for a non-negative index; for example, body "The cat sat"
                // with keyword "cat" and index 4 highlights the range 4 to 7.
                val idx = VoxyActivityFragment.getIndexForKeyword(
                    StringBuilder(resourceHelper?.body ?: ""),
                    wordTag
                )
                if (idx > -1) {
                    val boldSpan = StyleSpan(Typeface.BOLD)
                    val colorSpan = ForegroundColorSpan(Color.WHITE)
                    val highlightSpan =
                        BackgroundColorSpan(
                            ContextCompat.getColor(requireActivity(),
                            R.color.gray_medium
                        ))
                    msgSpan.setSpan(colorSpan, idx, idx + wordTag.length, 0)
                    msgSpan.setSpan(boldSpan, idx, idx + wordTag.length, 0)
                    msgSpan.setSpan(highlightSpan, idx, idx + wordTag.length, 0)
                }
            }
        }
        view.findViewById<TextView>(R.id.body)
            .apply {
                text = msgSpan
            }
        // The title is set only when a resource helper exists.
        resourceHelper?.let {
            view.findViewById<TextView>(R.id.title)
            .text = it.title
            }
        binding.run {
            audioButton.setOnClickListener(this@PreImageTaggerFragment)
            view.findViewById<Button>(R.id.next).setOnClickListener(this@PreImageTaggerFragment)
        }
    }

    fun addHotSpots() {
        resourceHelper?.hotspots?.forEach {
            addHotSpotToImage(it)
        }
    }

    /**
     * Converts a hotspot's fractional corners into pixels of imageWrapper, adds an invisible
     * highlight view over that area and a marker button whose bottom edge sits at the area's
     * vertical centre.
     */
    private fun addHotSpotToImage(hs: HotSpot) {
        var tagLeft: Int
        var tagTop: Int
        val height = binding.imageWrapper.measuredHeight
        val width = binding.imageWrapper.measuredWidth
        // A hotspot missing either corner is skipped.
        val lr = hs.lr ?: return
        val ul = hs.ul ?: return
        // Hotspot corners are given as fractions of the image size
        val h = lr.y - ul.y
        val w = lr.x - ul.x
        val ulx = ul.x * width
        val uly = ul.y * height
        val v: View = binding.imageWrapper
        val spotHeight = height * h
        val spotWidth = width * w
        val paramHeight = spotHeight.toInt()
        val paramWidth = spotWidth.toInt()
        val inflater =
            v.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without attaching so it can be added below with its own size and margins.
        val vis = inflater.inflate(R.layout.hotspot, binding.imageWrapper, false)
        val spotParams = RelativeLayout.LayoutParams(paramWidth, paramHeight)
        vis.tag = hs.key
        vis.visibility = View.INVISIBLE
        // The list for a key is created the first time that key appears.
        if (spots[hs.key] == null) spots[hs.key] = ArrayList()
        spots[hs.key]?.add(vis)
        spotParams.topMargin = uly.toInt()
        spotParams.leftMargin = ulx.toInt()
        binding.imageWrapper.addView(vis, spotParams)
        val b = ImageButton(activity)
        b.setBackgroundColor(ContextCompat.getColor(requireActivity(),
            android.R.color.transparent
        ))
        b.tag = hs.key
        b.setOnClickListener(this)
        b.setImageResource(R.drawable.ic_img_tag)
        b.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.primary_alpha_70), PorterDuff.Mode.MULTIPLY)
        // Example: wrapper 1000x500, ul (0.2, 0.4), lr (0.4, 0.6) and a 48x48 icon give an area at
        // 200,200 sized 200x100, so tagTop = 250 - 48 = 202 and tagLeft = 300 - 24 = 276.
        tagTop = (uly + spotHeight / 2).toInt() - tagHeight
        tagLeft = (ulx + spotWidth / 2).toInt() - tagWidth / 2
        // Clamped so a marker near the top or left edge stays inside the wrapper.
        if (tagTop < 0) tagTop = 0
        if (tagLeft < 0) tagLeft = 0
        val tagParams = RelativeLayout.LayoutParams(tagWidth, tagHeight)
        tagParams.topMargin = tagTop
        tagParams.leftMargin = tagLeft
        binding.imageWrapper.addView(b, tagParams)
    }

    /**
     * The audio button replays the current word, next hands control to the parent, and any other
     * view is a marker button whose tag holds its hotspot key.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.audioButton -> {
                // A replay cancels the marker's pending fade and resets the panel to full opacity
                // with a 1 ms animation before the new fade is scheduled.
                spotFadeOut?.cancel()
                mHandler.removeCallbacks(hide)
                ObjectAnimator.ofFloat(
                    requireView().findViewById<RelativeLayout>(R.id.wordWrapper),
                    "alpha", 1f, 1f
                )
                    .apply { duration = 1 }
                    .run {
                        audioAlphaReset?.cancel()
                        if (audioAlphaReset == null) audioAlphaReset = AnimatorSet()
                        audioAlphaReset?.playTogether(this)
                        audioAlphaReset?.start()
                    }
                // Timeline: the fade starts at 5000 ms and ends at 6000 ms, and hide removes the
                // panel at 7000 ms.
                mHandler.postDelayed(hide, 7000)
                ObjectAnimator
                    .ofFloat(
                        requireView().findViewById<RelativeLayout>(R.id.wordWrapper),
                        "alpha", 1f, 0f
                    ).apply { duration = 1000 }.run {
                        audioFadeOut?.cancel()
                        if (audioFadeOut == null) audioFadeOut = AnimatorSet()
                        audioFadeOut?.startDelay = 5000
                        audioFadeOut?.playTogether(this)
                        audioFadeOut?.start()
                    }
                mediaPlayer?.play()
            }
            // Ends the preview through the parent ImageTaggerFragment; if this fragment has
            // another parent, nothing happens.
            R.id.next -> (parentFragment as? ImageTaggerFragment)?.endPreActivity()
            else -> {
                mHandler.removeCallbacks(hide)
                ObjectAnimator
                    .ofFloat(
                        requireView().findViewById<RelativeLayout>(R.id.wordWrapper),
                        "alpha", 0f, 1f
                    ).apply { duration = 500 }.run {
                        val fadeIn = AnimatorSet()
                        fadeIn.playTogether(this)
                        fadeIn.start()
                    }
                isAudioPrepared = false
                // Audio stays disabled until a player for the tapped word exists, so it remains
                // off if the word or its audio URL is missing.
                binding.audioButton.isEnabled = false
                // The tag is the hotspot key set in addHotSpotToImage.
                val k = v.tag as String
                previousView?.forEach {
                    it.visibility = View.INVISIBLE
                }
                // Highlights of the previous key are hidden before the highlights of this key are
                // shown.
                previousView = spots[k]
                previousView!!.forEach { it.visible() }
                (parentFragment as? ImageTaggerFragment)?.allStrings?.firstOrNull { w -> w.key == k }
                    ?.let { word ->
                        val c = requireActivity()
                        resourceHelper?.getAudioUrlForString(word)?.let {
                            // The old player is released before a new one replaces it, so only one
                            // player is held at a time.
                            mediaPlayer?.release()
                            c.mediaPlayer(it)
                                .apply { mediaPlayer = this }
                            mediaPlayer?.play()
                            binding.audioButton.isEnabled = true
                            binding.keyword.text = word.text
                            binding.definition.text = word.definition
                        }
                    }

                // The panel is made visible again because hide sets it to gone.
                requireView().findViewById<RelativeLayout>(R.id.wordWrapper).visible()
                mHandler.postDelayed(hide, 7000)
                ObjectAnimator
                    .ofFloat(
                        requireView().findViewById<RelativeLayout>(R.id.wordWrapper),
                        "alpha", 1f, 0f
                    ).apply { duration = 1000 }.run {
                        spotFadeOut?.cancel()
                        if (spotFadeOut == null) spotFadeOut = AnimatorSet()
                        spotFadeOut?.startDelay = 5000
                        spotFadeOut?.playTogether(this)
                        spotFadeOut?.start()
                    }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer?.release()
    }

    /**
     * Shows the view's tag as a toast and returns false, so the event is not consumed.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        Toast
            .makeText(activity, v.tag as String, Toast.LENGTH_SHORT)
            .show()
        return false
    }

    /**
     * Removes the word panel, then resets its alpha to 1 with a 1 ms animation so the next reveal
     * starts opaque.
     */
    private val hide = Runnable {
        try {
            binding.wordWrapper.gone()
            ObjectAnimator
                .ofFloat(binding.wordWrapper, "alpha", 0f, 1f)
                .run {
                    duration = 1
                    hideAlphaReset?.cancel()
                    if (hideAlphaReset == null) hideAlphaReset = AnimatorSet()
                    hideAlphaReset?.playTogether(this)
                    hideAlphaReset?.start()
                }
        } catch (e: Exception) {
            // Exceptions are recorded in Crashlytics, wrapped in ToResearchPITException, instead
            // of propagating out of the handler callback.
            FirebaseCrashlytics
                .getInstance()
                .recordException(ToResearchPITException(e))
        }
    }

    /**
     * Assigned in onCreateView; any use before that throws.
     */
    private lateinit var binding: ImageTaggerPreBinding
    companion object {
        /**
         * Stores the resource id under "resId", the key that onCreateView reads.
         */
        fun newInstance(resId: String): PreImageTaggerFragment {
            val bundle = Bundle()
            val fragment = PreImageTaggerFragment()
            fragment.arguments = bundle.apply {
                putString("resId", resId)
            }
            return fragment
        }
    }
}
