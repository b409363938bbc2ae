/*
 * Plays a word's audio and asks the user to pick that word from the choices askWords builds, once
 * per word, until askWords reports the results.
 */
package com.fennotra.news.view.activities

import android.view.View
import android.widget.ImageButton
import androidx.core.os.bundleOf
import com.fennotra.news.R
import com.fennotra.news.mixin.Vars
import com.fennotra.news.mixin.visible

/** Audio match: the user hears a word and picks it among others. */
class AudioMatchFragment : VoxyActivityFragment() {
    override fun getActivityType() = Vars.EActivityType.AUDIO_MATCH

    override fun start(view: View) {
        val audioButton = view.findViewById<ImageButton>(R.id.vActivityAudio).apply { visible() }
        askWords { word ->
            val url = getResourceHelper()?.getAudioUrlForString(word)
            // This listener is set again for each word, so the button replays the word that is
            // being asked now.
            audioButton.setOnClickListener { play(url) }
            play(url)
            getString(R.string.activity_audio_match_prompt)
        }
    }

    companion object {
        fun newInstance(resId: String?) = AudioMatchFragment().apply { arguments = bundleOf("resId" to resId) }
    }
}
