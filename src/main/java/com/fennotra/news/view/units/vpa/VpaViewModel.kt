package com.fennotra.news.view.units.vpa

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.mixin.VMResult
import com.fennotra.news.mixin.Vars
import com.fennotra.news.model.ActivityConfig
import com.fennotra.news.model.Lesson
import com.fennotra.news.model.VpaAnswer
import com.fennotra.news.model.VpaLesson
import com.fennotra.news.model.VpaQuestion
import com.fennotra.news.model.VpaScores
import com.fennotra.news.view.base.VoxyViewModel
import kotlinx.coroutines.launch

/**
 * The proficiency assessment: the start screen with its sections, one question block after the
 * other, each answer sent as it is given, and the summary of the scores at the end. The server
 * keeps the user's place, so the assessment goes on where it was left.
 */
class VpaViewModel : VoxyViewModel() {
    sealed class VpaViewToShow {
        object Loading : VpaViewToShow()
        class StartView(val withAnimation: String? = null) : VpaViewToShow()
        object Finish : VpaViewToShow()
        object FinishDialog : VpaViewToShow()
        class ActivityView(val question: VpaQuestion) : VpaViewToShow()
        class SummaryView(val withAnimation: String? = null) : VpaViewToShow()
        object MyLevelPage : VpaViewToShow()
        class Browser(val url: String) : VpaViewToShow()
        object Logout : VpaViewToShow()
        object NeedsAnalysis : VpaViewToShow()
        object Home : VpaViewToShow()
    }

    private val firstStart = MutableLiveData<Boolean>()
    private val showPause = MutableLiveData<Boolean>()
    private val activityConfig = MutableLiveData<ActivityConfig>()
    private val lesson = MutableLiveData<VMResult<VpaLesson>>()
    private val viewToShow = MutableLiveData<VpaViewToShow>()
    private val networkError = MutableLiveData<Throwable>()

    /** The scores the summary shows: those of the assessment just finished, or of the one opened from my level. */
    val scores = MutableLiveData<VpaScores.VpaScore>()

    private var currentLesson: VpaLesson? = null
    private var currentView: VpaViewToShow? = null
    private var fromDeeplink = false
    private var fromMyLevel = false
    private var initialLevelSent = false

    fun getFirstStart(): LiveData<Boolean> = firstStart
    fun getShowPause(): LiveData<Boolean> = showPause
    fun getActivityConfig(): LiveData<ActivityConfig> = activityConfig
    fun getLesson(): LiveData<VMResult<VpaLesson>> = lesson
    fun getViewToShow(): LiveData<VpaViewToShow> = viewToShow
    fun getNetworkError(): LiveData<*> = networkError

    fun getCurrentLesson(): VpaLesson? = currentLesson

    private val offset get() = currentLesson?.resource?.vpa?.current?.startOffset ?: 0

    fun getCurrentResource(): VpaQuestion? = currentLesson?.resource?.questions?.getOrNull(offset)

    /** Whether the current question is the last of its section. */
    fun isLatestInSection(): Boolean {
        val questions = currentLesson?.resource?.questions ?: return true
        return questions.getOrNull(offset + 1)?.section != questions.getOrNull(offset)?.section
    }

    /** Before the first answer the user says how much English they know. */
    val needsInitialLevel get() = offset == 0 && !initialLevelSent

    fun prepareForMovingFromMyLevel(vpa: VpaScores.VpaScore) {
        fromMyLevel = true
        scores.value = vpa
        show(VpaViewToShow.SummaryView())
    }

    fun setFromDeeplink(fromDeeplink: Boolean) {
        this.fromDeeplink = fromDeeplink
    }

    fun onResume() {
        if (currentLesson == null && !fromMyLevel && currentView != VpaViewToShow.Loading) loadLesson()
    }

    private fun loadLesson() {
        show(VpaViewToShow.Loading)
        launch {
            try {
                val vpa = Interactors.client.getVpaLesson()
                setLesson(vpa)
                if (offset >= vpa.resource.vpa.current.questionsNumber) {
                    showSummary()
                } else {
                    firstStart.postValue(offset == 0)
                    show(VpaViewToShow.StartView())
                }
            } catch (t: Throwable) {
                lesson.postValue(VMResult.Error)
            }
        }
    }

    private fun setLesson(vpa: VpaLesson) {
        currentLesson = vpa
        lesson.postValue(VMResult.Success(vpa))
    }

    fun setInitialLevel(difficulty: String) {
        launch {
            try {
                Interactors.client.setInitialVpa(difficulty)
                initialLevelSent = true
                show(VpaViewToShow.StartView())
            } catch (t: Throwable) {
                networkError.postValue(t)
            }
        }
    }

    /** The start screen's button: the current section's first open question. */
    fun onStartSection() {
        getCurrentResource()?.let { showQuestion(it) }
    }

    private fun showQuestion(question: VpaQuestion) {
        val type = when (question.section) {
            Lesson.Section.GRAMMAR -> Vars.EActivityType.WORDMATCH
            Lesson.Section.LISTENING -> Vars.EActivityType.LISTENINGCOMP
            Lesson.Section.READING -> Vars.EActivityType.READING_COMPREHENSION
        }
        activityConfig.postValue(ActivityConfig(slug = type.slug))
        show(VpaViewToShow.ActivityView(question))
    }

    /**
     * Sends the answer to the current question and moves on: to the next question, to the start
     * screen after the last one of a section, or to the summary at the end.
     */
    suspend fun onAnswerQuestion(answer: String, start: Long, end: Long, latestInBlock: Boolean) {
        val question = getCurrentResource() ?: return
        try {
            Interactors.client.sendVpaAnswer(VpaAnswer(question.id, answer, start, end))
            val vpa = Interactors.client.getVpaLesson()
            setLesson(vpa)
            when {
                offset >= vpa.resource.vpa.current.questionsNumber -> showSummary()
                latestInBlock -> show(VpaViewToShow.StartView("force"))
                else -> getCurrentResource()?.let { showQuestion(it) }
            }
        } catch (t: Throwable) {
            networkError.postValue(t)
        }
    }

    private suspend fun showSummary() {
        show(VpaViewToShow.Loading)
        try {
            Interactors.client.getVpaScores().map { it.results }.maxByOrNull { it.dateCompleted }?.let { scores.postValue(it) }
            show(VpaViewToShow.SummaryView("force"))
        } catch (t: Throwable) {
            networkError.postValue(t)
            show(VpaViewToShow.Finish)
        }
    }

    /** The summary's button: my level when the user came from there, else where the user goes next. */
    fun onSummaryNext() {
        launch {
            show(
                when {
                    fromMyLevel -> VpaViewToShow.MyLevelPage
                    UserInteractor.user.isVpaOnly -> VpaViewToShow.Logout
                    needsAnalysisPending() -> VpaViewToShow.NeedsAnalysis
                    else -> VpaViewToShow.Home
                }
            )
        }
    }

    private suspend fun needsAnalysisPending(): Boolean {
        if (UserInteractor.user.naProgressId == null) return false
        return try {
            Interactors.client.getNeedsAnalysisProgress().moduleProgresses.orEmpty().any { !it.isComplete }
        } catch (t: Throwable) {
            false
        }
    }

    /** Back pauses a question, asks before leaving the start screen, and leaves the rest. */
    fun onGoBack() {
        when (currentView) {
            is VpaViewToShow.ActivityView -> showPause.value = true
            is VpaViewToShow.StartView -> show(VpaViewToShow.FinishDialog)
            is VpaViewToShow.SummaryView -> onSummaryNext()
            else -> show(VpaViewToShow.Finish)
        }
    }

    fun onPauseContinue() {
        showPause.value = false
    }

    /** Every answer is on the server already, so quitting only leaves. */
    fun onPauseQuit() {
        showPause.value = false
        show(if (fromDeeplink) VpaViewToShow.Home else VpaViewToShow.Finish)
    }

    /** "Do it later": the server is told, and the user goes home. */
    fun dismissVpa() {
        launch {
            try {
                Interactors.client.dismissVpa()
                show(VpaViewToShow.Home)
            } catch (t: Throwable) {
                networkError.postValue(t)
            }
        }
    }

    private fun show(view: VpaViewToShow) {
        if (view !is VpaViewToShow.FinishDialog) currentView = view
        viewToShow.postValue(view)
    }
}
