/*
 * Runs an assessment made of a series of questions, driven entirely by VpaViewModel. onCreate sets
 * up the back button, screen orientation and bottom toolbar, then observes the view model's
 * LiveData streams and sends each emission to a handler. View changes pass through the loading
 * overlay into showNextView. That method either swaps a fragment into the container (start screen,
 * summary or question), shows a dialog, or starts another activity. The question shown last is
 * cached in _currentResource and backs the ActivityHandler overrides such as body, audio and
 * quizzes, while answerQuestion forwards answers back to the view model.
 */
package com.fennotra.news.view.units.vpa

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.fennotra.news.R
import com.fennotra.news.databinding.VpaGetReadyDialogBinding
import com.fennotra.news.datalayer.ResourceHelperRx
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.VMResult
import com.fennotra.news.mixin.Vars
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.isTiramisu
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.ActivityConfig
import com.fennotra.news.model.Lesson
import com.fennotra.news.model.Quiz
import com.fennotra.news.model.VoxyString
import com.fennotra.news.model.VpaLesson
import com.fennotra.news.model.VpaQuestion
import com.fennotra.news.model.VpaScores
import com.fennotra.news.view.activities.ActivityHandler
import com.fennotra.news.view.activities.ResourceFragment
import com.fennotra.news.view.activities.VoxyActivityFragment
import com.fennotra.news.view.activities.WordMatchFragment
import com.fennotra.news.view.base.VoxyActivity
import com.fennotra.news.view.custom.LoadingView
import com.fennotra.news.view.learnerHome.LearnerHomeActivity
import com.fennotra.news.view.needsAnalysis.NeedsAnalysisOrientationActivity
import com.fennotra.news.view.performance.PerformanceActivity

import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Exposes the current question through the ActivityHandler overrides below, and returns null for
 * resourceHelper.
 */
class VpaActivity : VoxyActivity(), ActivityHandler {

    val viewModel: VpaViewModel by viewModels()
    lateinit var activityConfig: ActivityConfig
    override val resourceHelper: ResourceHelperRx? = null

    /**
     * Only showActivity assigns this, so it holds the last question fragment; showNextView calls
     * stopPlaying on it when it is a ResourceFragment before switching views.
     */
    var latestFragment: VoxyActivityFragment? = null

    /**
     * Created disabled and enabled in onCreate after registration, so back presses go to
     * viewModel.onGoBack instead of the default finish.
     */
    private val callback = object: OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            viewModel.onGoBack()
        }
    }

    private var _currentResource: VpaQuestion? = null
    /**
     * Fills the cache from viewModel.getCurrentResource() on first read; while the view model
     * returns null, each read asks again, and showActivity overwrites the cache directly.
     */
    private val currentResource: VpaQuestion?
        get() {
            return if (_currentResource == null) {
                _currentResource = viewModel.getCurrentResource()
                _currentResource
            }
            else
                _currentResource
        }

    fun isLatestInSection() = viewModel.isLatestInSection()

    /**
     * Stays empty until showActivity stores the section description; the instructions menu dialog
     * shows whatever this holds when clicked.
     */
    private var instructions = ""

    override val difficulty: String = "hard"

    override val body: String
        get() = currentResource?.body ?: ""

    override var correctStrings: ArrayList<String> = arrayListOf()

    override val audio: String?
        get() = currentResource?.audio

    override val resourceTitle: String = ""

    override val resourceId: String = ""

    /**
     * A one-element list holding the question's VoxyString, or an empty list when there is no
     * current question or it has no question string.
     */
    override val allStrings: List<VoxyString>
        get() = currentResource?.question?.let { mutableListOf(it) } ?: arrayListOf()

    override val quizzes: List<Quiz>
        get() = currentResource?.quiz ?: listOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        onBackPressedDispatcher.addCallback(this, callback)
        callback.isEnabled = true

        // Phones are locked to portrait and devices that Utility.isBigDevice reports as big are
        // locked to landscape.
        requestedOrientation = if (!Utility.isBigDevice())
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        else
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        setContentView(R.layout.activitysequence)

        val toolbar: Toolbar = findViewById(R.id.vBottomBar)
        createMenuList(toolbar)

        // On Tiramisu and newer the typed overload is used; older versions use the untyped call
        // with a safe cast, so an extra of another type yields null.
        val vpa: VpaScores.VpaScore? = if (isTiramisu())
            intent.getSerializableExtra(EXTRA_VPA, VpaScores.VpaScore::class.java)
        else
            intent.getSerializableExtra(EXTRA_VPA) as? VpaScores.VpaScore

        // Only an intent built with a score triggers the my-level preparation; newInstance without
        // one leaves this null.
        if (vpa != null) {
            viewModel.prepareForMovingFromMyLevel(vpa)
        }
        // The launch counts as a deeplink whenever the intent carries a data URI.
        viewModel.setFromDeeplink(intent.data != null)

        // The current lesson is read from the view model at emission time, not passed in the
        // LiveData value.
        viewModel.getFirstStart().observe(this) { isFirstStart ->
            onFirstStart(isFirstStart, viewModel.getCurrentLesson())
        }
        viewModel.getShowPause().observe(this) { showDialog ->
            onShowPause(showDialog)
        }
        // activityConfig is lateinit, so any read before this observer first fires throws.
        viewModel.getActivityConfig().observe(this) { config -> activityConfig = config }
        viewModel.getLesson().observe(this) { lesson -> onLessonUpdated(lesson) }
        viewModel.getViewToShow().observe(this) { view -> onViewUpdated(view) }
        viewModel.getNetworkError().observe(this) {
            Toast.makeText(this, R.string.failedTryAgain, Toast.LENGTH_SHORT).show()
        }
    }

    private fun onViewUpdated(view: VpaViewModel.VpaViewToShow) {
        // Loading shows the overlay; every other view is applied only in the hide callback, so
        // fragment swaps happen after the overlay is gone.
        if (view is VpaViewModel.VpaViewToShow.Loading) {
            findViewById<LoadingView>(R.id.vLoading).showLoadingScreen(15_000)
        }
        else {
            findViewById<LoadingView>(R.id.vLoading).hideLoadingScreen {
                showNextView(view)
            }
        }
    }

    private fun showNextView(view: VpaViewModel.VpaViewToShow) {
        val previousFragment = latestFragment
        if (previousFragment is ResourceFragment) {
            previousFragment.stopPlaying()
        }

        if (view is VpaViewModel.VpaViewToShow.StartView) {
            showStartVpa(view.withAnimation)
        }
        else if (view is VpaViewModel.VpaViewToShow.Finish) {
            finish()
        }
        else if (view is VpaViewModel.VpaViewToShow.FinishDialog) {
            showFinishDialog()
        }
        else if (view is VpaViewModel.VpaViewToShow.ActivityView) {
            showActivity(view.question)
        }
        else if (view is VpaViewModel.VpaViewToShow.SummaryView) {
            showSummary(view.withAnimation)
        }
        else if (view is VpaViewModel.VpaViewToShow.MyLevelPage) {
            // SINGLE_TOP reuses an existing top PerformanceActivity; NeedsAnalysis and Home below
            // use CLEAR_TOP instead.
            startActivity(PerformanceActivity.newInstance(this).apply {
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            })
            finish()
        }
        else if (view is VpaViewModel.VpaViewToShow.Browser) {
            // Unlike the other navigation cases, Browser does not finish this activity, so it
            // stays beneath the browser.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(view.url)))
        }
        else if (view is VpaViewModel.VpaViewToShow.Logout) {
            logout()
        }
        else if (view is VpaViewModel.VpaViewToShow.NeedsAnalysis) {
            startActivity(NeedsAnalysisOrientationActivity.newInstance(this).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
            finish()
        }
        else if (view is VpaViewModel.VpaViewToShow.Home) {
            startActivity(LearnerHomeActivity.newInstance(this)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
            finish()
        }
    }

    private fun onLessonUpdated(result: VMResult<VpaLesson>) {
        if (result is VMResult.Success) {
            val vpa = result.data
            // The counter is 1-based: startOffset 0 with questionsNumber 20 passes 1 and 20 to
            // num_of_num.
            val currentVpa = vpa.resource.vpa.current

            findViewById<TextView>(R.id.vCount).text = getString(
                R.string.num_of_num,
                currentVpa.startOffset + 1,
                currentVpa.questionsNumber
            )
        }
        else  {
            // Any non-Success result shows a toast and closes the assessment.
            Toast.makeText(this, R.string.error_something_wrong, Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * Handles the view model's show-pause emissions; false emissions are ignored and true shows
     * the pause dialog.
     */
    private fun onShowPause(paused: Boolean) {
        if (!paused) {
            return
        }

        val alertDialog = AlertDialog.Builder(this@VpaActivity)
        alertDialog.setMessage(R.string.test_paused)
            .setPositiveButton(R.string.resume) { _, _ ->
                viewModel.onPauseContinue()
            }
            .setNegativeButton(R.string.saveAndQuit) { _, _ ->
                viewModel.onPauseQuit()
            }

        val alert = alertDialog.create()
        alert.show()
        // Button colours are set after show() because getButton returns null until the dialog has
        // been shown.
        alert.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(ContextCompat.getColor(this@VpaActivity, R.color.primary))
        alert.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(ContextCompat.getColor(this@VpaActivity, R.color.primary))
    }

    private fun onFirstStart(isFirstStart: Boolean, currentLesson: VpaLesson?) {
        // The get-ready dialog appears only when the emission is true and the view model already
        // has a lesson.
        if (isFirstStart && currentLesson != null) {
            // A null remaining-days value becomes -1, so the text below falls to the unlock
            // message. Example: 3 gives the plural text with 3, and 0 still uses the plural text.
            val daysLeft = currentLesson.resource.remainingToleranceDays ?: -1
            val hasDaysLeft = currentLesson.resource.remainingToleranceDays != null
            // A missing canDismissVpa value counts as dismissable.
            val canDismiss = currentLesson.resource.canDismissVpa ?: true

            val binding = VpaGetReadyDialogBinding.inflate(layoutInflater)

            // Not cancelable, so only the buttons act; Do later calls dismissVpa without
            // dismissing the dialog here, while Test my level only dismisses it.
            val builder = AlertDialog.Builder(this)
                .setView(binding.root)
                .setCancelable(false)

            val alert = builder.create()

            // The days message is shown only when a day count exists and the user is not VPA-only,
            // whatever text is set below.
            binding.vSecondMessageLayout.visibility =
                if (hasDaysLeft && !UserInteractor.user.isVpaOnly) View.VISIBLE else View.GONE

            binding.vSecondMessage.text = if (daysLeft >= 0) {
                resources.getQuantityString(R.plurals.vpa_dialog_days_before_block_text, daysLeft, daysLeft)
            }
            else {
                getString(R.string.vpa_dialog_take_test_to_unlock_text)
            }

            binding.vDoLaterButton.visibility = if (canDismiss && !UserInteractor.user.isVpaOnly) {
                View.VISIBLE
            }
            else {
                View.GONE
            }

            binding.vDoLaterButton.onClick {
                viewModel.dismissVpa()
            }
            binding.vTestMyLevelButton.onClick {
                alert.dismiss()
            }

            alert.show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Lets the view model react each time the activity returns to the foreground.
        viewModel.onResume()
    }

    /**
     * Resume only dismisses the dialog, while save-and-quit takes the same view-model path as
     * quitting from the pause dialog.
     */
    private fun showFinishDialog() {
        val alertDialog = AlertDialog.Builder(this@VpaActivity)
        alertDialog.setMessage(getString(R.string.sure_exit))
            .setPositiveButton(R.string.resume) { dialog, _ ->
                dialog.dismiss()
            }
            .setNegativeButton(R.string.saveAndQuit) { _, _ ->
                viewModel.onPauseQuit()
            }

        val alert = alertDialog.create()
        alert.show()

        alert.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(ContextCompat.getColor(this@VpaActivity, R.color.primary))
        alert.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(ContextCompat.getColor(this@VpaActivity, R.color.primary))
    }

    /**
     * Created once with the activity and reused each time the start view is shown, unlike the
     * summary, which gets a new fragment every time.
     */
    private val startVpaFragment = StartVpaFragment.newInstance()

    private fun showStartVpa(withAnimation: String? = null) {
        val transaction = supportFragmentManager.beginTransaction()
        // "back" slides the new screen in from the left, "force" from the right; null or any other
        // value uses no custom animation.
        if (withAnimation == "back") {
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
        }
        if (withAnimation == "force") {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
        }
        transaction.replace(ar.edu.cuionline.app.android.R.id.vContainer, startVpaFragment)
        // Commits even after the state has been saved, because emissions can arrive late through
        // the loading overlay's hide callback; the change can be lost if the state is restored.
        transaction.commitAllowingStateLoss()

        // The bottom toolbar with the counter and instructions is hidden on the start and summary
        // screens and shown only for questions.
        findViewById<Toolbar>(R.id.vBottomBar).gone()
        supportActionBar?.title = getString(R.string.proficiency_assessment)
    }

    private fun showSummary(withAnimation: String? = null) {
        val transaction = supportFragmentManager.beginTransaction()
        if (withAnimation == "back") {
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
        }
        if (withAnimation == "force") {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
        }
        transaction.replace(
            ar.edu.cuionline.app.android.R.id.vContainer,
            VpaSummaryFragment.newInstance()
        ).commitAllowingStateLoss()

        findViewById<Toolbar>(R.id.vBottomBar).gone()
        supportActionBar?.title = getString(R.string.proficiency_assessment)
    }

    private fun showActivity(question: VpaQuestion) {
        // The when is exhaustive over the three sections, so adding a section requires a new
        // branch here and in the fragment choice below.
        val (instructions: String, title: String) = when (question.section) {
            Lesson.Section.GRAMMAR ->
                getString(R.string.grammar_description) to getString(R.string.grammar)
            Lesson.Section.LISTENING ->
                getString(R.string.listening_description) to getString(R.string.listening)
            Lesson.Section.READING ->
                getString(R.string.reading_description) to getString(R.string.reading)
        }
        this.instructions = instructions
        // Must be set before currentResource is read below, or quizOffset would come from the
        // previous question.
        this._currentResource = question

        // Grammar uses a word-match fragment; listening and reading both use an article
        // ResourceFragment and differ only in the boolean flag.
        val fragment = when (question.section) {
            Lesson.Section.GRAMMAR -> WordMatchFragment.newInstance()
            Lesson.Section.LISTENING ->
                ResourceFragment.newInstance(Vars.EResourceType.ARTICLE, true)
            Lesson.Section.READING ->
                ResourceFragment.newInstance(Vars.EResourceType.ARTICLE, false)
        }

        // Both flags are set before the transaction commits, so they are in place when the
        // fragment is attached.
        fragment.vpa = true
        currentResource?.let {
            fragment.currentQuestion = it.quizOffset
        }

        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
            .replace(ar.edu.cuionline.app.android.R.id.vContainer, fragment)
            .commitAllowingStateLoss()

        this.latestFragment = fragment

        findViewById<Toolbar>(R.id.vBottomBar).visible()
        supportActionBar?.title = title
    }

    private fun createMenuList(toolbar: Toolbar) {
        toolbar.inflateMenu(R.menu.menu_vpa)

        val vCount = findViewById<TextView>(R.id.vCount)
        vCount.visible()

        // The listener reads instructions at click time, so it shows the latest section's text,
        // and returning true consumes the click.
        toolbar.menu.findItem(R.id.mInstructions).setOnMenuItemClickListener {
            val alertDialog = AlertDialog.Builder(this@VpaActivity)

            alertDialog.setTitle(getString(R.string.instructions))
                .setMessage(instructions)
                .setPositiveButton(R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                }

            val alert = alertDialog.create()
            alert.show()

            alert.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(ContextCompat.getColor(this@VpaActivity, R.color.primary))
            true
        }
    }

    companion object {
        private const val EXTRA_VPA = "vpa"

        /**
         * The score is optional; without one, onCreate reads a null extra and skips
         * prepareForMovingFromMyLevel.
         */
        fun newInstance(context: Context, vpa: VpaScores.VpaScore? = null): Intent {
            val intent = Intent(context, VpaActivity::class.java)
            intent.putExtra(EXTRA_VPA, vpa)
            return intent
        }
    }

    /**
     * Suspends until viewModel.onAnswerQuestion returns, and latestInBlock defaults to true when
     * the caller omits it.
     */
    suspend fun answerQuestion(
        answer: String,
        startTime: Long,
        endTime: Long,
        latestInBlock: Boolean = true
    ) {
        viewModel.onAnswerQuestion(
            answer,
            startTime,
            endTime,
            latestInBlock
        )
    }
}
