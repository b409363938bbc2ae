/*
 * Shows the results of a word-pop round: one row per word with its definition, time and points,
 * plus totals for words, time and points. newInstance stores the answers as JSON in the arguments,
 * and onCreateView decodes them, builds one ExoPlayer per word, fills the list through the inner
 * adapter and writes the totals. Tapping a row plays that word after pausing any other playing
 * word, and onStop releases every player. Next and Back dismiss the dialog and notify the listener
 * given to setPostDialogEventListener, and do nothing while no listener is set.
 */
package com.fennotra.news.view.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.google.android.exoplayer2.ExoPlayer
import com.fennotra.news.R
import com.fennotra.news.mixin.audioPlayer.AudioPlayer
import com.fennotra.news.model.WordPopAnswer
import com.fennotra.news.view.base.VoxyDialogFragment
import com.fennotra.news.view.custom.shimmer.Shimmer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlin.math.ceil

class BubbleGamePostDialog : VoxyDialogFragment() {

    /**
     * One player per word; a repeated word replaces the earlier entry, which is released.
     */
    private val mediaPlayers = HashMap<String?, ExoPlayer>()
    private fun playAudio(word: String) {
        // Only players that are playing are touched, so at most the new word is heard once it
        // starts.
        mediaPlayers.values
                .filter { it.isPlaying }
                .forEach {
                    it.pause()
                    it.seekToPrevious()
                }

        // Players are normally prebuilt in onCreateView, but onStop empties the map, so a word
        // tapped afterwards gets a new player here. The audio is found by matching the word in
        // mResults.
        mediaPlayers.getOrPut(word) { AudioPlayer.createGeneralPlayer(requireActivity(), mResults!!.first { it.wordString == word }.audioURL!!) }.play()
    }

    override fun onStop() {
        super.onStop()
        for ((_, value) in mediaPlayers) {
            value.release()
        }
        mediaPlayers.clear()
    }

    interface OnPostDialogEventListener {
        fun onNextClick()
        fun onBackTapped()
    }

    private var mShimmerAnimation: Shimmer? = null

    override val fragmentName: String?
        get() = super.fragmentName

    private var mResults: List<WordPopAnswer>? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.post_word_pop, container, false)
        mShimmerAnimation = Shimmer()
        arguments?.getString("results")?.let {
            // This uses the same ignoreUnknownKeys setting that newInstance uses to encode the
            // list.
            mResults = Json { ignoreUnknownKeys = true }
                    .decodeFromString(it)
        }
        var seconds = 0
        val adapter = ArrayAdapterItem(activity, R.layout.post_word_list_item, mResults)

        mResults?.forEach {
            // Building every player up front means playAudio's getOrPut normally finds an existing
            // entry.
            mediaPlayers.put(it.wordString, AudioPlayer.createGeneralPlayer(requireActivity(), it.audioURL!!))?.release()
        }
        val listView = rootView.findViewById<ListView>(R.id.list)
        listView.adapter = adapter
        listView.setOnItemClickListener { _, _, position, _ ->
            mResults?.get(position)?.wordString?.let { playAudio(it) } ?: return@setOnItemClickListener
        }
        // NEXT BUTTON
        rootView.findViewById<View>(ar.edu.cuionline.app.android.R.id.next).setOnClickListener {
            // With no listener set, Next leaves the dialog open.
            if (postDialogEventListener != null) {
                dialog?.dismiss()
                postDialogEventListener?.onNextClick()
            }
        }
        var points = 0
        mResults?.forEach {
            points += it.points
            // The durations are summed raw and the label divides by 1000, so durations of 1500 and
            // 2500 show as 4.0.
            seconds += it.duration.toInt()
        }
        mResults?.let {
            val txtView: TextView = rootView.findViewById(R.id.learning)
            val txt = resources.getString(R.string.post_pop_learned)
            txtView.text = String.format(txt, it.size, seconds / 1000f)
        }
        run {
            val txtView: TextView = rootView.findViewById(R.id.points)
            val txt = resources.getString(R.string.post_pop_points)
            txtView.text = String.format(txt, points)
        }
        // Disappear dialog when the back button is pressed
        dialog?.setCanceledOnTouchOutside(false)
        // Together with the key listener below, this keeps the dialog open until Next or Back is
        // handled.
        dialog?.setCancelable(false)
        dialog?.setOnKeyListener { _, keyCode, event ->
            return@setOnKeyListener if (keyCode == KeyEvent.KEYCODE_BACK) { // Back key pressed
                // Acting only on the key-up event means one press runs the Back step once instead
                // of once for down and once for up.
                if (event.action == KeyEvent.ACTION_UP) {
                    // The press is still consumed, so without a listener Back does nothing at all.
                    if (postDialogEventListener == null) {
                        return@setOnKeyListener true
                    }
                    dialog!!.dismiss()
                    postDialogEventListener!!.onBackTapped()
                }
                // Every back-key event is consumed, and other keys fall through to the default
                // handling.
                true
            } else false
        }
        return rootView
    }

    inner class ArrayAdapterItem(
            var mContext: Context?,
            var mLayoutResourceId: Int,
            data: List<WordPopAnswer>?
    ) : ArrayAdapter<WordPopAnswer?>(mContext!!, mLayoutResourceId, data!!) {
        var mData: List<WordPopAnswer>? = data
        var font: Typeface = Typeface.createFromAsset(mContext!!.assets, "fonts/VoxyIcons-Regular.otf")
        @SuppressLint("SetTextI18n")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var row = convertView
            // Recycled rows are reused, and a row is inflated only when none is given.
            if (row == null) {
                val inflater = (mContext as Activity?)!!.layoutInflater
                row = inflater.inflate(mLayoutResourceId, parent, false)
            }
            val item = mData!![position]
            row!!.findViewById<TextView>(R.id.clock).typeface = font
            row.findViewById<TextView>(R.id.speaker).typeface = font
            row.findViewById<TextView>(R.id.string).text = item.wordString
            row.findViewById<TextView>(R.id.definition).text = item.wordDefinition
            // Durations are rounded up to whole seconds: 1500 gives ceil(1.5) = 2.0, shown as
            // "2.0s".
            row.findViewById<TextView>(R.id.time).text = "${ceil(item.duration.toFloat() / 1000.0)}s"
            val txtView = row.findViewById<TextView>(R.id.points)
            val txt = resources.getString(R.string.post_pop_points)
            txtView.text = String.format(txt, item.points)
            return row
        }
    }

    private var postDialogEventListener: OnPostDialogEventListener? = null
    /**
     * The listener is kept only in this field and not in the arguments bundle.
     */
    fun setPostDialogEventListener(postDialogEventListener: OnPostDialogEventListener?) {
        this.postDialogEventListener = postDialogEventListener
    }

    companion object {
        @OptIn(ExperimentalSerializationApi::class)
        fun newInstance(results: ArrayList<WordPopAnswer>): BubbleGamePostDialog {
            val args = Bundle()
            args.putString("results", Json { ignoreUnknownKeys = true }.encodeToString(results))
            val fragment = BubbleGamePostDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
