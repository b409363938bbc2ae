/*
 * Drives InfoMatchMainViewModel and SpellingMainViewModel directly, without any screen, to pin
 * down their checking rules. The tests cover which answers count as wrong, what is handed back for
 * a retry, and which results end up in progress. AppRule still wraps each test, so the stub
 * server, the app's addresses and the Koin session module are set up around the view models.
 */
package com.fennotra.news.activitylab

import com.fennotra.news.AppRule
import com.fennotra.news.model.activityLabActivities.ActivityLabKeyword
import com.fennotra.news.model.activityLabActivities.infoMatch.InfoMatchQuestion
import com.fennotra.news.model.activityLabActivities.spelling.AnswerState
import com.fennotra.news.model.activityLabActivities.spelling.CharModel
import com.fennotra.news.view.activities.activityLab.infoMatch.InfoMatchMainViewModel
import com.fennotra.news.view.activities.activityLab.infoMatch.InfoMatchUIState
import com.fennotra.news.view.activities.activityLab.spelling.SpellingMainViewModel
import com.fennotra.news.view.activities.activityLab.spelling.SpellingUIState
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivityLabRulesTest {
    @get:Rule val rule = AppRule()

    @Test fun infoMatchChecksEachQuestionAndGivesBackOnlyWrongAnswers() {
        val vm = InfoMatchMainViewModel()
        // An observer is attached so the LiveData is active and its value can be read after each
        // change below.
        val filled = vm.isAllQuestionsFilled().apply { observeForever {} }
        vm.initTask(listOf(InfoMatchQuestion("a?", "A"), InfoMatchQuestion("b?", "B"), InfoMatchQuestion("c?", "C")))
        assertEquals(listOf("A", "B", "C"), vm.availableAnswersOptions.sorted())
        vm.updateQuestionsFilledCount(3)
        assertEquals(true, filled.value)
        // The answers are given in question order. Only "A" is right; "C" and "B" are swapped,
        // giving true, false, false.
        vm.confirmAnswers(listOf("A", "C", "B"))
        assertEquals(InfoMatchUIState.TASK_INCORRECT, vm.uiState.value)
        assertEquals(listOf(true, false, false), vm.results)
        vm.tryAgain()
        // Only the options of the wrong answers come back, in the order they were given: C, then
        // B.
        assertEquals(listOf("C", "B"), vm.availableAnswersOptions)
        // The retry makes the question set count as unfilled again until
        // updateQuestionsFilledCount reports it.
        assertEquals(false, filled.value)
        vm.updateQuestionsFilledCount(2)
        vm.confirmAnswers(listOf("A", "B", "C"))
        assertEquals(InfoMatchUIState.TASK_CORRECT, vm.uiState.value)
        // Progress ends with the results of the corrected attempt, all true.
        assertEquals(listOf(true, true, true), vm.progress.results)
    }

    /**
     * Renders the input row as a string: a letter shows its value, a space shows " ", and any
     * other slot shows "_". A blank "ice tea" therefore reads "___ ___".
     */
    private fun SpellingMainViewModel.typed() =
        letters.value!!.joinToString("") { if (it is CharModel.Letter) it.value else if (it is CharModel.Space) " " else "_" }

    @Test fun spellingChecksLettersAndKeepsTheRightOnes() {
        val vm = SpellingMainViewModel()
        vm.initTask(listOf(ActivityLabKeyword("ice tea"), ActivityLabKeyword("go")))
        assertEquals("___ ___", vm.typed())
        // The options are the first word's letters without its space, in an order the test doesn't
        // fix, hence sorted.
        assertEquals(listOf("a", "c", "e", "e", "i", "t"), vm.availableLetterOptions.sorted())
        "icetae".forEach { vm.onAddToInput(it.toString()) }
        vm.onCheckAnswerClicked()
        assertEquals(SpellingUIState.TASK_INCORRECT_ORANGE, vm.uiState.value)
        // The wrong letters are listed in input order.
        assertEquals(listOf("a", "e"), vm.incorrectLetters)
        vm.onDoBetterClicked()
        // Do better keeps the letters that were right, empties the wrong slots and offers their
        // letters again.
        assertEquals("ice t__", vm.typed())
        assertEquals(listOf("a", "e"), vm.availableLetterOptions.sorted())
        vm.onAddToInput("a")
        vm.onCheckAnswerClicked()
        // A second wrong check, this time with one slot still empty, turns the state red, and the
        // empty slot is listed as "".
        assertEquals(SpellingUIState.TASK_INCORRECT_RED, vm.uiState.value)
        assertEquals(listOf("a", ""), vm.incorrectLetters)
        vm.onDoBetterClicked()
        vm.onAddToInput("a")
        vm.onAddToInput("e")
        // The swaps take indices into the letters list, and the assertion below pins the row they
        // produce.
        vm.onSwapInputLetters(5, 6)
        vm.onSwapInputLetters(2, 3)
        assertEquals("ice tea", vm.typed())
        vm.onCheckAnswerClicked()
        assertEquals(SpellingUIState.TASK_CORRECT, vm.uiState.value)
        assertEquals(AnswerState.CORRECT_GREEN, (vm.letters.value!![0] as CharModel.Letter).state)
        vm.onContinueClicked()
        // Keyboard input longer than the word is cut to its length, so "gox" for "go" keeps "go".
        vm.onKeyboardInput("gox")
        assertEquals("go", vm.typed())
        vm.onCheckAnswerClicked()
        vm.onContinueClicked()
        assertEquals(SpellingUIState.TASK_SOLVED, vm.uiState.value)
        // The first word needed retries and counts false; the second was right at once and counts
        // true.
        assertEquals(listOf(false, true), vm.progress.results)
    }
}
