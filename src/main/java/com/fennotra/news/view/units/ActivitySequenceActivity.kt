/*
 * Runs one lesson on screen: it takes a lesson id from the "lesson" extra or from the view model's
 * loadedUnit results, builds a ResourceHelperRx for it and shows a LessonLoadingFragment. When
 * startActivityParsing runs, it gathers the word keys already answered correctly and starts the
 * fragment for the slug at the lesson's progress index in activitySequence. Each exercise fragment
 * reports back through a finishCurrentActivity overload, which stores an RActivity in a Realm
 * transaction, sends completion data through the data helper, and hides the exercise behind the
 * loading screen again. The bottom toolbar menu is recomputed by configureMenu after each change,
 * and finish always returns the list collected by lessonFinished.
 */
package com.fennotra.news.view.units

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Bundle
import android.view.Menu
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fennotra.news.AppController
import com.fennotra.news.R
import com.fennotra.news.datalayer.RActivity
import com.fennotra.news.datalayer.RLesson
import com.fennotra.news.datalayer.ResourceHelperRx
import com.fennotra.news.datalayer.UserExperienceService
import com.fennotra.news.datalayer.UserExperienceServiceNow
import com.fennotra.news.mixin.NetworkHelper
import com.fennotra.news.mixin.ToResearchASAException
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.VMResult
import com.fennotra.news.mixin.Vars.EActivityType
import com.fennotra.news.mixin.colorFilter
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.hideStatusBar
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.ActivityCompleteInfo
import com.fennotra.news.model.ExperienceJobFinished
import com.fennotra.news.model.QuestionPerformance
import com.fennotra.news.model.Quiz
import com.fennotra.news.model.UnitProgress
import com.fennotra.news.model.VoxyString
import com.fennotra.news.view.activities.ActivityHandler
import com.fennotra.news.view.activities.AudioMatchFragment
import com.fennotra.news.view.activities.BubbleGameFragment
import com.fennotra.news.view.activities.ImageTaggerFragment
import com.fennotra.news.view.activities.MemoryGameFragment
import com.fennotra.news.view.activities.QuizActivityFragment
import com.fennotra.news.view.activities.ResourceFragment
import com.fennotra.news.view.activities.SentenceMixFragment
import com.fennotra.news.view.activities.SpellingActivityFragment
import com.fennotra.news.view.activities.StringListFragment
import com.fennotra.news.view.activities.VideoFragment
import com.fennotra.news.view.activities.VoxyActivityFragment
import com.fennotra.news.view.activities.WordMatchFragment
import com.fennotra.news.view.activities.WordScrambleFragment
import com.fennotra.news.view.activities.activityLab.ActivityLabFragmentCommunicator
import com.fennotra.news.view.base.VoxyActivity
import com.fennotra.news.view.units.lessons.UnitViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.Pair

/**
 * Top-level controller activity for a lesson:
 * - Load lesson
 * - Load resource into the resource helper
 * - Play through the lesson's activity sequence
 * - Report each activity's results when it finishes
 */


class ActivitySequenceActivity : VoxyActivity(), ActivityHandler {
    /**
     * Bottom bar holding the lesson menu; it is hidden for the bubble game and for fullscreen
     * exercises.
     */
    private var mBottomToolbar: Toolbar? = null
    /**
     * Start time of the current exercise, formatted with sdf in nextActivity() and passed both to
     * the video fragments and to the completion data.
     */
    private var currentStartTime: String? = null
    /**
     * Exercise fragment shown under the tag "current"; it is found by that tag again after the
     * activity is recreated.
     */
    private var currentActivity: VoxyActivityFragment? = null
    /**
     * Loading screen shown under the tag "loading"; between exercises it is hidden and shown again
     * rather than created anew.
     */
    private var loadingFragment: LessonLoadingFragment? = null
    private var lesson: RLesson? = null
    /**
     * Created per lesson in onUnitLoaded(String); while it is null, the resource getters below
     * return empty values.
     */
    override var resourceHelper: ResourceHelperRx? = null
    /**
     * Blocks a second completion report from running while one is being processed in
     * finishCurrentActivity.
     */
    private var isActivityFinishing = false
    /**
     * One-shot request: the next configureMenu call greys out every item and then clears this
     * flag.
     */
    private var disableAllMenuItems = false
    /**
     * Track id from the "id" extra, or "" when the extra is absent.
     */
    private var goalId: String = ""
    /**
     * Chooses "explore" rather than "guide" mode for the video fragments and is passed on to the
     * loading fragment.
     */
    private var explore = false

    private val viewModel: UnitViewModel by viewModels()

    /**
     * Success results from loadedUnit are acted on only while this is true, and it is cleared
     * after one has been handled.
     */
    var shouldGetNewUnit = false
    /**
     * Permits one retry: a first error asks for the next item in the unit, and a second error in a
     * row closes the screen.
     */
    private var isErrorHappened = false

    /**
     * Seconds since the epoch at which the current exercise started; completion durations are
     * measured from it.
     */
    private var epochStartTime = System.currentTimeMillis() / 1000

    /**
     * Overwritten with the lesson's activityDifficulty as soon as a lesson is loaded.
     */
    override var difficulty: String = "medium"
    /**
     * Keys of the words answered correctly, seeded from earlier activities and extended as each
     * exercise finishes.
     */
    override var correctStrings: ArrayList<String> = ArrayList()

    /**
     * Lesson ids added by lessonFinished and returned to the caller from finish().
     */
    private val finishedLessons = arrayListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only devices that Utility reports as big may rotate; all others are locked to portrait.
        if (Utility.isBigDevice().not()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        setContentView(R.layout.activitysequence)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Hardware volume keys adjust the media stream used by lesson audio.
        volumeControlStream = AudioManager.STREAM_MUSIC

        viewModel.onResumed()
        // Unit results from the view model go through the VMResult overload of onUnitLoaded.
        viewModel.loadedUnit.observe(this) { data ->
            onUnitLoaded(data)
        }
        // The empty observer still makes the units LiveData active, so its source keeps updating.
        viewModel.units.observe(this) {}

        val lessonId: String? = intent.getStringExtra("lesson")
        explore = intent.getBooleanExtra("explore", false)
        // With a lesson id in the intent the lesson starts at once, without waiting for a unit
        // result.
        lessonId?.let {
            onUnitLoaded(it)
        }

        mBottomToolbar = findViewById(R.id.vBottomBar)
        createMenuList(mBottomToolbar)

        goalId = intent.getStringExtra("id") ?: ""
        viewModel.setLatestUnitByTrackId(goalId)

        // After recreation the fragment manager has already restored the fragments, so they are
        // looked up by tag rather than created again.
        if (savedInstanceState != null) {
            loadingFragment = supportFragmentManager.findFragmentByTag("loading") as LessonLoadingFragment?
            currentActivity = supportFragmentManager.findFragmentByTag("current") as VoxyActivityFragment?
            correctStrings = savedInstanceState.getStringArrayList("correctStrings") ?: ArrayList()

            currentActivity?.apply {
                // The bubble game runs without the action bar and bottom bar, so their hidden
                // state is restored along with it.
                if (javaClass == BubbleGameFragment::class.java) {
                    supportActionBar?.hide()
                    mBottomToolbar?.gone()
                }
            }

            // ugly screen rotation correction.
            if (loadingFragment != null && currentActivity == null)
                // Disabling the menu again here keeps it greyed out until an exercise appears.
                disableAllMenuItems()
        }

        if (savedInstanceState == null) {
            // On a fresh start the menu stays disabled until the first exercise is shown.
            disableAllMenuItems()

            // resourceHelper is set only by onUnitLoaded(String), which ran earlier here only when
            // a "lesson" extra exists, so the key is recorded only in that case.
            resourceHelper?.id?.let {
                FirebaseCrashlytics.getInstance().setCustomKey("resourceId", it)
            }
        }
    }

    /**
     * Handles unit results. An error followed by a success resets the retry allowance, so two
     * errors in a row are needed to close the screen; a success is ignored unless shouldGetNewUnit
     * is set.
     */
    private fun onUnitLoaded(data: VMResult<Pair<String, UnitProgress>>) {
        if (data is VMResult.Error) {
            if (isErrorHappened) {
                Toast.makeText(this, R.string.error_something_wrong, Toast.LENGTH_SHORT).show()
                finish()
            } else {
                isErrorHappened = true
                viewModel.loadNextInUnit()
            }
        }

        if (data is VMResult.Success && shouldGetNewUnit) {
            isErrorHappened = false
            // An ordinary unit loads its lesson id, the first element of the pair, and clears
            // unitToLoad. A unit in ACHIEVEMENT status opens the achievement test instead, using
            // the title and track id of latestUnit, or "" for each when they are missing.
            if (data.data.second.status != UnitProgress.UnitStatus.ACHIEVEMENT) {
                onUnitLoaded(data.data.first)
                viewModel.unitToLoad.postValue(null)
            } else
                onAchievementLoaded(viewModel.latestUnit?.unitTitle
                    ?: "", viewModel.latestUnit?.trackId ?: "")
            shouldGetNewUnit = false
        }
    }

    /**
     * Looks the lesson up by id and finishes at once when it is not found; the remaining steps run
     * only for a lesson that exists.
     */
    private fun onUnitLoaded(lessonId: String) {
        lesson = AppController.get().dataHelper.getLesson(lessonId) ?: run {
            finish()
            return
        }

        lesson?.apply {
            // Difficulty is taken before the completion check, so it is set even for a lesson that
            // is not replayed.
            difficulty = activityDifficulty
            // A completed lesson is not replayed. Offline, the user chooses between removing
            // progress (the lesson then plays again) and cancelling. Online, progress is
            // synchronized immediately and the screen closes when that has ended.
            if (isComplete) {
                if (!NetworkHelper.isOnline()) {
                    val builder = AlertDialog.Builder(this@ActivitySequenceActivity, R.style.AlertDialogTheme)
                    builder.setTitle(R.string.lesson_in_offline_title)
                        .setMessage(R.string.lesson_in_offline_msg)
                        .setPositiveButton(R.string.ok) { _, _ ->
                            removeProgress()
                            onUnitLoaded(lessonId)
                        }
                        .setNegativeButton(R.string.cancel) { _, _ ->
                            UserExperienceService.synchronize(this@ActivitySequenceActivity)
                            finish()
                        }
                        .setCancelable(false)
                    builder.show()
                } else {
                    // Subscribing before the synchronization starts means the finish event cannot
                    // arrive before the listener exists.
                    bus.subscribe(ExperienceJobFinished::class) { finish() }
                    UserExperienceServiceNow.synchronize(this@ActivitySequenceActivity)
                }
                return
            }
            // The helper is keyed by the lesson id, so resourceHelper.id and resourceId below
            // agree once a lesson is loaded.
            resourceHelper = ResourceHelperRx(id)

            // Cleared for the new lesson; onLessonLoadingFinished later replaces the list with the
            // history taken from stored activities.
            correctStrings = ArrayList()
            showLoading()
        }
    }

    private fun onAchievementLoaded(unitTitle: String, trackId: String) {
        // Opens the achievement test with the unit title and track id and closes this screen in
        // the same step.
        val intent = AchievementTestActivity.newInstance(this, unitTitle)
        intent.putExtra("goal", unitTitle)
        intent.putExtra("id", trackId)
        startActivityForResult(intent, 33)
        finish()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Inflates the layout again so that resources chosen for the new configuration take
        // effect.
        setContentView(R.layout.activitysequence)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("title", title.toString())
        outState.putStringArrayList("correctStrings", correctStrings)
        // epochStartTime is saved so that the duration of an exercise still counts from its real
        // start after recreation.
        outState.putLong("epochStartTime", epochStartTime)
        super.onSaveInstanceState(outState)

    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        correctStrings = savedInstanceState.getStringArrayList("correctStrings") ?: ArrayList()
        // Falls back to the current time when no start time was saved.
        epochStartTime = savedInstanceState.getLong("epochStartTime", System.currentTimeMillis() / 1000)
        super.onRestoreInstanceState(savedInstanceState)
    }

    private fun showLoading() {
        val args = Bundle().apply {
            // The loading screen is told that it is not being shown in the middle of an exercise,
            // which lesson to load, and whether explore mode is on.
            putBoolean("KEY_IS_MID_ACTIVITY", false)
            lesson?.let {
                putString("KEY_LESSON", it.id)
            }
            putBoolean("KEY_EXPLORE", explore)
        }
        val transaction = supportFragmentManager.beginTransaction()

        loadingFragment = LessonLoadingFragment().apply {
            arguments = args
        }

        loadingFragment?.apply {
            // commitAllowingStateLoss lets this run even after the state has been saved, at the
            // price that the change may be lost if the activity is recreated.
            transaction.replace(R.id.vContainer, this, "loading")
                .commitAllowingStateLoss()
        }
    }

    private fun createMenuList(toolbar: Toolbar?) {
        toolbar?.apply {
            inflateMenu(R.menu.menu_lesson)
            configureMenu(menu)
        }

        toolbar?.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_summary -> {
                    // The summary dialog shows the resource intro, or an empty text before a
                    // resource helper exists.
                    showVoxyDialog(getString(R.string.summary), resourceHelper?.intro
                        ?: "")
                }
                R.id.menu_words_list -> showWordList()
                R.id.menu_translate -> showTranslator()
                R.id.menu_instructions -> {
                    showVoxyDialog(getString(R.string.instructions), currentActivity?.getActivityDescription(appController()))
                }
                else -> return@setOnMenuItemClickListener false
            }
            true
        }
    }

    /**
     * Starts by enabling all four items with the ice blue tint, then either greys out all of them
     * when disableAllMenuItems is set or greys out only the panes listed in the current exercise's
     * config. For example, with disabledPanes ["words", "summary"] in a ResourceFragment, the word
     * list stays enabled and only the summary is disabled. No pane name disables the instructions
     * item.
     */
    private fun configureMenu(menu: Menu) {
        val summaryItem = menu.findItem(R.id.menu_summary)
        val listWordsItem = menu.findItem(R.id.menu_words_list)
        val translatorItem = menu.findItem(R.id.menu_translate)
        val instructionsItem = menu.findItem(R.id.menu_instructions)

        summaryItem.icon.colorFilter(
            ContextCompat.getColor(this, R.color.ice_blue))
        listWordsItem.icon.colorFilter(
            ContextCompat.getColor(this, R.color.ice_blue))
        translatorItem.icon.colorFilter(
            ContextCompat.getColor(this, R.color.ice_blue))
        instructionsItem.icon.colorFilter(
            ContextCompat.getColor(this, R.color.ice_blue))

        summaryItem.isEnabled = true
        listWordsItem.isEnabled = true
        translatorItem.isEnabled = true
        instructionsItem.isEnabled = true

        if (disableAllMenuItems) {
            // The flag is cleared before anything else, so only this one call applies the full
            // disable.
            disableAllMenuItems = false

            summaryItem.isEnabled = false
            summaryItem.icon.colorFilter(
                ContextCompat.getColor(this, R.color.gray_medium))

            listWordsItem.isEnabled = false
            listWordsItem.icon.colorFilter(
                ContextCompat.getColor(this, R.color.gray_medium))

            translatorItem.isEnabled = false
            translatorItem.icon.colorFilter(
                ContextCompat.getColor(this, R.color.gray_medium))

            instructionsItem.isEnabled = false
            instructionsItem.icon.colorFilter(
                ContextCompat.getColor(this, R.color.gray_medium))
        } else {
            // read the panes to disable from the current activity and act accordingly.
            currentActivity?.let {
                it.activityConfig?.disabledPanes?.let { arr ->
                    for (item in arr) {
                        // A reading exercise always keeps its word list, even when its config
                        // lists "words".
                        if ((item == "words") && (currentActivity !is ResourceFragment)) {
                            listWordsItem.isEnabled = false
                            listWordsItem.icon.colorFilter(
                                ContextCompat.getColor(this, R.color.gray_medium))
                        } else if (item == "translate") {
                            translatorItem.isEnabled = false
                            translatorItem.icon.colorFilter(
                                ContextCompat.getColor(this, R.color.gray_medium))
                        } else if (item == "summary") {
                            summaryItem.isEnabled = false
                            summaryItem.icon.colorFilter(
                                ContextCompat.getColor(this, R.color.gray_medium))
                        }
                    }
                }
            }
        }
    }

    /**
     * Each resource getter reads the current ResourceHelperRx and falls back to an empty value
     * until one exists.
     */
    override val allStrings: List<VoxyString>
        get() = resourceHelper?.strings ?: arrayListOf()

    override val body: String
        get() = resourceHelper?.body ?: ""

    override val resourceTitle: String
        get() = resourceHelper?.title ?: ""

    override val quizzes: List<Quiz>?
        get() = resourceHelper?.quiz

    override val audio: String?
        get() = resourceHelper?.audio

    override val resourceId: String
        get() = lesson?.id ?: ""

    private fun showWordList() {
        resourceHelper?.let {
            // Word list for the whole resource; nothing is shown while no resource helper exists.
            StringListFragment.newInstance(it.id).show(supportFragmentManager, "fragment_edit_name")
        }
    }

    override fun showWordList(word: String) {
        // Word list opened for a single word, tied to the current resource id when one is known.
        StringListFragment.newInstance(word, resourceHelper?.id).show(supportFragmentManager, "fragment_edit_name")
    }

    private fun showTranslator() {
        GoogleTranslateFragment().show(supportFragmentManager, "fragment_edit_name")
    }

    private fun showVoxyDialog(title: String, message: String?) {
        val args = Bundle()
        args.putString(GenericTextDialogFragment.KEY_TITLE, title)
        args.putString(GenericTextDialogFragment.KEY_MESSAGE, message)

        val textDialogFragment = GenericTextDialogFragment()
        textDialogFragment.arguments = args
        // Showing a dialog after the state has been saved throws IllegalStateException; here it is
        // recorded in Crashlytics instead of crashing the screen.
        try {
            textDialogFragment.show(supportFragmentManager, "text_dialog")
        } catch (e: IllegalStateException) {
            FirebaseCrashlytics.getInstance().recordException(ToResearchASAException(e))

        }
    }

    /**
     * Both short overloads lead to the full overload with empty question and word performance.
     */
    override fun finishCurrentActivity(correct: Int, incorrect: Int, type: EActivityType) {
        finishCurrentActivity(correct, incorrect, type, ActivityCompleteInfo())
    }

    override fun finishCurrentActivity(correct: Int, incorrect: Int, type: EActivityType, extra: ActivityCompleteInfo) {
        finishCurrentActivity(correct, incorrect, type, ArrayList(), HashMap(), extra)
    }

    @JvmOverloads
    fun finishCurrentActivity(correct: Int, incorrect: Int, type: EActivityType,
                              questionPerformance: List<QuestionPerformance>,
                              wordPerformance: Map<String, Boolean>,
                              extra: ActivityCompleteInfo = ActivityCompleteInfo()) {

        if (isActivityFinishing)
            return
        isActivityFinishing = true

        val epochEndTime = System.currentTimeMillis() / 1000
        // Whole seconds between start and now; an exercise started at 1000 and finished at 1075
        // gives 75.
        val duration = (epochEndTime - epochStartTime).toInt()
        val activity = RActivity()

        // add perf to model
        activity.correctAnswers = correct
        // Total answers are correct plus incorrect, so 3 correct and 2 incorrect are stored as 5.
        activity.totalAnswers = correct + incorrect
        activity.wordPerformance = wordPerformance


        lesson?.apply {
            if (activities.isValid) {
                // A managed Realm list can only be changed inside a write transaction, and the add
                // is made only while the list is still valid.
                AppController.get().realm.executeTransaction { activities.add(activity) }
            }

            // After the add, activities.size - 1 is the index of the entry just added, so the
            // third stored activity reads activityProgresses[2]; a missing entry gives 0.
            val activityId = lessonProgress?.activityProgresses?.get(activities.size - 1)?.id ?: 0


            var currentActivityProgress = 0
            // The reported progress is one below the lesson's progress, never negative: progress 3
            // gives 2, and progress 0 gives 0.
            if (progress > 0) currentActivityProgress = progress - 1
            // The completion data is filled in only when a resource helper exists; the report
            // below is sent either way.
            resourceHelper?.id?.let { resourceId ->
                extra.addData(
                    type,
                    viewModel.latestUnit?.completedLessonsCount ?: 0,
                    currentActivityProgress,
                    activityId,
                    duration,
                    correct,
                    correct + incorrect,
                    wordPerformance,
                    questionPerformance,
                    intent.getStringExtra("id"), resourceId,
                    if (activitySequence.isValid) activitySequence.size else 0,
                    goalId,
                    currentStartTime,
                    activityDifficulty)
            }

            // time to talk with the server
            AppController.get().dataHelper.sendActivityComplete(extra, this@ActivitySequenceActivity)

            isActivityFinishing = false
        }

        // The menu stays disabled while the loading screen is showing between exercises.
        disableAllMenuItems()

        // no loading screen yet? create it
        if (loadingFragment == null) {
            // When the loading screen does not exist yet, a new one is created with a replace.
            showLoading()
        } else {
            // animate the current activity out and show the existing loading screen again
            currentActivity?.let {
                // Otherwise the exercise slides out, the existing loading screen is shown again,
                // and the bars and status bar hidden by fullscreen or the bubble game come back.
                val trans = supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                    .remove(it)

                trans.show(loadingFragment!!)
                    .commitAllowingStateLoss()
                supportActionBar?.show()
                hideStatusBar(false)
                title = getString(R.string.app_name)
            }
        }
    }

    /**
     * Runs the same switch back to the loading screen without recording or reporting any results.
     */
    override fun simplifiedFinishCurrentActivity() {
        if (loadingFragment == null)
            showLoading()
        else {
            currentActivity?.let {
                val trans = supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                    .remove(it)

                trans.show(loadingFragment!!)
                    .commitAllowingStateLoss()
                supportActionBar?.show()
                hideStatusBar(false)
                title = getString(R.string.app_name)
            }
        }
    }

    private fun disableAllMenuItems() {
        disableAllMenuItems = true
        // configureMenu consumes the flag right away when the menu exists; without a toolbar the
        // flag stays set until the next configureMenu call.
        mBottomToolbar?.menu?.let { configureMenu(it) }
    }

    override fun finishCurrentActivity(correctWordKeys: ArrayList<VoxyString>, incorrectWordKeys: ArrayList<VoxyString>,
                                       type: EActivityType, extra: ActivityCompleteInfo) {

        // fill up the correctStrings array
        for (vstring in correctWordKeys) {
            // Every key in correctWordKeys is appended, so a key already in correctStrings is
            // added again.
            correctStrings.add(vstring.key)
        }

        val questionPerf = ArrayList<QuestionPerformance>()
        val wordPerformance = HashMap<String, Boolean>()
        // Incorrect keys are written after correct ones, so a key found in both lists ends as
        // false in wordPerformance while questionPerf keeps one entry for each.
        for (vstring in correctWordKeys) {
            wordPerformance[vstring.key] = true
            questionPerf.add(QuestionPerformance(vstring, true))
        }
        for (vstring in incorrectWordKeys) {
            wordPerformance[vstring.key] = false
            questionPerf.add(QuestionPerformance(vstring, false))
        }

        // The counts are the list sizes, duplicates included: 4 correct keys and 1 incorrect key
        // are reported as 4 correct out of 5.
        finishCurrentActivity(correctWordKeys.size, incorrectWordKeys.size, type, questionPerf, wordPerformance, extra)
    }

    override fun finishCurrentActivity(correctWordKeys: ArrayList<VoxyString>, incorrectWordKeys: ArrayList<VoxyString>, type: EActivityType) {
        finishCurrentActivity(correctWordKeys, incorrectWordKeys, type, ActivityCompleteInfo())
    }

    /**
     * Turns an activity type into its fragment and makes it the current one. activity and
     * fullscreen are vals, so every EActivityType value needs a branch here or the code will not
     * compile.
     */
    fun nextActivity(nextType: EActivityType) {
        val mode: String = if (explore) {
            "explore"
        } else
            "guide"
        val activity: VoxyActivityFragment
        val fullscreen: Boolean
        when (nextType) {
            EActivityType.WORDMATCH -> {
                activity = WordMatchFragment.newInstance()
                fullscreen = false
            }
            EActivityType.VOCABQUIZ -> {
                activity = QuizActivityFragment.newInstance(resourceId)
                fullscreen = false
            }
            EActivityType.MISSINGWORDS -> {
                activity = SpellingActivityFragment.newInstance(resourceId)
                fullscreen = false
            }
            EActivityType.READING_COMPREHENSION -> {
                activity = ResourceFragment.newInstance(false)
                fullscreen = false
            }
            EActivityType.IMAGETAGGER -> {
                activity = ImageTaggerFragment.newInstance(resourceHelper?.id)
                fullscreen = false
            }
            EActivityType.WORDSCRAMBLE -> {
                activity = WordScrambleFragment.newInstance(resourceId)
                fullscreen = false
            }
            EActivityType.SENTENCE_MIX -> {
                activity = SentenceMixFragment.newInstance(resourceId)
                fullscreen = false
            }
            EActivityType.MEMORYGAME -> {
                activity = MemoryGameFragment.newInstance()
                fullscreen = false
            }
            EActivityType.AUDIO_MATCH -> {
                activity = AudioMatchFragment.newInstance(resourceHelper?.id)
                fullscreen = false
            }
            EActivityType.PICTUREHUNT -> {
                activity = ActivityLabFragmentCommunicator.newInstance(resourceHelper?.id)
                fullscreen = true
            }
            EActivityType.LISTENINGCOMP -> {
                activity = ResourceFragment.newInstance(true)
                fullscreen = false
            }
            EActivityType.TIMESTAMPQUIZ -> {
                activity = VideoFragment.newInstance(
                    mode,
                    currentStartTime,
                    false,
                    resourceHelper?.id)
                fullscreen = false
            }
            EActivityType.TIMESTAMPQUIZ_ADVANCED -> {
                activity = VideoFragment.newInstance(
                    mode,
                    currentStartTime,
                    true,
                    resourceHelper?.id)
                fullscreen = false
            }
            // The bubble game hides the bars itself but keeps the status bar, as it is not flagged
            // fullscreen.
            EActivityType.BUBBLEGAME, EActivityType.BUBBLEGAMEDEF -> {
                supportActionBar?.hide()
                mBottomToolbar?.gone()
                activity = BubbleGameFragment.newInstance(resourceHelper?.id)
                fullscreen = false
            }
        }

        // The fragment learns its position from the lesson's progress.
        lesson?.let { activity.activityPosition = it.progress }

        val trans = supportFragmentManager.beginTransaction()
        currentActivity?.let {
            trans.remove(it)
        }

        // Custom animations apply only to operations added after this call, so the removal above
        // is not animated.
        trans.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)

        // Fullscreen exercises hide the status bar, action bar and bottom bar and do not need the
        // progress indicator; all other exercises show the status bar and need it.
        if (fullscreen) {
            hideStatusBar(true)
            supportActionBar?.hide()
            mBottomToolbar?.gone()
            activity.setProgressRequired(false)
        } else {
            hideStatusBar(false)
            activity.setProgressRequired(true)
        }

        // While the loading screen is visible it is hidden and the exercise is added over it, so
        // finishCurrentActivity can show that same fragment again; otherwise the container's
        // content is replaced.
        loadingFragment?.run {
            if (isVisible) {
                trans.hide(this)
                trans.add(R.id.vContainer, activity, "current").commitAllowingStateLoss()
            } else {
                trans.replace(R.id.vContainer, activity, "current").commitAllowingStateLoss()
            }
        }

        currentActivity = activity
        // currentActivity is set before the menu is reconfigured, so the new exercise's
        // disabledPanes are the ones applied.
        mBottomToolbar?.menu?.let { configureMenu(it) }
    }

    private fun nextActivity() {
        mBottomToolbar?.visible()

        // log resource start time
        currentStartTime = sdf.format(Date())
        epochStartTime = System.currentTimeMillis() / 1000

        lesson?.let {
            // The slug at the lesson's progress index picks the type; onLessonLoadingFinished has
            // already checked that this index is within the sequence.
            it.activitySequence[it.progress]?.let { item ->
                nextActivity(EActivityType.getTypeForSlug(item))
            }
        }
    }

    /**
     * Collects the keys whose wordPerformance value is true across all stored activities, so {"a":
     * true, "b": false} contributes only "a". If an exception occurs, it is recorded and the keys
     * gathered so far are still used.
     */
    fun startActivityParsing() {
        val stringHistory: ArrayList<String> = arrayListOf()
        try {
            lesson?.apply {
                activities.forEach {
                    stringHistory.addAll(it.wordPerformance.filter { perf -> perf.value }.map { perf -> perf.key })
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ToResearchASAException(e))

        }

        onLessonLoadingFinished(stringHistory)
    }

    private fun onLessonLoadingFinished(stringHistory: ArrayList<String>) {
        correctStrings = stringHistory
        // begin the activities
        try {
            lesson?.let {
                // A progress at or past the end of the sequence means there is no exercise left;
                // with 5 slugs and progress 5 the screen shows a toast and closes.
                if ((it.progress >= it.activitySequence.size)) {
                    Toast.makeText(appController(), "Something went wrong! Try again!", Toast.LENGTH_SHORT).show()
                    finish()
                } else {
                    nextActivity()
                }
            }

        } catch (e: IllegalStateException) {
            FirebaseCrashlytics.getInstance().recordException(ToResearchASAException(e))
            Toast.makeText(appController(), "Something went wrong! Try again!", Toast.LENGTH_SHORT).show()
            finish()
        }

    }

    companion object {
        /**
         * The pattern includes milliseconds and a numeric zone offset, and Locale.US keeps the
         * digits in ASCII form.
         */
        internal val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.US)
        /**
         * Without a lesson id, onCreate waits for a unit result from the view model before
         * anything is loaded.
         */
        fun newInstance(context: Context, unitTitle: String, trackId: String, lessonId: String?) = Intent(context, ActivitySequenceActivity::class.java).apply {
            putExtra("goal", unitTitle)
            putExtra("id", trackId)
            putExtra("lesson", lessonId)
        }
    }

    /**
     * Every exit reports RESULT_OK together with the ids added by lessonFinished, which is an
     * empty list when none were added.
     */
    override fun finish() {
        val intent = Intent()
        intent.putStringArrayListExtra("passedLessonsId", finishedLessons)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    fun lessonFinished(id: String) {
        // Ids are appended as they arrive, and repeated ids are not filtered out.
        finishedLessons.add(id)
    }

    /**
     * Opens a single lesson in explore mode and reads the passed lesson ids back, or null when the
     * result carries no intent.
     */
    class LessonActivityContract : ActivityResultContract<String, ArrayList<String>?>() {

        var lessonId = ""

        override fun createIntent(context: Context, lessonId: String): Intent {
            val intentReturn = Intent(context, ActivitySequenceActivity::class.java)
            this.lessonId = lessonId
            intentReturn.putExtra("goal", "Explore")
            intentReturn.putExtra("lesson", lessonId)
            intentReturn.putExtra("explore", true)
            return intentReturn
        }

        override fun parseResult(resultCode: Int, intent: Intent?): ArrayList<String>? {
            return intent?.getStringArrayListExtra("passedLessonsId")
        }
    }
}
