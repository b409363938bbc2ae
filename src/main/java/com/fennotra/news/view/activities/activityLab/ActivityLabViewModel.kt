/*
 * Holds one activity lab's state for all of its screens. onResumed loads the lab once labId is
 * set, posting Loading, then a Success carrying an ActivityLabModel, then a Success with the
 * type's own lab, or Error if anything fails. The screens store progress here.
 * sendActivityProgress uploads it along with the active seconds that onUserInteraction counts, and
 * watchSendJob, once the upload's job ends, hides the loading screen and either navigates to
 * success or shows an error.
 */
package com.fennotra.news.view.activities.activityLab

import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennotra.news.R
import com.fennotra.news.datalayer.ResourceHelperRx
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.VMResult
import com.fennotra.news.model.activityLabActivities.ActivityLabQuizProgress
import com.fennotra.news.model.activityLabActivities.pictureHunt.ActivityLabProgress
import com.fennotra.news.view.activities.activityLab.pictureHunt.PictureHuntStep
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * The state of one activity lab, shared by its screens: the lab loaded by labId (first as an
 * ActivityLabModel, then as its type's *Lab), its content (resourceHelper), the task's progress and
 * its upload, and the time the user has actively spent on it.
 */
class ActivityLabViewModel : ViewModel() {
    /**
     * Must be set before onResumed for anything to load; null or empty means nothing is fetched.
     */
    var labId: String? = null
    var resourceHelper: ResourceHelperRx? = null
    /**
     * Set only by load, once the slug has matched a type; stays null until then or if the slug is
     * unknown.
     */
    var labType: ActivityLabType? = null
        private set

    private val _onVMResult = MutableLiveData<VMResult<*>>()
    val onVMResult: LiveData<VMResult<*>> = _onVMResult

    /** The reading quiz's feedback keys and the texts that show them. */
    val readingQuizFeedbackToTranslation = mapOf(
        "correct" to R.string.activity_lab_feedback_correct,
        "incorrect" to R.string.activity_lab_feedback_incorrect,
    )

    var activityLabProgress: ActivityLabProgress? = null
    private var quizProgress: ActivityLabQuizProgress? = null
    private var pictureHuntStep = PictureHuntStep.FIRST

    /** The picture hunt's result for each keyword label, over both steps. */
    val pictureHuntResults = LinkedHashMap<String, Boolean>()

    /** The finished lab's answers, right (true) or wrong: its questions' results when it has any. */
    val results: List<Boolean> get() = quizProgress?.results ?: activityLabProgress?.results.orEmpty()

    private val _recordPermission = MutableLiveData<Boolean>()
    val recordPermission: LiveData<Boolean> = _recordPermission

    /**
     * Links sendActivityProgress to watchSendJob; null means the upload threw.
     */
    private var sendResponse: Response<*>? = null
    private var sentType: ActivityLabType? = null
    /**
     * Set before the request starts, so a later onResumed never loads again, even after a failed
     * load.
     */
    private var loaded = false
    private var activeMs = 0L
    private var lastInteraction = 0L

    /**
     * Restarts the interaction clock so the time spent away while paused is not counted.
     */
    fun onResumed() {
        lastInteraction = System.currentTimeMillis()
        val id = labId
        if (!loaded && !id.isNullOrEmpty()) load(id)
    }

    fun onPaused() = onUserInteraction()

    /** Counts the time since the last interaction as spent, unless the user was away longer than IDLE_MS. */
    fun onUserInteraction() {
        val now = System.currentTimeMillis()
        // For example, interactions at 0 s and 30 s add 30 000 ms; a 90 s gap adds nothing and
        // only moves the clock.
        if (now - lastInteraction < IDLE_MS) activeMs += now - lastInteraction
        lastInteraction = now
    }

    private fun load(id: String) {
        loaded = true
        _onVMResult.value = VMResult.Loading
        viewModelScope.launch {
            _onVMResult.value = try {
                val client = Interactors.getActivitiesClient()
                val lab = client.getActivityLabById(id)
                // An unknown slug ends in Error, and labType stays null.
                val type = ActivityLabType.forSlug(lab.type) ?: throw IllegalStateException("Unknown lab type ${lab.type}")
                labType = type
                // Posted before the second request, so observers see two Successes in order;
                // ActivityLabStartFragment waits for the one that is not an ActivityLabModel.
                _onVMResult.value = VMResult.Success(ActivityLabModel(lab.id, lab.title, lab.intro, lab.image, lab.levelName, type))
                VMResult.Success(
                    when (type) {
                        ActivityLabType.PICTURE_HUNT -> client.getPictureHuntLabById(id)
                        ActivityLabType.INFO_MATCH -> client.getInfoMatchLabById(id)
                        ActivityLabType.READING_QUIZ -> client.getReadingQuizLabById(id)
                        ActivityLabType.PRONUNCIATION -> client.getPronunciationLabById(id)
                        ActivityLabType.MEANING_MATCH -> client.getMeaningMatchLabById(id)
                        ActivityLabType.WRITING -> client.getWritingLabById(id)
                        ActivityLabType.SPELLING -> client.getSpellingLabById(id)
                    }
                )
            } catch (e: Exception) {
                // A failure in either request ends in Error, even after the first Success has been
                // posted.
                VMResult.Error
            }
        }
    }

    /**
     * Clears the task's results so the lab can be done again; the loaded lab, labType and active
     * time are kept.
     */
    fun reset() {
        pictureHuntStep = PictureHuntStep.FIRST
        pictureHuntResults.clear()
        activityLabProgress = null
        quizProgress = null
    }

    fun isDontShowHint(type: ActivityLabType) = Interactors.activityLabHintPreferences.isDontShowHint(type.slug)

    fun setDontShowHint(type: ActivityLabType, dontShow: Boolean) =
        Interactors.activityLabHintPreferences.setDontShowHint(type.slug, dontShow)

    fun getPictureHuntStep() = pictureHuntStep

    fun setPictureHuntStep(step: PictureHuntStep) {
        pictureHuntStep = step
    }

    fun setActivityLabQuizProgress(progress: ActivityLabQuizProgress) {
        quizProgress = progress
    }

    fun getResourcePublishedDate(): String? = resourceHelper?.getActivityLabPublishedDate()

    /**
     * Case-insensitive match on the label; the first match wins, and null if there is no helper or
     * no match.
     */
    fun definitionForWord(word: String): CharSequence? =
        resourceHelper?.activityLabKeywords?.firstOrNull { it.label.equals(word, ignoreCase = true) }?.definition

    fun onRecordPermissionResult(granted: Boolean) {
        _recordPermission.value = granted
    }

    /** Uploads the finished lab's progress (the questions' answers when there are any). */
    suspend fun sendActivityProgress(type: ActivityLabType): Response<*>? {
        // Kept for handleSendSuccess, which navigates using this type.
        sentType = type
        // Sends 0 if there is no helper or no id from the service.
        val id = resourceHelper?.idFromService ?: 0
        // Whole seconds rounded down, so 59 999 ms sends 59.
        val seconds = (activeMs / 1000).toInt()
        val client = Interactors.getActivitiesClient()
        sendResponse = try {
            // Quiz progress, when set, is sent instead of activityLabProgress; otherwise an empty
            // ActivityLabProgress is sent if none was stored. Either way, copy fills in this lab's
            // id, type slug and seconds.
            quizProgress?.let { client.postActivityLabQuizProgress(it.copy(activityId = id, activityType = type.slug, seconds = seconds)) }
                ?: client.postActivityLabProgress(
                    (activityLabProgress ?: ActivityLabProgress()).copy(activityId = id, activityType = type.slug, seconds = seconds)
                )
        } catch (e: Exception) {
            // Any exception becomes null, which watchSendJob treats as a failed upload.
            null
        }
        return sendResponse
    }

    /** Once the upload [job] is over: the success screen, or the error when it could not be sent. */
    suspend fun watchSendJob(job: Job, type: ActivityLabType, activity: ActivityLabActivity) {
        job.join()
        // Runs the handlers on the main dispatcher because they touch views, toasts and fragments.
        withContext(Interactors.iCoroutine.main) {
            when {
                sendResponse?.isSuccessful == true -> handleSendSuccess(activity)
                sendResponse == null -> handleSendError(activity)
            }
        }
    }

    fun handleSendSuccess(activity: ActivityLabActivity) {
        activity.binding.vLoading.hideLoadingScreen {}
        // Without a sentType, only the loading screen is hidden.
        val type = sentType ?: return
        // Navigates through the first of the activity's fragments that implements
        // FragmentCommunicator; if there is none, nothing happens.
        activity.supportFragmentManager.fragments.firstNotNullOfOrNull { it as? FragmentCommunicator }
            ?.startSuccessActivity(type)
    }

    fun handleSendError(activity: ActivityLabActivity) {
        activity.binding.vLoading.hideLoadingScreen {}
        Toast.makeText(activity, R.string.error_something_wrong, Toast.LENGTH_SHORT).show()
    }

    private companion object {
        /**
         * A gap of a minute or more between interactions counts as idle and is not added.
         */
        const val IDLE_MS = 60_000L
    }
}
