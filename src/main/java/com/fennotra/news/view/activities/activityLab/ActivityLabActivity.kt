/*
 * Hosts one "activity lab" screen. It reads a lab id from the launching Intent, observes the view
 * model's results, and turns each successful payload into a ResourceHelperRx, which the
 * ActivityHandler members below read from. Loading shows the loading view, Error shows a toast and
 * finishes, and Success builds the helper and then hides the loading view. Only an
 * ActivityLabModel payload places a fragment in the container, and that step needs resourceHelper
 * set first. Results are sent on an IO coroutine whose job the view model watches, and
 * record-audio permission answers are passed back to the view model.
 */
package com.fennotra.news.view.activities.activityLab

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import com.fennotra.news.AppController
import com.fennotra.news.R
import com.fennotra.news.databinding.ActivityLabActivityBinding
import com.fennotra.news.datalayer.ResourceHelperRx
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.VMResult
import com.fennotra.news.mixin.Vars
import com.fennotra.news.mixin.hideStatusBar
import com.fennotra.news.mixin.json
import com.fennotra.news.model.ActivityCompleteInfo
import com.fennotra.news.model.ErrorResponse
import com.fennotra.news.model.Quiz
import com.fennotra.news.model.VoxyResource
import com.fennotra.news.model.VoxyString
import com.fennotra.news.model.activityLabActivities.infoMatch.InfoMatchLab
import com.fennotra.news.model.activityLabActivities.meaningMatch.MeaningMatchLab
import com.fennotra.news.model.activityLabActivities.pictureHunt.PictureHuntLab
import com.fennotra.news.model.activityLabActivities.pronunciation.PronunciationLab
import com.fennotra.news.model.activityLabActivities.readingQuiz.ReadingQuizLab
import com.fennotra.news.model.activityLabActivities.spelling.SpellingLab
import com.fennotra.news.model.activityLabActivities.writing.WritingLab
import com.fennotra.news.view.activities.ActivityHandler
import com.fennotra.news.view.base.VoxyActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString

class ActivityLabActivity : VoxyActivity(), ActivityHandler {

    companion object {
        /**
         * Every lab id, whatever the lab type, is stored under the "picture-hunt" extra key, and
         * onCreate reads it back under that same key, so both sides must change together.
         */
        fun newInstance(context: Context?, labId: String): Intent =
            Intent(context, ActivityLabActivity::class.java).apply {
                putExtra("picture-hunt", labId)
            }

        /**
         * Shared by requestRecordPermission and onRequestPermissionsResult; permission results
         * carrying any other code are passed to the superclass.
         */
        const val PERMISSIONS_REQUEST_CODE = 321
    }

    private var _binding: ActivityLabActivityBinding? = null
    /**
     * Non-null view of _binding that throws if read before onCreate inflates the layout.
     */
    val binding get() = _binding!!

    /**
     * Stays null until a Success payload is handled. Until then body and resourceTitle give the
     * text "null", because toString is called on a null receiver, and audio gives null.
     */
    override var resourceHelper: ResourceHelperRx? = null
    override val body get() = resourceHelper?.body.toString()
    override val audio get() = resourceHelper?.audio
    override val resourceTitle get() = resourceHelper?.title.toString()
    /**
     * Gives the text "null" when the intent carried no lab id.
     */
    override val resourceId get() = viewModel.labId.toString()
    /**
     * The getter builds a new empty list on every read and the setter ignores its value, so
     * nothing assigned here is kept.
     */
    override var correctStrings: ArrayList<String>
        get() = arrayListOf()
        set(value) {}
    override val allStrings: List<VoxyString>
        get() = ArrayList()
    override val difficulty = ""
    override val quizzes: List<Quiz>? = null

    private val viewModel: ActivityLabViewModel by viewModels()

    /**
     * Each of these overrides hands the call to ActivityHandler's own implementation, chosen
     * explicitly with super<ActivityHandler>.
     */
    override fun finishCurrentActivity(resultCode: Int, extra: Int, finishingActivity: Vars.EActivityType) {
        super<ActivityHandler>.finishCurrentActivity(resultCode, extra, finishingActivity)
    }

    override fun showWordList(typeWordList: String) {
        super<ActivityHandler>.showWordList(typeWordList)
    }

    override fun finishCurrentActivity(resultCode: Int, extra: Int, finishingActivity: Vars.EActivityType, info: ActivityCompleteInfo) {
        super<ActivityHandler>.finishCurrentActivity(resultCode, extra, finishingActivity, info)
    }

    override fun finishCurrentActivity(unknownWords: ArrayList<VoxyString>, learnedWords: ArrayList<VoxyString>, finishingActivity: Vars.EActivityType) {
        super<ActivityHandler>.finishCurrentActivity(unknownWords, learnedWords, finishingActivity)
    }

    override fun finishCurrentActivity(unknownWords: ArrayList<VoxyString>, learnedWords: ArrayList<VoxyString>, finishingActivity: Vars.EActivityType, info: ActivityCompleteInfo) {
        super<ActivityHandler>.finishCurrentActivity(unknownWords, learnedWords, finishingActivity, info)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityLabActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Keeps the screen on, lets the volume keys control the media stream, and locks portrait
        // orientation unless Utility reports a big device.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        volumeControlStream = AudioManager.STREAM_MUSIC
        if (!Utility.isBigDevice())
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        hideStatusBar(true)

        // The observer is registered only while no helper exists and the lab id is non-empty. A
        // missing or empty id leaves the screen with nothing loading and nothing observed.
        if (resourceHelper == null) {
            viewModel.labId = intent.extras?.getString("picture-hunt")
            viewModel.labId?.let { labId ->
                if (labId.isNotEmpty()) {
                    // The observer is tied to this activity's lifecycle, so results stop arriving
                    // once it is destroyed.
                    viewModel.onVMResult.observe(this) {
                        when (it) {
                            is VMResult.Error -> {
                                // The toast uses the context from AppController.get() rather than
                                // this activity, which finish() ends on the next line.
                                Toast.makeText(
                                    AppController.get(),
                                    getString(R.string.error_something_wrong),
                                    Toast.LENGTH_SHORT
                                ).show()
                                finish()
                            }
                            is VMResult.Loading -> binding.vLoading.showLoadingScreen()
                            is VMResult.Success<*> -> {
                                // Runs before the loading view is hidden, so any fragment
                                // transaction is queued while the loading screen is still showing.
                                handleVMResultSuccess(it)

                                // hide loading view
                                binding.vLoading.hideLoadingScreen { }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks a branch by the runtime type of result.data. Each branch builds a VoxyResource from
     * the lab's id, title and intro, sometimes adds a preview image, wraps it in ResourceHelperRx
     * and copies idFromService. A payload of any other type matches no branch and leaves
     * resourceHelper unchanged.
     */
    private fun handleVMResultSuccess(result: VMResult.Success<*>) {
        when (result.data) {
            is ActivityLabModel -> {
                resourceHelper = ResourceHelperRx(VoxyResource().apply {
                    // A null labId keeps the id that VoxyResource starts with.
                    result.data.labId?.let { this.id = it }
                    this.title = result.data.title
                    this.intro = result.data.intro
                    // The preview is set only when photoUrls is non-null. A null backgroundImage
                    // becomes the text "null" here.
                    this.photoUrls?.imgresPreview = result.data.backgroundImage.toString()
                }).also { rx ->
                    rx.levelName = result.data.levelName.toString()
                }
                // This is the only branch that starts a fragment, and it runs after resourceHelper
                // is assigned, which startPictureHuntFragment checks.
                startPictureHuntFragment()
            }

            is PictureHuntLab -> {
                val resource = VoxyResource().apply {
                    result.data.labId?.let { this.id = it }
                    this.title = result.data.title
                    this.intro = result.data.intro
                    this.photoUrls?.imgresPreview = result.data.backgroundImage
                }
                resourceHelper = ResourceHelperRx(resource).also { rx ->
                    result.data.idFromService?.let { id -> rx.idFromService = id }
                    rx.levelName = result.data.levelName.toString()
                    // The lab-specific setup runs only when the payload has capabilities;
                    // otherwise the helper holds just the basic resource fields.
                    if (result.data.capabilities != null)
                        rx.initPictureHuntLab(resource, result.data)
                    result.data.idFromService?.let { id -> rx.idFromService = id }
                }
            }

            is InfoMatchLab -> {
                val resource = VoxyResource().apply {
                    result.data.labId?.let { this.id = it }
                    this.title = result.data.title
                    this.intro = result.data.intro
                    this.photoUrls?.imgresPreview = result.data.backgroundImage
                }
                resourceHelper = ResourceHelperRx(resource).also { rx ->
                    result.data.idFromService?.let { id -> rx.idFromService = id }
                    rx.levelName = result.data.levelName.toString()
                    if (result.data.capabilities != null)
                        rx.initInfoMatchLab(resource, result.data)
                }
            }

            is ReadingQuizLab -> {
                val resource = VoxyResource().apply {
                    result.data.labId?.let { this.id = it }
                    this.title = result.data.title
                    this.intro = result.data.intro
                    // The preview comes from the capabilities image url and becomes "null" when
                    // any link in that chain is missing.
                    this.photoUrls?.imgresPreview = result.data.capabilities?.image?.url.toString()
                }
                resourceHelper = ResourceHelperRx(resource).also { rx ->
                    result.data.idFromService?.let { id -> rx.idFromService = id }
                    // Unlike the other branches, this setup always runs, whether or not
                    // capabilities is null, and it also receives the view model's
                    // readingQuizFeedbackToTranslation.
                    rx.initReadingQuizLab(
                        resource,
                        result.data,
                        viewModel.readingQuizFeedbackToTranslation
                    )
                }
            }

            is PronunciationLab -> {
                // This branch and the three after it set no preview image and no level name.
                val resource = VoxyResource().apply {
                    result.data.labId?.let { this.id = it }
                    this.title = result.data.title
                    this.intro = result.data.intro
                }
                resourceHelper = ResourceHelperRx(resource).also { rx ->
                    result.data.idFromService?.let { id -> rx.idFromService = id }
                    if (result.data.capabilities != null)
                        rx.initPronunciationLab(resource, result.data)
                }
            }

            is MeaningMatchLab -> {
                val resource = VoxyResource().apply {
                    result.data.labId?.let { this.id = it }
                    this.title = result.data.title
                    this.intro = result.data.intro
                }
                resourceHelper = ResourceHelperRx(resource).also { rx ->
                    result.data.idFromService?.let { id -> rx.idFromService = id }
                    if (result.data.capabilities != null)
                        rx.initMeaningMatchLab(resource, result.data)
                }
            }

            is WritingLab -> {
                val resource = VoxyResource().apply {
                    result.data.labId?.let { this.id = it }
                    this.title = result.data.title
                    this.intro = result.data.intro
                }
                resourceHelper = ResourceHelperRx(resource).also { rx ->
                    result.data.idFromService?.let { id -> rx.idFromService = id }
                    if (result.data.capabilities != null)
                        rx.initWritingLab(resource, result.data)
                }
            }

            is SpellingLab -> {
                val resource = VoxyResource().apply {
                    result.data.labId?.let { this.id = it }
                    this.title = result.data.title
                    this.intro = result.data.intro
                }
                resourceHelper = ResourceHelperRx(resource).also { rx ->
                    result.data.idFromService?.let { id -> rx.idFromService = id }
                    if (result.data.capabilities != null)
                        rx.initSpellingLab(resource, result.data)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume and onPause tell the view model when the screen becomes visible and hidden.
        viewModel.onResumed()
    }

    private fun startPictureHuntFragment() {
        // Replaces whatever is in the container with a fragment built from the lab id. Without a
        // helper, the screen shows an error toast and closes.
        if (resourceHelper != null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(
                binding.fragmentContainer.id,
                ActivityLabFragmentCommunicator.newInstance(viewModel.labId)
            )
            // commit schedules the transaction rather than running it immediately.
            transaction.commit()
        } else {
            Toast.makeText(this, R.string.error_something_wrong, Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    override fun simplifiedFinishCurrentActivity() {
        finish()
    }

    /**
     * Shows the loading view, then sends progress on the IO dispatcher. A response that is not
     * successful is reported through handleSendError on the main dispatcher. A null response or a
     * successful one simply lets the job finish.
     */
    override fun sendActivityLabResult(type: ActivityLabType) {
        binding.vLoading.showLoadingScreen()
        val job = launch(Interactors.iCoroutine.IO) {
            with(viewModel.sendActivityProgress(type)) {
                // A null response is treated the same as success here: neither one is reported as
                // an error.
                if (this != null && !this.isSuccessful) {
                    try {
                        // If the body cannot be decoded as ErrorResponse, control goes to the
                        // catch, which calls handleSendError as well.
                        val errorBody = this.errorBody()?.string()
                        val errorResponse = errorBody?.let {
                            json.decodeFromString<ErrorResponse>(it)
                        }
                        errorResponse?.apply {
                            // Copies the HTTP status code from the Retrofit-style response into
                            // the decoded ErrorResponse.
                            this.code = this@with.code()
                        }
                        withContext(Interactors.iCoroutine.main) {
                            viewModel.handleSendError(this@ActivityLabActivity)
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        withContext(Interactors.iCoroutine.main) {
                            viewModel.handleSendError(this@ActivityLabActivity)
                        }
                    }
                    // Ends the send coroutine once the failure has been reported.
                    return@launch
                }
            }
        }
        // Runs alongside the send job on the default dispatcher and hands that job to the view
        // model, so it can react when the job completes.
        launch(Interactors.iCoroutine.default) {
            viewModel.watchSendJob(job, type, this@ActivityLabActivity)
        }
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        // Every touch or key event on this screen is reported to the view model.
        viewModel.onUserInteraction()
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPaused()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // permissions and grantResults are parallel arrays, and idx walks permissions in step with
        // forEach. For example, permissions [RECORD_AUDIO] with grantResults [PERMISSION_GRANTED]
        // calls onRecordPermissionResult(true). An empty grantResults reports nothing.
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            var idx = 0
            grantResults.forEach { grantResult ->
                val permission = permissions[idx++]
                if (permission == android.Manifest.permission.RECORD_AUDIO) {
                    viewModel.onRecordPermissionResult(grantResult == PackageManager.PERMISSION_GRANTED)
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Asks only for RECORD_AUDIO; the answer comes back through onRequestPermissionsResult under
     * PERMISSIONS_REQUEST_CODE.
     */
    fun requestRecordPermission() {
        val permissions = mutableListOf<String>().apply {
            add(android.Manifest.permission.RECORD_AUDIO)
        }.toTypedArray()
        ActivityCompat.requestPermissions(this, permissions, PERMISSIONS_REQUEST_CODE)
    }
}
