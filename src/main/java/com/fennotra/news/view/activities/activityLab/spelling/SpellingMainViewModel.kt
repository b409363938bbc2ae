/*
 * Holds a spelling session over a keyword list. initTask resets it, and each keyword starts with
 * empty slots and shuffled letter options. The input methods replace the slot list with an edited
 * copy, so observers of letters see every change. onCheckAnswerClicked grades the slots against
 * the lowercased label and sets the UI state. onContinueClicked records the keyword's result and
 * moves on until TASK_SOLVED, and progress pairs every keyword with the results recorded so far.
 */
package com.fennotra.news.view.activities.activityLab.spelling

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fennotra.news.model.activityLabActivities.ActivityLabKeyword
import com.fennotra.news.model.activityLabActivities.pictureHunt.ActivityLabProgress
import com.fennotra.news.model.activityLabActivities.spelling.AnswerState
import com.fennotra.news.model.activityLabActivities.spelling.CharModel

/**
 * Spelling's rules. The input has a slot per character of the current keyword (a space is fixed);
 * letters come from the shuffled options or the keyboard. A check marks each letter right or wrong:
 * the first wrong check is orange, later ones red. "Do better" keeps the right letters and hands the
 * others back; a keyword counts as solved when it was spelled without a wrong check or seeing the answer.
 */
class SpellingMainViewModel : ViewModel() {
    private var keywords: List<ActivityLabKeyword> = emptyList()
    private var index = 0
    /**
     * Counts wrong checks plus seen answers for the current keyword. Zero at Continue means
     * solved; zero at check time picks orange.
     */
    private var wrongChecks = 0
    private val results = ArrayList<Boolean>()

    private val _letters = MutableLiveData<List<CharModel>>()
    val letters: LiveData<List<CharModel>> = _letters
    private val _uiState = MutableLiveData<SpellingUIState>()
    val uiState: LiveData<SpellingUIState> = _uiState

    val keywordsCount get() = keywords.size
    /**
     * Past the end of the list this is a blank keyword, so answer becomes empty instead of
     * throwing.
     */
    val currentKeyword get() = keywords.getOrElse(index) { ActivityLabKeyword() }
    /**
     * Slots are built and checked against this lowercased label, so a slot's letter must be
     * lowercase to count as right.
     */
    private val answer get() = currentKeyword.label.orEmpty().lowercase()

    var availableLetterOptions: List<String> = emptyList()
        private set

    /** The wrong letters of the last check; "" stands for letters missing. */
    var incorrectLetters: List<String> = emptyList()
        private set

    val progress get() = ActivityLabProgress(words = keywords.map { it.label.orEmpty() }, results = results)

    /**
     * Empty before the first restartTask.
     */
    private val slots get() = _letters.value.orEmpty()

    fun initTask(keywords: List<ActivityLabKeyword>) {
        this.keywords = keywords
        index = 0
        results.clear()
        startKeyword()
    }

    private fun startKeyword() {
        wrongChecks = 0
        restartTask()
    }

    fun restartTask() {
        // One slot per character of the answer: for "ice cream" that is 3 Empty slots, a Space,
        // then 5 Empty slots.
        _letters.value = answer.map { if (it == ' ') CharModel.Space() else CharModel.Empty() }
        // The options are exactly the answer's non-space letters, repeats included, so each one is
        // used once when all are placed.
        availableLetterOptions = answer.filter { it != ' ' }.map { it.toString() }.shuffled()
        _uiState.value = SpellingUIState.TASK_STARTED
    }

    private fun update(change: (MutableList<CharModel>) -> Unit) {
        // Edits a copy and posts the new list, so the list already handed to observers is never
        // changed.
        _letters.value = slots.toMutableList().also(change)
    }

    private fun letter(value: String) = CharModel.Letter(value = value, state = AnswerState.INIT)

    fun onAddToInput(letter: String) = update { list ->
        val free = list.indexOfFirst { it is CharModel.Empty }
        // Fills the leftmost empty slot. When every slot is taken, the letter is dropped.
        if (free >= 0) list[free] = letter(letter)
    }

    fun onRemoveInputByPosition(position: Int) = update { list ->
        if (list.getOrNull(position) is CharModel.Letter) list[position] = CharModel.Empty()
    }

    /**
     * A Space slot, or a position out of range, is left as it is.
     */
    fun onUpdateInputByPosition(letter: String, position: Int) = update { list ->
        if (list.getOrNull(position) !is CharModel.Space && position in list.indices) list[position] = letter(letter)
    }

    fun onSwapInputLetters(from: Int, to: Int) = update { list ->
        if (from in list.indices && to in list.indices && list[from] !is CharModel.Space && list[to] !is CharModel.Space) {
            // Swaps the two slots in one expression: also runs after list[to] is read, so each
            // slot gets the other's old value.
            list[from] = list[to].also { list[to] = list[from] }
        }
    }

    fun clearInput() = update { list ->
        list.replaceAll { if (it is CharModel.Letter) CharModel.Empty() else it }
    }

    /** Typed text fills the slots in order; what doesn't fit is left out. */
    fun onKeyboardInput(text: String) {
        // Typed spaces are ignored. For example, answer "ice cream" with text "icecr" gives i, c,
        // e, a Space, c, r, then three Empty slots.
        val typed = text.filter { it != ' ' }.iterator()
        _letters.value = answer.map {
            when {
                it == ' ' -> CharModel.Space()
                typed.hasNext() -> letter(typed.next().toString())
                else -> CharModel.Empty()
            }
        }
    }

    fun onCheckAnswerClicked() {
        // Chosen before wrongChecks is raised below, so the first failing check marks letters
        // orange and later ones mark them red.
        val wrongState = if (wrongChecks == 0) AnswerState.INCORRECT_ORANGE else AnswerState.INCORRECT_RED
        // A letter is right when it equals the answer's character at the same index. Empty slots
        // and spaces pass through unchanged.
        val checked = slots.mapIndexed { i, slot ->
            if (slot is CharModel.Letter) slot.copy(state = if (slot.value == answer[i].toString()) AnswerState.CORRECT_GREEN else wrongState) else slot
        }
        _letters.value = checked
        // Holds one entry per wrong letter and an empty entry per empty slot. For example, answer
        // "cat" with slots c, Empty, x gives an empty entry then "x".
        incorrectLetters = checked.mapNotNull {
            when {
                it is CharModel.Empty -> ""
                it is CharModel.Letter && it.state == wrongState -> it.value
                else -> null
            }
        }
        // With nothing wrong or missing, the keyword is correct. wrongChecks is incremented only
        // on a failing check, after its old value has picked orange (0) or red.
        _uiState.value = when {
            incorrectLetters.isEmpty() -> SpellingUIState.TASK_CORRECT
            wrongChecks++ == 0 -> SpellingUIState.TASK_INCORRECT_ORANGE
            else -> SpellingUIState.TASK_INCORRECT_RED
        }
    }

    fun onDoBetterClicked() {
        // Only CORRECT_GREEN letters stay; every other letter goes back to an empty slot.
        val kept = slots.map { if (it is CharModel.Letter && it.state != AnswerState.CORRECT_GREEN) CharModel.Empty() else it }
        val placed = kept.filterIsInstance<CharModel.Letter>().map { it.value }.toMutableList()
        // Each kept letter removes one matching option, so duplicates count. For example, answer
        // "letter" with one kept t leaves l, e, t, e, r as options.
        availableLetterOptions = answer.filter { it != ' ' }.map { it.toString() }.filter { !placed.remove(it) }.shuffled()
        _letters.value = kept
        _uiState.value = SpellingUIState.TASK_STARTED
    }

    fun onSeeAnswerClicked() {
        // Seeing the answer counts like a wrong check, so this keyword is recorded as not solved.
        wrongChecks++
        _letters.value = answer.map { if (it == ' ') CharModel.Space() else CharModel.Letter(value = it.toString(), state = AnswerState.CORRECT_WHITE) }
        _uiState.value = SpellingUIState.SEE_ANSWER
    }

    fun onContinueClicked() {
        // A keyword counts as solved only with no wrong check and no seen answer.
        results += wrongChecks == 0
        // TASK_SOLVED is set only after the last keyword; otherwise the next keyword starts fresh
        // with wrongChecks at 0.
        index++
        if (index >= keywords.size) _uiState.value = SpellingUIState.TASK_SOLVED else startKeyword()
    }
}
