/*
 * Builds an alert dialog that lists words of the resource named in its arguments as "text:
 * definition" rows, either all of them or only those matching a given word. Tapping a row plays
 * that word's audio. A new player replaces the previous one on each tap, and the player is
 * released when the fragment is destroyed.
 */
package com.fennotra.news.view.activities

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.fennotra.news.R
import com.fennotra.news.datalayer.ResourceHelperRx
import com.fennotra.news.mixin.mediaPlayer
import com.google.android.exoplayer2.ExoPlayer

/** The lesson's word list (or one word of it): each word with its definition; a tap plays the word. */
class StringListFragment : DialogFragment() {
    private var player: ExoPlayer? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val helper = arguments?.getString(KEY_RES_ID)?.let { ResourceHelperRx(it) }
        val word = arguments?.getString(KEY_WORD)
        // A word argument matches by text, ignoring case, or by exact key; without one, every word
        // is listed.
        val strings = helper?.strings.orEmpty().filter { word == null || it.text.equals(word, true) || it.key == word }
        // With nothing to list, a single placeholder row is shown. Its position has no entry in
        // strings, so tapping it plays nothing.
        val rows = strings.map { "${it.text}: ${it.definition.orEmpty()}" }.ifEmpty { listOf(getString(R.string.lesson_word_list_empty)) }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.lesson_word_list)
            .setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, rows), null)
            .setPositiveButton(R.string.ok, null)
            .create().apply {
                listView.setOnItemClickListener { _, _, position, _ ->
                    val url = strings.getOrNull(position)?.let { helper?.getAudioUrlForString(it) } ?: return@setOnItemClickListener
                    // The previous clip is released first, so only one player is held at a time.
                    player?.release()
                    player = requireContext().mediaPlayer(url).apply { play() }
                }
            }
    }

    override fun onDestroy() {
        player?.release()
        super.onDestroy()
    }

    companion object {
        private const val KEY_RES_ID = "resId"
        private const val KEY_WORD = "word"

        fun newInstance(resId: String) = StringListFragment().apply { arguments = bundleOf(KEY_RES_ID to resId) }

        fun newInstance(word: String, resId: String?) =
            StringListFragment().apply { arguments = bundleOf(KEY_WORD to word, KEY_RES_ID to resId) }
    }
}
