/*
 * Runs one spelling exercise: the user hears a keyword's audio, reads its definition and builds
 * the word, either by moving letter tiles between an options row and an input grid or by typing on
 * the keyboard. SpellingMainViewModel owns the task. The fragment forwards taps, drags and typed
 * text to it and redraws from two LiveData streams: uiState for task phases and letters for the
 * current input. Options exist only as views, and an option counts as used when its text is empty.
 * While a tile is dragged near the top or bottom edge, a coroutine loop and a drag listener scroll
 * the screen.
 */
package com.fennotra.news.view.activities.activityLab.spelling

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.ClipData
import android.content.ClipDescription
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.view.DragEvent
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowMetrics
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.window.layout.WindowMetricsCalculator

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.flexbox.FlexboxLayout
import com.fennotra.news.R
import com.fennotra.news.databinding.FragmentSpellingMainBinding
import com.fennotra.news.databinding.ItemActivityLabAnswerBinding
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.isR
import com.fennotra.news.mixin.mediaPlayer
import com.fennotra.news.mixin.postDelayed
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.activityLabActivities.spelling.CharModel
import com.fennotra.news.view.activities.activityLab.ActivityLabBaseFragment
import com.fennotra.news.view.activities.activityLab.ActivityLabType
import com.fennotra.news.view.widget.getViewByCoordinates
import com.fennotra.news.view.widget.hideKeyboard
import com.fennotra.news.view.widget.showKeyboardAndFocus

import java.util.NoSuchElementException

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SpellingMainFragment : ActivityLabBaseFragment<FragmentSpellingMainBinding>() {

    /**
     * Task state for this screen, scoped to the fragment; the separate viewModel supplies the
     * keywords and receives the finished progress.
     */
    private val sViewModel by viewModels<SpellingMainViewModel>()
    /**
     * Assigned in setupKeywordPlayer and stopped and released in onDestroy; as a lateinit
     * property, reading it before setupUI throws UninitializedPropertyAccessException.
     */
    private lateinit var keywordPlayer: Player
    /**
     * Replaced each time the options switch toggles, and userInput.adapter is reassigned along
     * with it, because the letters observer always submits to whatever instance this field holds.
     */
    private lateinit var answerLettersAdapter: SpellingLetterAdapter
    /**
     * Mirrors the last value passed to updateEditText: true means tile mode, so swaps inside the
     * input grid go to the view model instead of the edit text.
     */
    private var isKeyboardHidden: Boolean = true
    private var textWatcher: TextWatcher? = null
    /**
     * Number of keywords finished with Continue; steps 1 through this value are painted primary in
     * the progress bar.
     */
    private var passedStepsCount = 0
    /**
     * Adapter position of the input tile being dragged, set when its drag starts and cleared after
     * an accepted drop into the grid; while it is null, drops on the options row are refused.
     */
    private var inputDragPosition: Int? = null
    /**
     * Child index of the dragged option, captured in the options listener's ACTION_DRAG_STARTED;
     * for drags that start in the input grid it becomes -1, because that view is not a child of
     * letterOptions.
     */
    private var optionDragPosition: Int? = null
    private var scrollJob: Job? = null
    /**
     * Height in pixels of the band at the top and bottom edges where a drag starts scrolling; a
     * 2000 px window gives 500.
     */
    private var threshold = 0.0
    private var windowHeight = 0
    /**
     * Y of the latest drag location over scrollView; null when no drag is in progress, which keeps
     * checkForScroll idle.
     */
    private var currentY: Float? = null
    /**
     * Number of divider rows now in dividersContainer, kept equal to the input grid's row count by
     * updateInputDividers.
     */
    private var userInputRowCount = 0

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSpellingMainBinding =
        FragmentSpellingMainBinding::inflate

    override fun setupUI() {
        super.setupUI()
        // If the resource helper or its keyword list is null, initTask is skipped.
        viewModel.resourceHelper?.activityLabKeywords?.let {
            sViewModel.initTask(it)
        }
        setupKeywordPlayer()
        setupPlayerButtons()
        setupToolbarViews()
        subscribeForKeyboardVisibility()
        // Sets windowHeight and threshold before the scroll loop below starts reading them.
        calculateScrollMetrics()
        enableScrollOnDrag()
        // Assigned before the two observers are registered, because their callbacks submit lists
        // into this adapter and attach it to the grid. A tap on an input tile removes that letter
        // from the input and returns it to the options row.
        answerLettersAdapter = getAnswerLetterAdapter { letterInput, pos ->
            onInputItemClicked(letterInput, pos)
        }
        subscribeForUiState()
        subscribeForLettersUpdate()
        // Uses passedStepsCount, which starts at 0 on a new fragment, so every step begins gray.
        initProgressView()

        // sDoBetter becomes visible only in the orange and red incorrect states.
        binding.sMainAreaLayout.sDoBetter.setOnClickListener {
            sViewModel.onDoBetterClicked()
        }
    }

    /**
     * Fades the task hint out once the input holds a real letter and back in when it is all
     * placeholders, each over ANIMATION_DURATION. gone() runs only when the fade-out ends and
     * visible() as soon as the fade-in starts, so the hint is visible for the whole time its alpha
     * changes.
     */
    private fun updateHintViewVisibility(isUserInputNotEmpty: Boolean) =
        with(binding.sMainAreaLayout) {
            if (isUserInputNotEmpty) {
                // Refreshes windowHeight and threshold each time the input becomes non-empty, so
                // drag scrolling uses the current window bounds.
                calculateScrollMetrics()
                sTaskHint.animate().alpha(0f).setDuration(ANIMATION_DURATION)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            sTaskHint.gone()
                        }
                    })
            } else {
                sTaskHint.animate().alpha(1f).setDuration(ANIMATION_DURATION)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            super.onAnimationStart(animation)
                            sTaskHint.visible()
                        }
                    })
            }

        }

    /**
     * user clicked on the letter in the area where input letters are added
     */
    private fun onInputItemClicked(letterInput: String, position: Int) {
        // The view model drops the letter at this grid position and the letter goes back into the
        // first empty option slot; if no slot is empty, addOption leaves it out of the row.
        sViewModel.onRemoveInputByPosition(position)
        addOption(letterInput)
    }

    /**
     * swaps letter from text input area with letter from the options area
     */
    private fun onSwapInputAndOption(
        letterInput: String,
        letterOption: TextView,
        dragPosition: Int,
        optionTargetPosition: Int
    ) {
        // An empty option slot means the input letter is simply moved out, so its position is
        // removed rather than filled with an empty string. Either way, the dragged input letter
        // ends up in the option slot at optionTargetPosition.
        if (letterOption.text.isNotEmpty()) {
            addInputByPosition(letterOption, dragPosition)
        } else {
            sViewModel.onRemoveInputByPosition(dragPosition)
        }
        // Must run after addInputByPosition has read the option's text, because that call empties
        // the slot that is written here.
        updateOptionByPosition(letterInput, optionTargetPosition)
    }

    /**
     * adds input letter by position updates View Model and removes option item from options area
     */
    private fun addInputByPosition(
        letterOption: TextView,
        position: Int,
    ) {
        // The view model receives the text before removeOption empties the slot; in the reverse
        // order it would be passed an empty string.
        sViewModel.onUpdateInputByPosition(letterOption.text.toString(), position)
        removeOption(letterOption)
    }

    /**
     * user clicked on the letter option in the options area - adds it to the input area
     */
    private fun onLetterOptionClicked(letterOption: TextView) {
        // Empty slots are used-up options, so tapping them does nothing.
        if (letterOption.text.toString().isNotEmpty()) {
            sViewModel.onAddToInput(letterOption.text.toString())
            removeOption(letterOption)
        }
    }

    /**
     * clears the option and shows it as hidden
     */
    private fun removeOption(letterOption: TextView) {
        // The slot is emptied and restyled but stays in letterOptions, so child indices stay
        // stable and optionDragPosition and optionTargetPosition keep pointing at the same slots.
        letterOption.apply {
            text = ""
            background = ContextCompat.getDrawable(
                requireActivity(),
                R.drawable.bg_spelling_letter_hidden
            )
        }
    }

    /**
     * adds option to the first available position in the options area
     */
    private fun addOption(letter: String) {
        with(binding.sMainAreaLayout) {
            // Takes the first option, in layout order, whose text is null or empty: for a row [a,
            // '', '', d] the letter goes to index 1. When every slot is filled, first throws
            // NoSuchElementException, which is caught, and the letter is not placed.
            try {
                val emptyView = letterOptions.children.map { v -> v as TextView }
                    .first { textView -> textView.text.isNullOrEmpty() }
                emptyView.apply {
                    text = letter
                    background = ContextCompat.getDrawable(
                        requireActivity(),
                        R.drawable.bg_answer_activity_lab
                    )
                }
            } catch (e: NoSuchElementException) {
            }
        }
    }

    /**
     * updates option by a position parameter
     */
    private fun updateOptionByPosition(letter: String, position: Int) {
        (binding.sMainAreaLayout.letterOptions.getChildAt(position) as TextView).apply {
            // position is a child index of letterOptions, and the cast expects the TextView
            // children built in initLetterOptions; the slot is shown as filled whatever text it
            // held before.
            text = letter
            background = ContextCompat.getDrawable(
                requireActivity(),
                R.drawable.bg_answer_activity_lab
            )
        }
    }

    /**
     * A null onClickListener keeps input tiles draggable but turns taps into no-ops, which is how
     * keyboard mode builds it.
     */
    private fun getAnswerLetterAdapter(onClickListener: ((String, Int) -> Unit)?): SpellingLetterAdapter {
        return SpellingLetterAdapter({ letter, pos -> onClickListener?.invoke(letter, pos) }, { view, letter, dragPosition ->
            inputDragPosition = dragPosition
            val item = ClipData.Item(letter)
            val mimeTypes = arrayOf("text/plain")
            val data = ClipData(letter, mimeTypes, item)
            val shadowBuilder = View.DragShadowBuilder(view)
            // Flags 0 means no global drag flag, so the drag stays within this app's window.
            view.startDragAndDrop(data, shadowBuilder, view, 0)

        })
    }

    /**
     * calculates how many input letter columns we have on screen
     */
    private fun calculateAnswerInputColumnCount(): Int {
        // Divides the window width minus m16 on both sides by one tile width, m40 plus m4. For
        // example, a 1080 px window with 120, 12 and 48 px dimensions gives (1080 - 96) / 132 = 7
        // columns after integer division.
        val metrics = WindowMetricsCalculator.getOrCreate()
            .computeCurrentWindowMetrics(requireActivity())
        val width = metrics.bounds.width()
        val letterDimension = resources.getDimension(R.dimen.m40).toInt()
        val padding = resources.getDimension(R.dimen.m4).toInt()
        val paddingEnd = resources.getDimension(R.dimen.m16).toInt()
        val letterWidth = letterDimension + padding
        return (width - (paddingEnd * 2)) / letterWidth
    }

    /**
     * adds one step view per keyword, highlighting the steps already passed
     */
    private fun initProgressView() {
        // Each step takes an equal share (weight 1) of sLessonProgress with 2 px side margins. The
        // tags step1 to stepN let incrementPassedSteps find a step later.
        val count = sViewModel.keywordsCount
        for (i in 1..count) {
            val view = View(context)
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                1f
            )
            params.setMargins(2, 0, 2, 0)
            if (i <= passedStepsCount) {
                view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primary))
            } else {
                view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.dark_gray))
            }
            view.tag = "$STEP_TAG$i"
            binding.sLessonProgress.addView(view, params)
        }
    }

    private fun incrementPassedSteps() {
        // Recolors only the step just passed; going from 2 to 3 paints the view tagged step3. Once
        // the count passes keywordsCount, it keeps growing but no view changes.
        passedStepsCount++
        if (passedStepsCount <= sViewModel.keywordsCount) {
            val view = binding.sLessonProgress.findViewWithTag<View?>("$STEP_TAG$passedStepsCount")
            if (view != null) {
                view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primary))
            }
        }
    }

    private fun setupKeywordPlayer() {
        // The player from mediaPlayer() is released and replaced by a new ExoPlayer whenever
        // context is non-null; the listener below goes on whichever player is assigned at that
        // point.
        keywordPlayer = requireContext().mediaPlayer()
        context?.let {
            keywordPlayer.release()
            keywordPlayer = ExoPlayer.Builder(it).build()
        }
        keywordPlayer.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                // When playback ends, the player seeks back and pauses, so a later tap replays
                // from the start.
                if (playbackState == Player.STATE_ENDED) {
                    keywordPlayer.seekToPrevious()
                    keywordPlayer.pause()
                }
                // The word audio button is enabled once a player reports STATE_READY.
                if (playbackState == Player.STATE_READY) {
                    binding.sWordAudioBtn.isEnabled = true
                }
            }

        })
    }

    private fun setupPlayerButtons() = with(binding) {
        sWordAudioBtn.setOnClickListener {
            // Both buttons read currentKeyword at tap time, so they always follow the keyword the
            // view model is on.
            playAudio(sViewModel.currentKeyword.audioUrl)
        }
        sTurtleAudioBtn.setOnClickListener {
            // Same audio at SLOW_SPEED_RATE, half the normal speed.
            playAudio(sViewModel.currentKeyword.audioUrl, SLOW_SPEED_RATE)
        }
    }

    /**
     * Each call sets the media item and prepares it again, even for the same URL; a null uri does
     * nothing. speedRate 1f plays at normal speed.
     */
    private fun playAudio(uri: String?, speedRate: Float = 1f) {
        uri?.let {
            val mediaItem = MediaItem.fromUri(it)
            val parameters = PlaybackParameters(speedRate)
            keywordPlayer.apply {
                playbackParameters = parameters
                setMediaItem(mediaItem)
                prepare()
                play()
            }
        }
    }

    private fun calculateScrollMetrics() {
        // The isR() branch reads the bounds of WindowManager.currentWindowMetrics; the other reads
        // heightPixels from the default display's DisplayMetrics.
        windowHeight = if (isR()) {
            val windowMetrics: WindowMetrics =
                requireActivity().getSystemService(WindowManager::class.java).currentWindowMetrics
            windowMetrics.bounds.height()
        } else {
            val display = requireActivity().windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            outMetrics.heightPixels
        }
        // For a 2400 px high window, threshold is 600, so drags above y=600 scroll up and drags
        // below y=1800 scroll down.
        threshold = windowHeight * SCROLL_PERCENT
    }

    private fun enableScrollOnDrag() {
        // Polls the last drag Y every SCROLL_DELAY ms on the main thread, moving PX_TO_SCROLL px per
        // tick (about 1000 px/s). It runs until the view is destroyed.
        scrollJob = viewLifecycleOwner.lifecycleScope.launch {
            while (true) {
                checkForScroll()
                delay(SCROLL_DELAY)
            }
        }

        // Only ACTION_DRAG_LOCATION and ACTION_DRAG_ENDED change currentY. The event is still
        // handed to the view's own onDragEvent, and returning true keeps scrollView receiving the
        // rest of the drag.
        binding.scrollView.setOnDragListener { v, evt ->
            if (evt.action == DragEvent.ACTION_DRAG_LOCATION) {
                currentY = evt.y
            } else if (evt.action == DragEvent.ACTION_DRAG_ENDED) {
                // Clearing Y when the drag ends stops the loop from scrolling after the tile is
                // released.
                currentY = null
            }
            v.onDragEvent(evt)
            true
        }
    }

    private fun checkForScroll() {
        // With windowHeight 2000 and threshold 500, y=300 scrolls up 8 px per tick and y=1700
        // scrolls down 8 px; from 500 to 1500 nothing moves.
        currentY?.let { y ->
            if (y < threshold) {
                binding.scrollView.scrollBy(0, -PX_TO_SCROLL)
            } else if (y > windowHeight - threshold) {
                binding.scrollView.scrollBy(0, PX_TO_SCROLL)
            }
        }
    }

    private fun setupToolbarViews() = with(binding.sTaskTitleContainer) {
        this.alTaskTitleText.text = getString(R.string.spelling_title)
        this.alTaskTitleIcon.setImageResource(R.drawable.ic_spelling)
        // Closing goes through showLeaveDialog rather than leaving the screen directly.
        this.closeButton.setOnClickListener {
            showLeaveDialog()
        }
    }

    /**
     * Called on every TASK_STARTED. Checked means tile mode with options shown; unchecked means
     * keyboard mode with the options row hidden.
     */
    private fun setUpSwitch() = with(binding.sMainAreaLayout) {
        optionsSwitchLayout.visible()
        // These assignments come before setOnCheckedChangeListener below, so they never reach the
        // listener installed here.
        showOptionsSwitch.isChecked = true
        showOptionsSwitch.isEnabled = true
        showOptionsSwitch.setOnCheckedChangeListener { _, isChecked ->
            sViewModel.clearInput()
            // updateEditText takes isChecked as its keyboard-hidden flag, so checking detaches the
            // text watcher and unchecking attaches it.
            updateEditText(isChecked)
            if (isChecked) {
                answerLettersAdapter =
                    getAnswerLetterAdapter { letterInput, pos ->
                        onInputItemClicked(
                            letterInput,
                            pos
                        )
                    }
                // Returning to tile mode asks the view model to restart the current task.
                sViewModel.restartTask()
            } else {
                answerLettersAdapter = getAnswerLetterAdapter(null)
                letterOptions.gone()
            }
            // The grid must get the new adapter, or it would keep showing the replaced instance
            // while submitList goes to the new one.
            userInput.adapter = answerLettersAdapter
            // The keyboard is shown when the switch turns off and hidden when it turns on.
            updateKeywordVisibility(!isChecked)
        }
    }

    private fun disableSwitch() = with(binding.sMainAreaLayout) {
        // The listener is removed first, so unchecking here neither clears the input nor opens the
        // keyboard.
        showOptionsSwitch.setOnCheckedChangeListener(null)
        showOptionsSwitch.isChecked = false
        showOptionsSwitch.isEnabled = false
    }

    /**
     * false attaches keyboard input handling, and true clears the text and detaches the watcher.
     */
    private fun updateEditText(isKeyboardHidden: Boolean) {
        this.isKeyboardHidden = isKeyboardHidden
        with(binding) {
            if (!isKeyboardHidden) {
                // A new watcher is made on each attach and stored in textWatcher, so the later
                // detach removes that exact instance.
                textWatcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // The whole field text, lowercased, is sent after every change, so the
                        // view model always gets the full current word rather than a delta.
                        sViewModel.onKeyboardInput(s.toString().lowercase())
                    }
                }
                inputEditText.addTextChangedListener(textWatcher)
                // Delete keys resend the current text as well; returning false lets the edit text
                // still handle the key itself.
                inputEditText.setOnKeyListener { _, keyCode, _ ->
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        sViewModel.onKeyboardInput(inputEditText.text.toString().lowercase())
                    }
                    false
                }
            } else {
                // The text is cleared while the watcher is still attached, so the view model is
                // sent an empty string one last time before the watcher is removed.
                inputEditText.text.clear()
                inputEditText.removeTextChangedListener(textWatcher)

            }
        }
    }

    private fun updateEditTextValue(dragPosition: Int, targetPosition: Int) =
        with(binding) {
            // Swaps the characters at two indices of the typed text: "cta" with dragPosition 1 and
            // targetPosition 2 becomes "cat". Both indices must lie within the text. setText fires
            // the watcher, which forwards the swapped word, and the cursor is then moved to the
            // end.
            val initText = inputEditText.text.toString()
            val builder = java.lang.StringBuilder(initText)
            builder.setCharAt(dragPosition, initText[targetPosition])
            builder.setCharAt(targetPosition, initText[dragPosition])
            inputEditText.setText(builder)
            inputEditText.setSelection(inputEditText.length())
        }

    private fun updateKeywordVisibility(shouldShow: Boolean) {
        with(binding) {
            if (shouldShow) {
                // Focus is cleared from both the activity and its window before the edit text
                // takes focus.
                requireActivity().currentFocus?.clearFocus()
                requireActivity().window.currentFocus?.clearFocus()
                inputEditText.showKeyboardAndFocus()
            } else {
                inputEditText.hideKeyboard()
            }
        }
    }

    private fun subscribeForKeyboardVisibility() = with(binding) {
        // When the IME shows, the root gets a bottom margin of the IME height minus m16, applied
        // after 300 ms together with a 600 ms smooth scroll to the bottom; an 800 px IME with a 48
        // px m16 gives 752 px. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(root) { _, inset ->
            val isKeyboardVisible = inset.isVisible(WindowInsetsCompat.Type.ime())
            val imeHeight = inset.getInsets(WindowInsetsCompat.Type.ime()).bottom
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            if (isKeyboardVisible) {
                params.setMargins(0, 0, 0, imeHeight  - resources.getDimension(R.dimen.m16).toInt())
                postDelayed(300L) {
                    root.layoutParams = params
                    scrollView.smoothScrollTo(0, scrollView.bottom, 600)
                }
            } else {
                params.setMargins(0, 0, 0, 0)
                // Rechecking the switch while it is off and setUpSwitch's listener is attached
                // fires that listener, so closing the keyboard returns to tile mode.
                sMainAreaLayout.showOptionsSwitch.isChecked = true
                root.layoutParams = params
            }
            inset
        }
    }

    private fun subscribeForUiState() {
        sViewModel.uiState.observe(viewLifecycleOwner) {
            // Every state first updates the result button and the feedback panel; the when below
            // then adjusts the main area.
            updateResultButton(it)
            updateFeedbackView(it)
            when (it) {
                SpellingUIState.TASK_STARTED -> {
                    with(binding) {
                        // TASK_STARTED rebuilds the input grid and the options row for the current
                        // keyword and resets the switch to tile mode.
                        sKeywordDefinition.text = sViewModel.currentKeyword.definition
                        sMainAreaLayout.sDoBetter.gone()
                        sMainAreaLayout.letterOptions.visible()
                        initInputAnswerLayout()
                        initLetterOptions(sViewModel.availableLetterOptions)
                        setUpSwitch()
                    }
                }
                SpellingUIState.TASK_CORRECT -> {
                    // After a correct check, every option slot is emptied and shown as hidden.
                    binding.sMainAreaLayout.letterOptions.children.forEach { textView ->
                        removeOption(textView as TextView)
                    }
                }
                SpellingUIState.TASK_INCORRECT_ORANGE -> {
                    binding.sMainAreaLayout.sDoBetter.visible()
                    binding.sMainAreaLayout.letterOptions.children.forEach { textView ->
                        removeOption(textView as TextView)
                    }
                }
                SpellingUIState.TASK_INCORRECT_RED -> {
                    binding.sMainAreaLayout.sDoBetter.visible()
                    binding.sMainAreaLayout.letterOptions.children.forEach { textView ->
                        removeOption(textView as TextView)
                    }
                }
                SpellingUIState.SEE_ANSWER -> {
                    binding.sMainAreaLayout.sDoBetter.gone()
                    binding.sMainAreaLayout.optionsSwitchLayout.gone()
                    binding.sMainAreaLayout.letterOptions.gone()
                }
                SpellingUIState.TASK_SOLVED -> {
                    // Progress is copied to the shared view model before fragmentCommunicator is
                    // notified; if fragmentCommunicator is null, nothing is sent.
                    viewModel.activityLabProgress = sViewModel.progress
                    fragmentCommunicator?.sendProgress(ActivityLabType.SPELLING)
                }
                else -> {
                    // Any other state leaves the main area as it is.
                    return@observe
                }
            }
        }
    }

    private fun updateResultButton(uiState: SpellingUIState) = with(binding.sMainAreaLayout) {
        when (uiState) {
            SpellingUIState.TASK_STARTED -> {
                // Check answer starts disabled; the letters observer enables it once the input
                // holds a real letter.
                sResult.isEnabled = false
                sResult.text = getString(R.string.spelling_check_answer)
                sResult.setOnClickListener {
                    // The switch is turned off and disabled before the check, so toggling it can
                    // no longer clear the input.
                    disableSwitch()
                    sViewModel.onCheckAnswerClicked()
                }
            }
            SpellingUIState.TASK_CORRECT -> {
                sResult.text = getString(R.string.continueText)
                sResult.setOnClickListener {
                    onContinue()
                }
            }
            SpellingUIState.TASK_INCORRECT_ORANGE -> {
                sResult.text = getString(R.string.activity_lab_see_the_answer)
                sResult.setOnClickListener {
                    sViewModel.onSeeAnswerClicked()
                }
            }
            SpellingUIState.TASK_INCORRECT_RED -> {
                sResult.text = getString(R.string.activity_lab_see_the_answer)
                sResult.setOnClickListener {
                    sViewModel.onSeeAnswerClicked()
                }
            }
            SpellingUIState.SEE_ANSWER -> {
                sResult.text = getString(R.string.continueText)
                sResult.setOnClickListener {
                    onContinue()
                }
            }
            else -> {
                return@with
            }
        }
    }

    private fun updateFeedbackView(uiState: SpellingUIState) = with(binding) {
        when (uiState) {
            SpellingUIState.TASK_CORRECT -> {
                sFeedbackLayout.visible()
                setupFeedbackView(R.layout.layout_spelling_feedback_correct_green, true)
            }
            SpellingUIState.TASK_STARTED, SpellingUIState.SEE_ANSWER -> {
                // The container is emptied before it is hidden, so the next feedback view is added
                // to an empty container.
                sFeedbackLayout.removeAllViews()
                sFeedbackLayout.gone()
            }
            SpellingUIState.TASK_INCORRECT_ORANGE -> {
                sFeedbackLayout.visible()
                setupFeedbackView(R.layout.layout_spelling_feedback_incorrect_orange, false)
            }
            SpellingUIState.TASK_INCORRECT_RED -> {
                sFeedbackLayout.visible()
                setupFeedbackView(R.layout.layout_spelling_feedback_incorrect_red, false)
            }
            else -> {
                return@with
            }
        }
    }

    private fun setupFeedbackView(layoutResId: Int, isTaskCorrect: Boolean) = with(binding) {
        val view = layoutInflater.inflate(layoutResId, sFeedbackLayout, false)
        if (!isTaskCorrect) {
            val wrongPlacedLetters: List<String> = sViewModel.incorrectLetters
            val textView = view.findViewById<TextView>(R.id.sFeedbackText)
            // an empty entry means letters are missing from the input
            if (!wrongPlacedLetters.contains("")) {
                // For incorrectLetters ["b", "d"], wrongLettersText is "b, d". The bold span
                // covers the last 4 characters of the formatted string, which expects the string
                // resource to end with the letters.
                val wrongLettersText = wrongPlacedLetters.filter { it.isNotEmpty() }.joinToString(", ")
                val fullText = getString(R.string.spelling_wrong_position_android, wrongLettersText)
                val spannable = SpannableString(fullText)
                spannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    spannable.length - wrongLettersText.length,
                    spannable.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                textView.text = spannable

            } else {
                // With incorrectLetters such as ["b", "", "d"], the missed-letters text is shown
                // instead.
                textView.text = getString(R.string.spelling_missed_letters)
            }
        }
        // The correct layout is added exactly as inflated, with no text set.
        sFeedbackLayout.addView(view)
    }


    private fun subscribeForLettersUpdate() = with(binding.sMainAreaLayout) {
        sViewModel.letters.observe(viewLifecycleOwner) { letters ->
            val isUserInputNotEmpty = letters.any { it !is CharModel.Empty }
            updateHintViewVisibility(isUserInputNotEmpty)
            sResult.isEnabled = isUserInputNotEmpty
            answerLettersAdapter.submitList(letters)
            // The number of divider rows follows the full list size, placeholders included.
            updateInputDividers(letters.size)
        }
    }

    private fun initInputAnswerLayout() = with(binding.sMainAreaLayout) {
        // grid with as many input letter columns as fit on the screen
        userInput.layoutManager = GridLayoutManager(requireActivity(), calculateAnswerInputColumnCount())
        userInput.adapter = answerLettersAdapter
        // Drops onto the grid are handled by answersDragListener.
        userInput.setOnDragListener(answersDragListener)
    }

    private fun updateInputDividers(lettersCount: Int) {
        val rowCount = getUserInputRowCount(lettersCount)
        // Only the difference is added or removed: going from 1 row to 3 inflates two dividers,
        // and going from 3 to 2 removes the last one.
        if (userInputRowCount < rowCount) {
            addInputXDividers(rowCount - userInputRowCount)
        } else if (userInputRowCount > rowCount) {
            removeInputXDividers(userInputRowCount - rowCount)
        }
        userInputRowCount = rowCount
    }

    private fun addInputXDividers(count: Int) {
        with(binding.sMainAreaLayout) {
            for (i in 0 until count) {
                val view = layoutInflater.inflate(
                    R.layout.item_spelling_user_input_row_divider,
                    dividersContainer,
                    false
                )
                dividersContainer.addView(view)
            }
        }
    }

    private fun removeInputXDividers(count: Int) {
        with(binding.sMainAreaLayout) {
            for (i in 0 until count) {
                try {
                    // last throws NoSuchElementException on an empty container; it is caught, so
                    // extra removals are skipped.
                    val view = dividersContainer.children.last()
                    dividersContainer.removeView(view)
                } catch (e: NoSuchElementException) {
                }
            }
        }
    }

    // input letters row(s)
    private fun getUserInputRowCount(letterInputCount: Int): Int {
        val columnCount = calculateAnswerInputColumnCount()
        // Ceiling division with a minimum of 1. With 7 columns, 14 letters give 2 rows, 15 give 3,
        // and 0 gives 1.
        val placeholderRest = if (letterInputCount % columnCount == 0) 0 else 1
        val count = letterInputCount / columnCount + placeholderRest
        return if (count > 0) count else 1
    }

    // options row(s)
    private fun initLetterOptions(letters: List<String>) {
        with(binding.sMainAreaLayout) {
            // Old options are removed first, so each TASK_STARTED replaces the row instead of
            // appending to it.
            letterOptions.removeAllViews()
            letters.forEach { letterOption ->
                val root = ItemActivityLabAnswerBinding.inflate(layoutInflater, letterOptions, false).root
                root.text = letterOption
                val params = root.layoutParams as FlexboxLayout.LayoutParams
                params.width = resources.getDimension(R.dimen.m40).toInt()
                params.setMargins(0, 0, 0, resources.getDimension(R.dimen.m8).toInt())
                root.layoutParams = params
                // A tap moves the option into the input. A long press starts a drag carrying the
                // option's text, with the view as local state so drop handlers can read its parent
                // and index.
                root.setOnClickListener { local ->
                    onLetterOptionClicked(local as TextView)

                }
                root.setOnLongClickListener {
                    val item = ClipData.Item(root.text)
                    val mimeTypes = arrayOf("text/plain")
                    val data = ClipData(root.text, mimeTypes, item)
                    val shadowBuilder = View.DragShadowBuilder(it)
                    it.startDragAndDrop(data, shadowBuilder, it, 0)
                }
                letterOptions.addView(root)
                // Set once per option; if the letters list is empty, this call leaves the row
                // without the drag listener.
                letterOptions.setOnDragListener(optionsDragListener)
            }
            letterOptions.visible()
        }
    }

    private val optionsDragListener = View.OnDragListener { view, event ->
        when (event.action) {
            DragEvent.ACTION_DRAG_STARTED -> {
                // ACTION_DRAG_STARTED reaches this listener for every drag, including drags from
                // the input grid. The drag is accepted only when the clip carries text/plain.
                optionDragPosition = binding.sMainAreaLayout.letterOptions.indexOfChild(event.localState as TextView)
                return@OnDragListener event.clipDescription.hasMimeType(
                    ClipDescription.MIMETYPE_TEXT_PLAIN
                )
            }
            DragEvent.ACTION_DRAG_ENTERED -> {}
            DragEvent.ACTION_DRAG_LOCATION -> {}
            DragEvent.ACTION_DRAG_EXITED -> {}
            DragEvent.ACTION_DROP -> {
                // Dropping an option back onto the options row is refused.
                if (binding.sMainAreaLayout.letterOptions == (event.localState as View).parent) {
                    return@OnDragListener false
                }

                val targetView: View?
                val itemPosition: Int?

                if (inputDragPosition == null) {
                    // Only input tiles set inputDragPosition, so without it the drop is refused.
                    return@OnDragListener false
                } else {
                    // Finds the option under the drop point; when no view is there, indexOfChild
                    // returns -1.
                    targetView = getViewByCoordinates(binding.sMainAreaLayout.letterOptions, event.x, event.y)
                    itemPosition = binding.sMainAreaLayout.letterOptions.indexOfChild(targetView)
                }

                // The letter is read from the clip data, not from the dragged view.
                val dragItem = event.clipData.getItemAt(0)

                // On an option, the two swap: the option's letter takes the input slot, or the
                // slot is removed if the option was empty, and the input letter fills that option.
                if (targetView != null) {
                    // dropped on view
                    onSwapInputAndOption(
                        dragItem.text.toString(),
                        targetView as TextView,
                        inputDragPosition!!,
                        itemPosition
                    )
                    return@OnDragListener true
                } else {
                    // dropped on empty space
                    sViewModel.onRemoveInputByPosition(inputDragPosition!!)
                    addOption(dragItem.text.toString())
                    inputDragPosition = null
                    optionDragPosition = null
                }
                view.invalidate()
                return@OnDragListener true
            }
            DragEvent.ACTION_DRAG_ENDED -> {}
            else -> {}
        }
        // For all other actions, the row is redrawn and true is returned.
        view.invalidate()
        true
    }

    private val answersDragListener =
        View.OnDragListener { targetView, event ->
            when (event.action) {
                DragEvent.ACTION_DRAG_STARTED -> {
                    // Any drag carrying text/plain is accepted, whether it started in the grid or
                    // in the options row.
                    return@OnDragListener event.clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)
                }
                DragEvent.ACTION_DRAG_ENTERED -> {}
                DragEvent.ACTION_DRAG_LOCATION -> {}
                DragEvent.ACTION_DRAG_EXITED -> {}
                DragEvent.ACTION_DROP -> {
                    val userInputRow = binding.sMainAreaLayout.userInput
                    val dragView = event.localState as TextView
                    val dragParent = dragView.parent

                    // The child index under the drop point is used as the adapter position; -1
                    // means there is no tile there.
                    val adapterTargetView =
                        getViewByCoordinates(binding.sMainAreaLayout.userInput, event.x, event.y)
                    val adapterPosition = binding.sMainAreaLayout.userInput.indexOfChild(adapterTargetView)

                    // dropped on recyclerView
                    if (userInputRow == dragParent) {
                        // dragged from recyclerView

                        if (inputDragPosition == null) return@OnDragListener false
                        if (adapterPosition == -1) return@OnDragListener false
                        // Valid can swap if we either swap with letter on index or if we swap with empty view
                        val viewType = answerLettersAdapter.getItemViewType(adapterPosition)
                        // The drop is refused unless the target's view type is one of the four
                        // listed here.
                        if (viewType != SpellingLetterAdapter.LETTER &&
                            viewType != 5 &&
                            viewType != 6 &&
                            viewType != SpellingLetterAdapter.EMPTY
                        ) return@OnDragListener false

                        // swap input letters, in the view model or in the edit text
                        if (isKeyboardHidden) {
                            // isKeyboardHidden true means tile mode, so the view model owns the
                            // letters. Otherwise the text field holds the word, and its watcher
                            // reports the swapped text.
                            sViewModel.onSwapInputLetters(inputDragPosition!!, adapterPosition)
                        } else updateEditTextValue(inputDragPosition!!, adapterPosition)
                    } else {
                        // dragged from options
                        if (adapterPosition == -1) {
                            // An option dropped outside any tile is appended, exactly as a tap on
                            // it would be.
                            onLetterOptionClicked(dragView)
                            return@OnDragListener true
                        } else {
                            when (answerLettersAdapter.getItemViewType(adapterPosition)) {
                                SpellingLetterAdapter.LETTER -> {
                                    if (adapterTargetView == null) return@OnDragListener false
                                    // The option slot is found by its recorded index, so without
                                    // one the drop is refused.
                                    val letterOptionPosition = optionDragPosition ?: return@OnDragListener false
                                    // we dragged from options and we need to swap view with letter from options - swap input and option
                                    // swap letters - input and option
                                    onSwapInputAndOption(
                                        answerLettersAdapter.getItemValue(adapterPosition)
                                            ?: return@OnDragListener false,
                                        binding.sMainAreaLayout.letterOptions.getChildAt(letterOptionPosition) as TextView,
                                        adapterPosition,
                                        optionDragPosition!!
                                    )
                                }
                                SpellingLetterAdapter.EMPTY -> {
                                    // An option dropped on a placeholder fills that position and
                                    // clears the option slot.
                                    addInputByPosition(dragView, adapterPosition)
                                }
                                else -> {
                                    return@OnDragListener false
                                }
                            }
                        }
                    }
                    // Both positions are cleared after any accepted drop into the grid, so a later
                    // drop cannot reuse them.
                    inputDragPosition = null
                    optionDragPosition = null
                    targetView.invalidate()
                    return@OnDragListener true
                }
                DragEvent.ACTION_DRAG_ENDED -> {}
                else -> {}
            }
            targetView.invalidate()
            true
        }

    private fun onContinue() {
        // Paints the finished keyword's step in the progress bar, then hands over to
        // onContinueClicked.
        incrementPassedSteps()
        sViewModel.onContinueClicked()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is stopped and released; the scroll loop has already ended with the view.
        keywordPlayer.stop()
        keywordPlayer.release()
        // Cancelling a job that has already finished has no effect.
        scrollJob?.cancel()
    }

    companion object {
        const val tag = "spelling"
        /**
         * Prefix of the progress step tags, step1 to stepN.
         */
        private const val STEP_TAG = "step"
        /**
         * Playback speed for the slow audio button: half speed.
         */
        private const val SLOW_SPEED_RATE = 0.5f
        /**
         * Length in milliseconds of the hint fade in and out.
         */
        private const val ANIMATION_DURATION = 300L
        private const val SCROLL_PERCENT = 0.25 // view should be scrolled down/up if ur dragging it in under 25% of a screen top/bottom
        private const val PX_TO_SCROLL = 8 // px per scroll
        private const val SCROLL_DELAY = 8L // delay between scrolls

        /**
         * Creates the fragment with an empty arguments bundle.
         */
        fun newInstance(): SpellingMainFragment {
            return SpellingMainFragment().apply {
                arguments = Bundle()
            }
        }
    }
}
