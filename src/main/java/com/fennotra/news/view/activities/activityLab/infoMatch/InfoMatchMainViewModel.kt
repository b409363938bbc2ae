package com.fennotra.news.view.activities.activityLab.infoMatch

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.fennotra.news.model.activityLabActivities.ActivityLabQuizProgress
import com.fennotra.news.model.activityLabActivities.infoMatch.InfoMatchQuestion

/**
 * Info match's rules: every question gets one of the answers; confirming checks each against its
 * question, and trying again hands back only the wrong ones.
 */
class InfoMatchMainViewModel : ViewModel() {
    private var task: List<InfoMatchQuestion> = emptyList()
    private var answers: List<String> = emptyList()
    private val filledCount = MutableLiveData(0)
    private val _uiState = MutableLiveData<InfoMatchUIState>()
    val uiState: LiveData<InfoMatchUIState> = _uiState

    val questions: List<String> get() = task.map { it.question }

    /** The answers to put in the pool: all at first, after a try only those that were wrong. */
    var availableAnswersOptions: List<String> = emptyList()
        private set

    /** Whether each question's answer was right, by question, after confirming. */
    var results: List<Boolean> = emptyList()
        private set

    val progress get() = ActivityLabQuizProgress(answers = answers, results = results)

    fun isAllQuestionsFilled(): LiveData<Boolean> = filledCount.map { task.isNotEmpty() && it == task.size }

    fun initTask(questions: List<InfoMatchQuestion>?) {
        task = questions.orEmpty()
        availableAnswersOptions = task.map { it.answer }.shuffled()
        results = emptyList()
        filledCount.value = 0
        _uiState.value = InfoMatchUIState.TASK_STARTED
    }

    fun updateQuestionsFilledCount(delta: Int) {
        filledCount.value = (filledCount.value ?: 0) + delta
    }

    fun confirmAnswers(answers: List<String>) {
        this.answers = answers
        results = task.mapIndexed { index, question -> answers.getOrNull(index) == question.answer }
        _uiState.value = if (results.all { it }) InfoMatchUIState.TASK_CORRECT else InfoMatchUIState.TASK_INCORRECT
    }

    fun tryAgain() {
        availableAnswersOptions = answers.filterIndexed { index, _ -> !results[index] }
        filledCount.value = results.count { it }
        _uiState.value = InfoMatchUIState.TASK_STARTED
    }
}
