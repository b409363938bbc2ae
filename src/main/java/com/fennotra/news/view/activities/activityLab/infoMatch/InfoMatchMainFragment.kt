/*
 * Runs an info-matching exercise: answer chips move from a pool into one slot per question, by
 * drag or double tap, and InfoMatchMainViewModel checks them. setupUI builds the question rows,
 * then lays out the chips once uiState reaches TASK_STARTED. On each later state it rewires the
 * confirm button to submit, to retry after marking results, or to report progress. Both ways of
 * moving a chip call updateQuestionsFilledCount, which drives whether confirm is enabled. A
 * keyword card shows definitions and plays audio, and a coroutine loop scrolls the page while a
 * drag sits near the top or bottom of the window.
 */
package com.fennotra.news.view.activities.activityLab.infoMatch

import android.content.ClipData
import android.content.ClipDescription
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.flexbox.FlexboxLayout
import com.fennotra.news.R
import com.fennotra.news.databinding.FragmentInfoMatchMainBinding
import com.fennotra.news.databinding.ItemActivityLabAnswerBinding
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.isR
import com.fennotra.news.mixin.mediaPlayer
import com.fennotra.news.mixin.postDelayed
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.activityLabActivities.ActivityLabKeyword
import com.fennotra.news.view.activities.activityLab.ActivityLabBaseFragment
import com.fennotra.news.view.activities.activityLab.ActivityLabMainResourceFragment
import com.fennotra.news.view.activities.activityLab.ActivityLabType
import com.fennotra.news.view.activities.activityLab.KeywordCallback
import com.fennotra.news.view.widget.listener.OnDoubleClickListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements KeywordCallback, so onKeywordClicked is how keyword taps reach the word card shown
 * over the task.
 */
class InfoMatchMainFragment :
    ActivityLabBaseFragment<FragmentInfoMatchMainBinding>(),
    KeywordCallback {
    companion object {
        const val tag = "info-match"

        /**
         * With scrollDelay and pixelsToScroll the drag auto-scroll moves 8 px per tick.
         * scrollPercent sets the edge bands: in a 2000 px window the top 500 px scroll up and the
         * bottom 500 px scroll down.
         */
        private const val scrollDelay = 8L
        private const val pixelsToScroll = 8
        private const val scrollPercent = 0.25

        /**
         * Creates the fragment with an empty Bundle, so arguments is never null.
         */
        fun newInstance() = InfoMatchMainFragment().apply { arguments = Bundle() }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentInfoMatchMainBinding
        get() = FragmentInfoMatchMainBinding::inflate
    /**
     * Holds this exercise's questions, answer options, results and UI state, scoped to this
     * fragment. The separate viewModel supplies the resource questions and word definitions.
     */
    internal val imMainViewModel: InfoMatchMainViewModel by viewModels()

    /**
     * Assigned in setupKeywordPlayer during setupUI and released in onDestroyView, so it must not
     * be touched before setupUI runs.
     */
    private lateinit var keywordPlayer: Player

    /**
     * windowHeight and threshold are filled by calculateScrollMetrics and read by checkForScroll
     * on every polling tick.
     */
    private var windowHeight = 0
    private var threshold = 0.0
    /**
     * Null means no drag is currently over the scroll view, and the polling loop then does
     * nothing.
     */
    private var currentY: Float? = null
    private var scrollJob: Job? = null

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        when {
            // Only on first creation; after a restore the child fragment manager brings back the
            // existing resource fragment, so replacing it again is skipped.
            savedInstanceState == null -> {
                // Add the fragment for resource selection
                childFragmentManager.beginTransaction()
                    .replace(
                        R.id.imMainResourceFragmentContainer,
                        ActivityLabMainResourceFragment.newInstance(),
                        "al_main_resource"
                    )
                    .commitAllowingStateLoss()
            }
        }
    }

    /**
     * The order matters here. initTask must run before initQuestions because rows are built from
     * imMainViewModel.questions, and the uiState observer comes last so the rows exist before
     * answers or results are applied to them.
     */
    override fun setupUI() {
        super.setupUI()

        with(binding) {
            // Init styles
            imWordCard.root.background =
                context?.let {
                    AppCompatResources.getDrawable(it, R.drawable.white_rounded)
                }

            // Init view model
            imMainViewModel.isAllQuestionsFilled()
                .observe(viewLifecycleOwner) {
                    // Confirm is clickable only while the view model reports every question slot
                    // filled.
                    imTask.imConfirm.isEnabled = it
                }

            // Init views
            alTaskTitleContainer.alTaskTitleText.text = getString(R.string.info_match_title)
            alTaskTitleContainer.alTaskTitleIcon.setImageResource(R.drawable.ic_info_match_main)
            alTaskTitleContainer.closeButton.setOnClickListener {
                showLeaveDialog()
            }

            // Init task
            imMainViewModel.initTask(viewModel.resourceHelper?.infoMatchQuestions)
            // Row order follows the questions list; extractAnswers, setUpResults and
            // clearIncorrectAnswers all rely on the row index matching the result index.
            initQuestions()

            // Setup sound player
            setupKeywordPlayer()

            // Calculate areas for scrolling while dragging
            calculateScrollMetrics()

            // Enable scrolling while dragging
            enableScrollOnDrag()

            // Every state sets a new click listener on imConfirm, replacing the one from the
            // previous state.
            imTask.apply {
                imMainViewModel.uiState
                    .observe(viewLifecycleOwner) { uiState ->
                        when (uiState) {
                            InfoMatchUIState.TASK_STARTED -> {
                                imConfirm.text = getString(R.string.activity_lab_confirm)
                                // Adds one chip to the pool for each available answer option.
                                updateAnswers(imMainViewModel.availableAnswersOptions)
                                imConfirm.setOnClickListener {
                                    imMainViewModel.confirmAnswers(
                                        extractAnswers()
                                    )
                                }
                            }

                            InfoMatchUIState.TASK_INCORRECT -> {
                                imConfirm.text = getString(R.string.activity_lab_try_again)
                                // The same results list is captured for the retry click, so
                                // exactly the rows marked here are cleared.
                                val results = imMainViewModel.results
                                setUpResults(results)
                                imConfirm.setOnClickListener {
                                    // The view model is reset first, then the rows it marked as
                                    // wrong are emptied in the view.
                                    imMainViewModel.tryAgain()
                                    clearIncorrectAnswers(results)
                                }
                            }

                            InfoMatchUIState.TASK_CORRECT -> {
                                imConfirm.text = getString(R.string.post_pop_next)
                                setUpResults(imMainViewModel.results)
                                imConfirm.setOnClickListener {
                                    // Progress is stored before the communicator is told, so
                                    // whoever receives sendProgress can read it.
                                    viewModel.setActivityLabQuizProgress(imMainViewModel.progress)
                                    fragmentCommunicator?.sendProgress(ActivityLabType.INFO_MATCH)
                                }
                            }

                            else -> {}
                        }
                    }
            }
        }
    }

    /**
     * Inflates one question row per question text. Each row gets an m24 bottom margin and the
     * question drag listener on its container, which makes the container a drop target.
     */
    private fun initQuestions() {
        with(binding.imTask) {
            imMainViewModel.questions
                .forEach { questionText ->
                    val question =
                        layoutInflater.inflate(
                            R.layout.item_info_match_question,
                            imQuestions,
                            false
                        )
                    (question.layoutParams as LinearLayout.LayoutParams).apply {
                        setMargins(
                            0,
                            0,
                            0,
                            resources.getDimension(R.dimen.m24).toInt()
                        )
                        question.layoutParams = this
                    }

                    question.findViewById<TextView>(R.id.imQuestionTitle).text =
                        getString(R.string.info_match_question_title, questionText)

                    question.findViewById<FrameLayout>(R.id.imQuestionContainer).setOnDragListener(
                        questionDragListener
                    )
                    // Rows are appended in question order, so child index i corresponds to
                    // question i.
                    imQuestions.addView(question)
                }
        }
    }

    /**
     * Creates one chip per answer text in the imAnswers pool. A long press starts a drag that
     * questionDragListener handles, and a double tap moves the chip between the pool and the first
     * empty slot.
     */
    private fun updateAnswers(answers: List<String>) {
        with(binding.imTask) {
            answers
                .forEach { answerText ->
                    val itemBinding = ItemActivityLabAnswerBinding.inflate(
                        layoutInflater,
                        imAnswers,
                        false
                    )
                    val answer = itemBinding.root
                    answer.text = answerText
                    // params is the chip's own LayoutParams object, so later setMargins calls on
                    // it change this chip's spacing directly.
                    val params = (answer.layoutParams as FlexboxLayout.LayoutParams).apply {
                        setMargins(
                            0,
                            0,
                            0,
                            resources.getDimension(R.dimen.m8).toInt()
                        )
                        answer.layoutParams = this
                    }
                    imAnswers.addView(answer)
                    answer.setOnLongClickListener { view ->
                        val text = answer.text
                        // The chip text travels as plain text so answersDragListener accepts the
                        // drag, and the chip view itself is the local state that
                        // questionDragListener reads on drop.
                        val item =
                            ClipData.Item(text)
                        val mimetypes = arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN)
                        val clipData = ClipData(text, mimetypes, item)
                        val shadowBuilder = View.DragShadowBuilder(view)
                        view.startDragAndDrop(
                            clipData,
                            shadowBuilder,
                            view,
                            0
                        )
                    }

                    answer.setOnClickListener(
                        OnDoubleClickListener {
                            // The chip's current parent decides the direction: inside the pool it
                            // goes to a slot, otherwise it returns to the pool.
                            val parentLayout = answer.parent as View
                            if (parentLayout.id == R.id.imAnswers) {
                                // Scans rows top to bottom and fills the first empty holder; if
                                // every holder is occupied, the tap does nothing.
                                for (i in 0 until imQuestions.childCount) {
                                    val questionHolder =
                                        imQuestions
                                            .getChildAt(
                                                i
                                            )
                                            .findViewById<FlexboxLayout>(
                                                R.id.imQuestionHolder
                                            )

                                    if (questionHolder.childCount == 0) {
                                        imAnswers.removeView(answer)
                                        // Caps the chip width to the holder width minus m40. For
                                        // example, a 600 px holder with an m40 of 80 px cuts a 700
                                        // px chip to 520 px.
                                        if (answer.width > questionHolder.width - resources.getDimension(
                                                R.dimen.m40
                                            ).toInt()
                                        ) {
                                            answer.width =
                                                questionHolder.width - resources
                                                    .getDimension(R.dimen.m40)
                                                    .toInt()
                                        }

                                        // Chips inside a slot use the smaller m2 bottom margin;
                                        // the pool uses m8.
                                        params.setMargins(
                                            0,
                                            0,
                                            0,
                                            resources.getDimension(R.dimen.m2).toInt()
                                        )

                                        questionHolder.addView(answer)
                                        val hint =
                                            imQuestions
                                                .getChildAt(
                                                    i
                                                )
                                                .findViewById<View>(
                                                    R.id.imQuestionHint
                                                )
                                        hint.visibility = View.GONE
                                        // One more slot is filled; the loop stops so a single tap
                                        // fills only one slot.
                                        imMainViewModel.updateQuestionsFilledCount(1)
                                        break
                                    }
                                }
                            } else {
                                // In this branch the chip sits in a question holder, whose parent
                                // is the row's FrameLayout that holds the hint.
                                val previousParent = answer.parent as FlexboxLayout
                                previousParent.removeView(answer)
                                val hint =
                                    previousParent.parent.let { parent ->
                                        (parent as FrameLayout).findViewById<View>(
                                            R.id.imQuestionHint
                                        )
                                    }
                                hint.visibility = View.VISIBLE
                                params.setMargins(
                                    0,
                                    0,
                                    0,
                                    resources.getDimension(R.dimen.m8).toInt()
                                )
                                imAnswers.addView(answer)
                                // A slot was emptied, so the filled count goes down by one.
                                imMainViewModel.updateQuestionsFilledCount(-1)
                            }
                        }
                    )
                    // The pool only answers DRAG_STARTED with a MIME check, so it registers as a
                    // drag participant.
                    imAnswers.setOnDragListener(answersDragListener)
                }
        }
    }

    /**
     * Starts with the player from mediaPlayer(). When a context is available, it releases that
     * player and swaps in a fresh ExoPlayer, and the listener is attached to whichever player
     * remains.
     */
    private fun setupKeywordPlayer() {
        keywordPlayer = requireContext().mediaPlayer()
        context?.let {
            val exoPlayer = ExoPlayer.Builder(it).build()
            keywordPlayer.release()
            keywordPlayer = exoPlayer
        }
        keywordPlayer.addListener(
            object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    super.onPlaybackStateChanged(playbackState)
                    // When playback ends, the player rewinds and pauses so the audio button can
                    // play the clip again.
                    if (playbackState == Player.STATE_ENDED) {
                        keywordPlayer.seekToPrevious()
                        keywordPlayer.pause()
                    }
                    if (playbackState == Player.STATE_READY) {
                        // The audio button becomes enabled once a clip is ready to play.
                        binding.imWordCard.alWordCardAudioBtn.isEnabled = true
                    }
                }
            }
        )
    }

    /**
     * Hides the word card, then plays the slide-out animation on it.
     */
    private val hideKeywordCard = Runnable {
        with(binding) {
            imWordCard.root.apply {
                gone()
                startAnimation(
                    AnimationUtils.loadAnimation(this@InfoMatchMainFragment.context, R.anim.slide_out_bottom)
                )
            }
        }
    }

    /**
     * Returned as a Runnable so onKeywordClicked can post it with a delay. The card content is
     * filled in before the card becomes visible and slides in.
     */
    private fun showKeywordCard(
        keyword: ActivityLabKeyword,
        shouldPlaySound: Boolean,
    ) = Runnable {
        updateWordCard(keyword, shouldPlaySound)
        with(binding) {
            imWordCard.root.apply {
                visible()
                startAnimation(
                    AnimationUtils.loadAnimation(this@InfoMatchMainFragment.context, R.anim.slide_in_top)
                )
            }
        }
    }

    override fun onKeywordClicked(
        keyword: ActivityLabKeyword,
        shouldPlaySound: Boolean,
    ) {
        with(binding) {
            // An open card is updated in place; a hidden card is shown after 500 ms with the new
            // keyword.
            if (imWordCard.root.visibility == View.VISIBLE) {
                updateWordCard(keyword, shouldPlaySound)
            } else {
                postDelayed(500L, showKeywordCard(keyword, shouldPlaySound))
            }
        }
    }

    private fun updateWordCard(
        keyword: ActivityLabKeyword,
        shouldPlaySound: Boolean,
    ) {
        // Sound plays only when the caller asks for it; the card text is updated either way.
        if (shouldPlaySound) playSound(keyword.audioUrl)
        initWordCard(keyword)
    }

    /**
     * The listeners are set again for each keyword, so the audio button always plays the keyword
     * currently shown.
     */
    private fun initWordCard(keyword: ActivityLabKeyword) {
        with(binding.imWordCard) {
            alWordCardClose.setOnClickListener {
                postDelayed(0L, hideKeywordCard)
            }
            alWordCardAudioBtn.setOnClickListener {
                playSound(keyword.audioUrl)
            }
            // Capitalises only the first character, so "apple" becomes "Apple"; a null label gives
            // an empty title.
            alWordCardTitle.text =
                keyword.label.orEmpty().replaceFirstChar {
                    it.uppercase()
                }
            alWordCardDescription.text =
                viewModel.definitionForWord(
                    keyword.label ?: ""
                )
        }
    }

    private fun calculateScrollMetrics() {
        // When isR() is true, the height comes from currentWindowMetrics bounds; otherwise it
        // comes from the default display's DisplayMetrics.
        windowHeight =
            if (isR()) {
                val windowMetrics =
                    requireActivity().getSystemService(WindowManager::class.java).currentWindowMetrics
                windowMetrics.bounds.height()
            } else {
                val display = requireActivity().windowManager.defaultDisplay
                val outMetrics = DisplayMetrics()
                display.getMetrics(outMetrics)
                outMetrics.heightPixels
            }
        // For a 2000 px window, threshold is 2000 × 0.25 = 500 px.
        threshold = windowHeight * scrollPercent
    }

    private fun enableScrollOnDrag() {
        // Polls the drag position every scrollDelay ms on the main thread until the view is
        // destroyed. At 8 px per 8 ms tick, this scrolls at up to about 1000 px per second.
        scrollJob =
            viewLifecycleOwner.lifecycleScope.launch {
                while (true) {
                    checkForScroll()
                    delay(scrollDelay)
                }
            }

        // Only records the drag's y position for the polling loop. It still forwards the event to
        // the view and returns true, so the scroll view keeps receiving location updates for the
        // whole drag.
        binding.scrollView.setOnDragListener { v, event ->
            when {
                event.action == DragEvent.ACTION_DRAG_LOCATION -> {
                    currentY = event.y
                }

                event.action == DragEvent.ACTION_DRAG_ENDED -> {
                    // Clearing y when the drag ends stops the auto-scroll.
                    currentY = null
                }
            }
            v.onDragEvent(event)
            true
        }
    }

    /**
     * Called every scrollDelay ms. With windowHeight 2000 and threshold 500, y = 300 scrolls up 8
     * px, y = 1700 scrolls down 8 px, and y = 1000 does nothing.
     */
    private fun checkForScroll() {
        currentY?.let { y ->
            when {
                y < threshold -> binding.scrollView.scrollBy(0, -pixelsToScroll)
                y > windowHeight - threshold -> binding.scrollView.scrollBy(0, pixelsToScroll)
            }
        }
    }

    /**
     * Acts only on DROP into a question container. Every other action returns true so the
     * container keeps getting drag events.
     */
    private val questionDragListener =
        View.OnDragListener { v, event ->
            when (event.action) {
                DragEvent.ACTION_DROP -> {
                    val dropTarget = v.findViewById<FlexboxLayout>(R.id.imQuestionHolder)
                    // The dragged chip, passed as local state by startDragAndDrop in
                    // updateAnswers.
                    val item = event.localState as TextView
                    val previousParent = item.parent as FlexboxLayout
                    // The target's hint is hidden up front because the slot ends up holding a chip
                    // in both the move and the swap case.
                    v.findViewById<TextView>(R.id.imQuestionHint).apply {
                        visibility = View.GONE
                    }
                    // Same width cap as the double-tap path: holder width minus m40.
                    if (item.width >
                        dropTarget.width -
                        resources
                            .getDimension(R.dimen.m40)
                            .toInt()
                    ) {
                        item.width =
                            dropTarget.width -
                            resources
                                .getDimension(R.dimen.m40)
                                .toInt()
                    }

                    (item.layoutParams as FlexboxLayout.LayoutParams).apply {
                        setMargins(
                            0,
                            0,
                            0,
                            resources.getDimension(R.dimen.m2).toInt()
                        )
                    }

                    when {
                        // For an empty slot, the chip moves in, and the pool's child count before
                        // and after tells whether it came from the pool. Only that case raises the
                        // filled count; a move from another slot keeps the count.
                        dropTarget.childCount == 0 -> {
                            val previousChildren = binding.imTask.imAnswers.childCount
                            previousParent.removeView(item)
                            dropTarget.addView(item)
                            if (previousChildren > binding.imTask.imAnswers.childCount) {
                                imMainViewModel.updateQuestionsFilledCount(1)
                            }
                            // When the chip came from another slot, that slot is now empty, so its
                            // hint is shown again.
                            if (previousParent.id != R.id.imAnswers) {
                                previousParent.parent.let { parent ->
                                    (parent as FrameLayout).findViewById<View>(R.id.imQuestionHint)
                                }
                                    .visibility = View.VISIBLE
                            }
                        }
                        // For an occupied slot, the two chips swap: the displaced chip goes to
                        // where the dragged one came from, either the pool or another slot, so the
                        // filled count is unchanged. A drop back onto its own slot falls through
                        // both cases.
                        dropTarget != previousParent -> {
                            val removed = dropTarget.getChildAt(0)
                            dropTarget.removeView(removed)
                            previousParent.removeView(item)
                            dropTarget.addView(item)
                            previousParent.addView(removed)
                        }
                    }
                    v.invalidate()
                    true
                }
                else -> {
                    v.invalidate()
                    true
                }
            }
        }

    /**
     * Accepts a drag only if its clip carries plain text; all other events are consumed.
     */
    private val answersDragListener =
        View.OnDragListener { v, event ->
            when (event.action) {
                DragEvent.ACTION_DRAG_STARTED -> event.clipDescription.hasMimeType(
                    ClipDescription.MIMETYPE_TEXT_PLAIN
                )
                else -> {
                    v.invalidate()
                    true
                }
            }
        }

    /**
     * Reads the chip text of each row in row order. It relies on every row holding an alAnswer
     * chip, which the confirm button's enabled state ties to.
     */
    private fun extractAnswers(): List<String> {
        with(binding.imTask.imQuestions) {
            val total = this.childCount
            val answersList = mutableListOf<String>()
            for (i in 0 until total) {
                val answer =
                    this
                        .getChildAt(i)
                        .findViewById<TextView>(R.id.alAnswer)
                        .text
                        .toString()
                answersList.add(answer)
            }
            return answersList
        }
    }

    /**
     * Marks each row with a correct or incorrect icon and background, using results index i for
     * row i. Correct rows stop accepting drops, and wrong rows get the incorrect text colour.
     */
    private fun setUpResults(results: List<Boolean>) {
        results.forEachIndexed { index, isCorrect ->
            with(binding.imTask.imQuestions) {
                val container =
                    this.getChildAt(index).findViewById<FrameLayout>(R.id.imQuestionContainer)
                val element = container.findViewById<ImageView>(R.id.imResult)
                val answer = container.findViewById<TextView>(R.id.alAnswer)
                val resource =
                    if (isCorrect) {
                        R.drawable.ic_correct_info_match
                    } else {
                        R.drawable.ic_incorrect_info_match
                    }
                element.setImageResource(resource)

                val background =
                    if (isCorrect) {
                        R.drawable.bg_answer_correct_info_match
                    } else {
                        R.drawable.bg_answer_incorrect_info_match
                    }
                answer.setBackgroundResource(background)
                if (isCorrect) {
                    container.setOnDragListener(null)
                } else {
                    answer.setTextColor(
                        ContextCompat.getColor(context, R.color.info_match_answer_text_incorrect)
                    )
                }
                // Every marked chip loses its tap, long-press and drag handlers, so none can be
                // moved while results are shown.
                answer.setOnClickListener(null)
                answer.setOnLongClickListener(null)
                answer.setOnDragListener(null)
            }
        }
    }

    /**
     * For each wrong row, clears the result icon, removes the chip from the holder and shows the
     * hint again. Correct rows are left as marked.
     */
    private fun clearIncorrectAnswers(results: List<Boolean>) {
        results.forEachIndexed { index, isCorrect ->
            with(binding.imTask.imQuestions) {
                if (!isCorrect) {
                    val container =
                        this.getChildAt(index).findViewById<FrameLayout>(R.id.imQuestionContainer)
                    val element = container.findViewById<ImageView>(R.id.imResult)
                    // Resource id 0 clears the image.
                    element.setImageResource(0)

                    val answer = container.findViewById<TextView>(R.id.alAnswer)
                    container.findViewById<FlexboxLayout>(R.id.imQuestionHolder)
                        .removeView(answer)

                    val hint = container.findViewById<View>(R.id.imQuestionHint)
                    hint.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun playSound(audioUrl: String?) {
        // A null URL is ignored. Otherwise the new item replaces whatever the player held, then it
        // is prepared and played.
        audioUrl?.let {
            keywordPlayer.setMediaItem(MediaItem.fromUri(it))
            keywordPlayer.prepare()
            keywordPlayer.play()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The keyword player is made with each view, in setupUI.
        keywordPlayer.release()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The polling loop has already ended with the view; this only makes sure of it.
        scrollJob?.cancel()
    }
}
