/*
 * Runs a pronunciation task per keyword, using the count of results as the position. showWord
 * resets the screen for the current word. A record tap starts or stops a MediaRecorder that writes
 * to one cache file; if the microphone permission is missing it asks for it, and recording starts
 * once the view model reports the grant. send uploads the file with the word's text and the user
 * id, then updates the best score and the attempts left. nextWord stores whether the best score
 * passed before moving on, and after the last word finish stores the progress and sends it.
 */
package com.fennotra.news.view.activities.activityLab.pronunciation

import android.Manifest
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.fennotra.news.R
import com.fennotra.news.databinding.FragmentPronunciationMainBinding
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.mediaPlayer
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.activityLabActivities.ActivityLabKeyword
import com.fennotra.news.model.activityLabActivities.pictureHunt.ActivityLabProgress
import com.fennotra.news.view.activities.activityLab.ActivityLabActivity
import com.fennotra.news.view.activities.activityLab.ActivityLabBaseFragment
import com.fennotra.news.view.activities.activityLab.ActivityLabType
import com.google.android.exoplayer2.ExoPlayer
import java.io.File
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Pronunciation: for each keyword the user hears it, records it (tap to start, tap to stop), sends the
 * recording to be scored and sees the score; up to ATTEMPTS recordings a word.
 */
class PronunciationMainFragment : ActivityLabBaseFragment<FragmentPronunciationMainBinding>() {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPronunciationMainBinding
        get() = FragmentPronunciationMainBinding::inflate

    private val keywords get() = viewModel.resourceHelper?.activityLabKeywords.orEmpty()
    private val results = ArrayList<Boolean>()
    /**
     * The number of scored recordings left for the current word. It is lowered only on a
     * successful send and reset to ATTEMPTS by nextWord.
     */
    private var attempts = ATTEMPTS
    /**
     * The highest score among the current word's sends; nextWord uses it to decide the word's
     * result.
     */
    private var bestScore = 0
    private var recorder: MediaRecorder? = null
    /**
     * The elapsedRealtime value at the start of the current recording, used for the seconds shown
     * when recording stops.
     */
    private var recordingSince = 0L
    private var player: ExoPlayer? = null
    /**
     * Every recording overwrites this single file, so only the latest take is sent.
     */
    private val recording by lazy { File(requireContext().cacheDir, "pronunciation.m4a") }

    override fun setupUI() {
        super.setupUI()
        with(binding) {
            pTaskTitleContainer.alTaskTitleText.setText(R.string.pronunciation_title)
            pTaskTitleContainer.closeButton.setOnClickListener { showLeaveDialog() }
            pTaskText.setText(R.string.pronunciation_instructions)
            pTaskRecord.setOnClickListener { onRecordClicked() }
            pSend.setOnClickListener { send() }
            pRecordAgain.setOnClickListener { showWord() }
            pActionBtn.setOnClickListener { nextWord() }
        }
        // A grant reported through the view model starts recording right away, completing the tap
        // that asked for the permission.
        viewModel.recordPermission.observe(viewLifecycleOwner) { if (it) startRecording() }
        showWord()
    }

    private fun showWord() = with(binding) {
        // results.size is the current keyword's position; with no keyword left, finish runs
        // instead. Record again also comes here, so it clears the timer and feedback but keeps
        // attempts and bestScore.
        val word = keywords.getOrNull(results.size) ?: return@with finish()
        pWord.text = word.label
        pWordDescription.text = word.definition
        pWordAudioBtn.setOnClickListener { play(word) }
        pWordExpandable.expand()
        pAttemptsLeft.text = getString(R.string.pronunciation_attempts_left, attempts)
        pTaskHintText.setText(R.string.pronunciation_tap_to_record)
        pRecordTimer.text = ""
        pSend.gone()
        pActionBtn.gone()
        phFeedbackLayout.collapse()
        pRecordAgainLayout.collapse()
        vLoading.gone()
    }

    private fun play(word: ActivityLabKeyword) {
        // The previous player is released before a new one starts. A word without an audioUrl
        // leaves player null.
        player?.release()
        player = word.audioUrl?.let { requireContext().mediaPlayer(it).apply { play() } }
    }

    private fun onRecordClicked() {
        // A tap while recording stops it. Otherwise the tap records if the microphone permission
        // is granted, or asks the activity to request it.
        when {
            recorder != null -> stopRecording()
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED ->
                startRecording()
            else -> (activity as? ActivityLabActivity)?.requestRecordPermission()
        }
    }

    @Suppress("DEPRECATION")
    private fun startRecording() {
        // Refuses a second recorder and refuses to record with no attempts left. The permission
        // observer can also reach here, so the guard covers that path too.
        if (recorder != null || attempts == 0) return
        recorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setOutputFile(recording.path)
            prepare()
            start()
        }
        recordingSince = SystemClock.elapsedRealtime()
        binding.pTaskHintText.setText(R.string.pronunciation_tap_to_stop)
        binding.pSend.gone()
    }

    private fun stopRecording() {
        recorder?.apply {
            // MediaRecorder.stop throws when no valid audio was captured, for example right after
            // start. Catching it lets release still run and the recorder be cleared.
            runCatching { stop() }
            release()
        }
        recorder = null
        // Shows whole seconds, truncated: 2900 ms shows as 2.
        binding.pRecordTimer.text = getString(R.string.pronunciation_seconds, (SystemClock.elapsedRealtime() - recordingSince) / 1000)
        binding.pTaskHintText.setText(R.string.pronunciation_tap_to_record)
        binding.pSend.visible()
    }

    private fun send() {
        // The word is read again from results.size, so the upload matches the word that showWord
        // displays.
        val word = keywords.getOrNull(results.size) ?: return
        val text = word.label.orEmpty()
        binding.vLoading.visible()
        binding.pSend.gone()
        lifecycleScope.launch {
            // A missing file is sent as an empty body instead of failing here.
            val bytes = if (recording.exists()) recording.readBytes() else ByteArray(0)
            runCatching {
                Interactors.getActivitiesClient().postPronunciationRecord(
                    text.toRequestBody(TEXT),
                    UserInteractor.id.toString().toRequestBody(TEXT),
                    MultipartBody.Part.createFormData("file", recording.name, bytes.toRequestBody(AUDIO)),
                    ActivityLabType.PRONUNCIATION.slug.toRequestBody(TEXT),
                )
            }.onSuccess { response ->
                attempts--
                bestScore = maxOf(bestScore, response.score)
                // By this point one attempt is used and bestScore holds the highest score so far.
                // For example, scores of 60 then 75 leave attempts at 1 and bestScore at 75.
                with(binding) {
                    pFeedbackWord.text = text
                    pFeedbackHint.text = getString(R.string.pronunciation_score, response.score, response.feedback.orEmpty())
                    phFeedbackLayout.expand()
                    pAttemptsLeft.text = getString(R.string.pronunciation_attempts_left, attempts)
                    // Record again is offered only while attempts remain and this score is below
                    // PASS_SCORE. Next appears after any scored send.
                    if (attempts > 0 && response.score < PASS_SCORE) pRecordAgainLayout.expand()
                    pActionBtn.visible()
                }
            }.onFailure {
                // A failed send keeps the attempt and shows Send again, so the same recording can
                // be retried.
                binding.pFeedbackHint.setText(R.string.error_something_wrong)
                binding.phFeedbackLayout.expand()
                binding.pSend.visible()
            }
            // Runs after either outcome, so the loading view hides once the request has ended.
            binding.vLoading.gone()
        }
    }

    private fun nextWord() {
        // A word passes when its best score reaches PASS_SCORE: 70 passes and 69 fails. A word
        // never scored keeps 0 and fails.
        results += bestScore >= PASS_SCORE
        attempts = ATTEMPTS
        bestScore = 0
        showWord()
    }

    private fun finish() {
        // When reached from showWord, results has one entry per keyword, so words and results line
        // up by position.
        viewModel.activityLabProgress = ActivityLabProgress(words = keywords.map { it.label.orEmpty() }, results = results)
        fragmentCommunicator?.sendProgress(ActivityLabType.PRONUNCIATION)
    }

    override fun onDestroyView() {
        // Releases the recorder and the player so the microphone and audio are not held after the
        // view is gone.
        recorder?.release()
        recorder = null
        player?.release()
        super.onDestroyView()
    }

    companion object {
        private const val ATTEMPTS = 3
        /**
         * The score a word's best attempt must reach to pass; below it, Record again is offered.
         */
        private const val PASS_SCORE = 70
        private val TEXT = "text/plain".toMediaType()
        private val AUDIO = "audio/mp4".toMediaType()

        fun newInstance() = PronunciationMainFragment()
    }
}
