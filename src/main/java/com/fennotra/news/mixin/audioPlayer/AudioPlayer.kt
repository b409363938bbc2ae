package com.fennotra.news.mixin.audioPlayer

import android.content.Context
import com.fennotra.news.mixin.mediaPlayer
import com.google.android.exoplayer2.ExoPlayer

/** Plays the app's audio: words, answers and lesson clips. */
class AudioPlayer {
    companion object {
        /** A player for the audio at [url], prepared and ready to play. */
        fun createGeneralPlayer(context: Context, url: String): ExoPlayer = context.mediaPlayer(url)
    }
}
