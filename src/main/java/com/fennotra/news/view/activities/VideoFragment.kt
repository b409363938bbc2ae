/*
 * Plays the resource's video and pauses it at each quiz question's time, asking by choice or by
 * typing. A Runnable polls the player every 250 ms and calls askNext when playback passes the next
 * question's time. askNext pauses and asks, and its answered callback either resumes playback or
 * asks the next question at once. The fields asking, ended and next tie together the poll, the
 * end-of-video listener and the answer callback. The activity finishes only after the last
 * question, once the video has ended or when there is no video.
 */
package com.fennotra.news.view.activities

import android.view.SurfaceView
import android.view.View
import android.widget.ImageButton
import androidx.core.os.bundleOf
import com.fennotra.news.R
import com.fennotra.news.mixin.Vars
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.Quiz
import com.fennotra.news.view.units.ActivitySequenceActivity
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import java.util.Date

/**
 * Timestamp quiz: the resource's video stops at each quiz question's time for the user to answer it,
 * by choosing (normal) or by typing the answer (advanced). In "explore" mode the video can be
 * replayed. The video starts at the time passed since the player started the activity (its start time).
 */
class VideoFragment : VoxyActivityFragment() {
    private var player: ExoPlayer? = null
    private var quizzes: List<Quiz> = emptyList()
    /**
     * Index into the time-sorted quizzes of the next question to ask.
     */
    private var next = 0
    private var right = 0
    /**
     * True while a question is on screen; it stops the poll and the end listener from asking
     * again.
     */
    private var asking = false
    private var ended = false
    private val advanced get() = arguments?.getBoolean(KEY_ADVANCED) == true

    override fun getActivityType() =
        if (advanced) Vars.EActivityType.TIMESTAMPQUIZ_ADVANCED else Vars.EActivityType.TIMESTAMPQUIZ

    override fun start(view: View) {
        // Questions without a time sort last, after all the timed ones.
        quizzes = host?.quizzes.orEmpty().sortedBy { it.time ?: Double.MAX_VALUE }
        // Without a video URL no player is created, and askNext asks every question back to back.
        val url = getResourceHelper()?.video ?: return askNext()
        player = ExoPlayer.Builder(requireContext()).build().apply {
            setVideoSurfaceView(view.findViewById<SurfaceView>(R.id.vActivityVideo).apply { visible() })
            setMediaItem(MediaItem.fromUri(url), startPosition())
            addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    if (playbackState == Player.STATE_ENDED) {
                        ended = true
                        if (!asking) askNext()
                    }
                }
            })
            prepare()
            play()
        }
        if (arguments?.getString(KEY_MODE) == MODE_EXPLORE) {
            view.findViewById<ImageButton>(R.id.vActivityAudio).apply {
                visible()
                setImageResource(android.R.drawable.ic_media_previous)
                setOnClickListener {
                    ended = false
                    player?.seekTo(0)
                    if (!asking) player?.play()
                }
            }
        }
        view.post(watch)
    }

    /** Milliseconds since the start time that the player stamped (ActivitySequenceActivity.sdf); 0 without one. */
    private fun startPosition(): Long = arguments?.getString(KEY_START_TIME)
        ?.let { runCatching { ActivitySequenceActivity.sdf.parse(it)!!.time }.getOrNull() }
        ?.let { (Date().time - it).coerceAtLeast(0) } ?: 0

    /** Stops the video at the time of the next question. */
    private val watch: Runnable = Runnable {
        val time = quizzes.getOrNull(next)?.time
        // Quiz times are in seconds and player positions in ms, so a question at 12.5 fires once
        // the position reaches 12500.
        player?.let { if (!asking && it.isPlaying && time != null && it.currentPosition >= time * 1000) askNext() }
        // Reposts itself while a view exists; after onDestroyView, view is null and the polling
        // stops.
        view?.postDelayed(watch, WATCH_MS)
    }

    private fun askNext() {
        val quiz = quizzes.getOrNull(next)
        if (quiz == null) {
            // The video plays on after the last question; its end finishes the activity.
            if (player == null || ended) host?.finishCurrentActivity(right, quizzes.size - right, getActivityType()) else player?.play()
            return
        }
        asking = true
        player?.pause()
        setProgress(next, quizzes.size)
        // After an answer, the video resumes only if the next question has a time to stop at.
        // Otherwise (no time, the video has ended, or there is no player) the next question is
        // asked at once. For example, with times 5 and null, the second question comes right after
        // the first is answered.
        val answered: (Boolean) -> Unit = { ok ->
            asking = false
            next++
            if (ok) right++
            if (player != null && !ended && quizzes.getOrNull(next)?.time != null) player?.play() else askNext()
        }
        if (advanced) {
            // If correctAnswer is out of range, the expected text is empty.
            askTyped(quiz.question, quiz.answers.getOrNull(quiz.correctAnswer).orEmpty(), answered)
        } else {
            ask(quiz.question, quiz.answers, quiz.correctAnswer) { answered(it == quiz.correctAnswer) }
        }
    }

    override fun stopPlaying() {
        player?.pause()
    }

    override fun onDestroyView() {
        player?.release()
        player = null
        super.onDestroyView()
    }

    companion object {
        private const val KEY_MODE = "mode"
        private const val KEY_ADVANCED = "advanced"
        private const val KEY_START_TIME = "startTime"
        private const val MODE_EXPLORE = "explore"
        private const val WATCH_MS = 250L

        fun newInstance(mode: String, startTime: String?, advanced: Boolean, resId: String?) = VideoFragment().apply {
            arguments = bundleOf(KEY_MODE to mode, KEY_START_TIME to startTime, KEY_ADVANCED to advanced, "resId" to resId)
        }
    }
}
