/*
 * Runs an achievement test for one track as a series of activity fragments, one per question, then
 * shows recommended units. It loads the test from the local data helper, sorts the questions, and
 * counts the unanswered ones per activity slug. It then shows an intro fragment, and the first
 * real question appears only after onStartClicked. Each child fragment reads the current question
 * through the overridden properties and reports back through the word-key finishCurrentActivity,
 * which records the answer, sends it to the server and advances currentQuestion. Once every
 * question has an answer, the result fragment replaces the question fragments.
 */
package com.fennotra.news.view.units

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.fennotra.news.AppController
import com.fennotra.news.R
import com.fennotra.news.datalayer.ResourceHelperRx
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.RxBus
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.Vars
import com.fennotra.news.mixin.Vars.EActivityType
import com.fennotra.news.mixin.Vars.EResourceType
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.AchievementTest
import com.fennotra.news.model.ActivityCompleteInfo
import com.fennotra.news.model.Question
import com.fennotra.news.model.Quiz
import com.fennotra.news.model.TrackEvent
import com.fennotra.news.model.UnitProgress
import com.fennotra.news.model.VoxyString
import com.fennotra.news.view.activities.ActivityHandler
import com.fennotra.news.view.activities.AudioMatchFragment
import com.fennotra.news.view.activities.ImageTaggerFragment
import com.fennotra.news.view.activities.MemoryGameFragment
import com.fennotra.news.view.activities.QuizActivityFragment
import com.fennotra.news.view.activities.ResourceFragment
import com.fennotra.news.view.activities.SentenceMixFragment
import com.fennotra.news.view.activities.SpellingActivityFragment
import com.fennotra.news.view.activities.VoxyActivityFragment
import com.fennotra.news.view.activities.WordMatchFragment
import com.fennotra.news.view.activities.WordScrambleFragment
import com.fennotra.news.view.base.VoxyActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Child fragments reach this activity as their ActivityHandler, so every property below answers
 * for the question at currentQuestion.
 */
class AchievementTestActivity : VoxyActivity(), ActivityHandler {
    /**
     * Section index passed to each fragment as activityPosition; it grows whenever the first
     * activity slug changes between consecutive questions.
     */
    private var achievementProgress = 0
    private var latestResourceHelper: ResourceHelperRx? = null
    private var achievementTest: AchievementTest? = null
    /**
     * Index into the sorted questions; it only moves forward, skipping questions already answered.
     */
    private var currentQuestion = 0
    private var lastType: Vars.EActivityType? = null
    /**
     * Position within the current run of same-type questions, reset to 0 when the type changes.
     */
    private var subProgress = 0
    /**
     * Seconds since the epoch when the current question was shown; used to time each answer.
     */
    private var startTime: Long = 0
    private var currentFragment: VoxyActivityFragment? = null
    /**
     * Id the cached resource helper was built for, so a new helper is made only when the question
     * changes.
     */
    private var latestUsedId = ""
    private var trackId = ""

    /**
     * Keyed by activity slug; filled in startTest and read as the divisor for the per-type
     * progress percentage.
     */
    private val typeCounts = HashMap<String, Int>()

    /**
     * Prefers the question's paragraph and falls back to its string's definition, then to an empty
     * string.
     */
    override val body: String
        get() = achievementTest?.questions?.get(currentQuestion)?.paragraph
                ?: achievementTest?.questions?.get(currentQuestion)?.string?.definition ?: ""

    override val resourceTitle: String get() {
        return achievementTest?.questions?.get(currentQuestion)?.title ?: ""
    }

    override val resourceId: String get() {
        return achievementTest?.questions?.get(currentQuestion)?.id ?: ""

    }

    /**
     * Unsubscribes the old helper before replacing it, so only the helper for the current question
     * stays subscribed.
     */
    override val resourceHelper: ResourceHelperRx? get() {
        if (resourceId != latestUsedId) {
            latestResourceHelper?.unsubscribe()
            latestUsedId = resourceId
            latestResourceHelper = ResourceHelperRx(resourceId)
        }
        return latestResourceHelper
    }

    override val audio: String get() {
        return achievementTest?.questions?.get(currentQuestion)?.audioUrl ?: ""
    }

    /**
     * Always a one-element list, using an empty VoxyString when there is no current question.
     */
    override val allStrings: List<VoxyString> get() {
        return mutableListOf(achievementTest?.questions?.get(currentQuestion)?.string ?: VoxyString())
    }

    override val quizzes: List<Quiz> get() {
        return emptyList()
    }

    override val difficulty: String
        get() = "hard"

    override var correctStrings: ArrayList<String> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Large devices are locked to landscape and all others to portrait.
        requestedOrientation =
                if (Utility.isBigDevice()) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.achievementsequence)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The track id comes only from the "id" extra; newInstance sets "unitName" alone, so
        // callers must add "id" and "goal" themselves.
        trackId = intent.getStringExtra("id") ?: trackId

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.test) + ": " + intent.getStringExtra("goal")
        toolbar.inflateMenu(R.menu.menu_achievment_test)
        // Any menu item closes the test without submitting anything further.
        toolbar.setOnMenuItemClickListener {
            finish()
            false
        }

        // The progress spinner stays visible until the test has loaded.
        if (achievementTest == null) {
            getTrackTest()
        } else {
            findViewById<View>(R.id.vProgress).gone()
        }

        // Re-binds a question fragment the fragment manager restored under the "current" tag.
        if (supportFragmentManager.findFragmentByTag("current") != null) {
            currentFragment = supportFragmentManager.findFragmentByTag("current") as VoxyActivityFragment
        }
    }

    private fun getTrackTest() {
        AppController.get().dataHelper.getTrackTest(trackId)
                .subscribe({ realmResults ->
                    if (realmResults.size > 0) {
                        findViewById<View>(R.id.vProgress).gone()
                        val record = realmResults[0]
                        val test = record.test!!
                        // This stable sort on the first slug, ignoring case, groups questions of
                        // one activity type together and keeps their stored order within each
                        // group, so slug changes mark section boundaries.
                        test.questions = test.questions.sortedWith(Comparator { i: Question, j: Question -> i.activitySequence[0].compareTo(j.activitySequence[0], ignoreCase = true) })
                        achievementTest = test
                        startTest()
                    } else {
                        finish()
                    }
                }) { finish() }
    }

    /**
     * The first correct key wins, otherwise the first incorrect one; with both lists empty nothing
     * is recorded and the test does not advance.
     */
    override fun finishCurrentActivity(correctWordKeys: ArrayList<VoxyString>, incorrectWordKeys: ArrayList<VoxyString>, type: Vars.EActivityType) {
        val key = when {
            correctWordKeys.isNotEmpty() -> correctWordKeys[0].key
            incorrectWordKeys.isNotEmpty() -> incorrectWordKeys[0].key
            else -> return
        }
        achievementTest?.answers?.put(key, correctWordKeys.size > 0)
        nextQuestion(key, correctWordKeys.size != 0)
    }

    private fun nextQuestion(key: String?, correct: Boolean) {
        when {
            achievementTest?.questions?.isNotEmpty() == true -> {
                var lastSlug: String? = null
                // Skips every question whose stringKey is already in answers, so after an answer
                // is recorded under that question's key the loop moves past it, along with any
                // questions answered in an earlier session.
                while (currentQuestion < achievementTest!!.questions!!.size && achievementTest?.answers?.containsKey(achievementTest!!.questions!![currentQuestion]!!.stringKey) == true) {
                    // Counts a section change for each slug boundary crossed while skipping.
                    if (lastSlug != null && lastSlug != this.achievementTest!!.questions!![currentQuestion]!!.activitySequence[0]) {
                        achievementProgress++
                    }
                    lastSlug = this.achievementTest!!.questions!![currentQuestion]!!.activitySequence[0]
                    currentQuestion++
                }
            }
        }
        // A null key comes from onStartClicked, so nothing is reported before the first question.
        if (key != null) {
            setAchievementQuestionComplete(
                    achievementTest?.id ?: "",
                    key,
                    correct,
                    achievementTest?.questions?.size == currentQuestion
            )
        }
        // Restarts the answer timer for the question about to be shown.
        startTime = System.currentTimeMillis() / 1000

        // Runs only while an unanswered question remains; after the last one the completion path
        // in setAchievementQuestionComplete takes over.
        if (!(achievementTest?.questions?.isNotEmpty() != true || currentQuestion >= achievementTest!!.questions!!.size)) {
            val currentType = EActivityType.getTypeForSlug(this.achievementTest!!.questions!![currentQuestion]!!.activitySequence[0])
            // The first question shown leaves both counters unchanged, since lastType is still
            // null.
            if (lastType != null) {
                if (lastType.toString() != currentType.toString()) {
                    achievementProgress++
                    subProgress = 0
                } else {
                    subProgress++
                }
            }
            // Slugs without a matching fragment make the method return without showing anything.
            when (currentType) {
                EActivityType.MISSINGWORDS -> {
                    currentFragment = SpellingActivityFragment.newInstance(resourceId)
                }
                EActivityType.VOCABQUIZ -> {
                    currentFragment = QuizActivityFragment.newInstance(resourceId)
                }
                EActivityType.WORDMATCH -> {
                    currentFragment = WordMatchFragment.newInstance()
                }
                EActivityType.WORDSCRAMBLE -> {
                    currentFragment = WordScrambleFragment.newInstance(resourceId)
                }
                EActivityType.MEMORYGAME -> {
                    currentFragment = MemoryGameFragment.newInstance()
                }
                EActivityType.SENTENCE_MIX -> {
                    currentFragment = SentenceMixFragment.newInstance(resourceId)
                }
                EActivityType.READING_COMPREHENSION -> {
                    currentFragment = ResourceFragment.newInstance(EResourceType.ARTICLE, false)
                }
                EActivityType.IMAGETAGGER -> {
                    currentFragment = ImageTaggerFragment.newInstance(resourceId)
                }
                EActivityType.AUDIO_MATCH -> {
                    currentFragment = AudioMatchFragment.newInstance(resourceId)
                }
                EActivityType.LISTENINGCOMP -> {
                    currentFragment = ResourceFragment.newInstance(EResourceType.ARTICLE, true)
                }
                else -> return
            }

            currentFragment?.letChildrenControl = false
            if (currentFragment != null) {
                currentFragment!!.mTest = true
            }
            currentFragment?.activityPosition = achievementProgress
            val total = typeCounts[currentType.slug]
            var progress = 0
            // Example: three unanswered questions of one slug give a count of 2, because the first
            // occurrence stores 0, so subProgress 0, 1 and 2 gives progress 0, 50 and 100; a count
            // of 0 leaves progress at 0.
            if (total != 0) {
                progress = subProgress * 100 / total!!
            }
            currentFragment?.progressFromParent = progress
            lastType = currentType
            // Copies the old fragment's timer state into the new fragment, so the on-screen clock
            // keeps running across questions.
            val oldFragment = supportFragmentManager.findFragmentByTag("current") as VoxyActivityFragment?
            val transaction = supportFragmentManager.beginTransaction()
            oldFragment?.let {
                currentFragment?.currentStartTime = it.currentStartTime
                currentFragment?.minuteCounter = it.minuteCounter
                currentFragment?.secondCounter = it.secondCounter
                transaction.remove(oldFragment)
            }
            if (currentFragment != null) {
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                transaction.replace(R.id.vContainer, currentFragment as Fragment, "current")
                transaction.commitAllowingStateLoss()
            }
        }
    }

    private fun setAchievementQuestionComplete(testId: String, key: String, correct: Boolean, completed: Boolean) {
        // On the last answer the question fragment is removed and the spinner shown while the
        // final submission and results load.
        if (completed) {
            val fragment = supportFragmentManager.findFragmentByTag("current")
            if (fragment != null) {
                supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            }

            findViewById<CircularProgressIndicator>(R.id.vProgress).visible()
        }
        // Elapsed seconds since the question was shown, capped at 1440; for example 2000 seconds
        // is sent as 1440.
        var time = (System.currentTimeMillis() / 1000 - startTime).toInt()
        if (time > 1440) {
            time = 1440
        }
        GlobalScope.launch(Interactors.iCoroutine.main) {
            try {
                Interactors.client.setAchievementQuestionComplete(trackId, key, if (correct) 1 else 0, time, completed)
                if (completed) {
                    // Without a unit progress id, the last answer is still sent, but no results
                    // are shown.
                    val unitProgressId = achievementTest?.unitProgressId ?: return@launch
                    showAchievementResult(Interactors.client.getRecommendedUnits(unitProgressId))
                }
            } catch (t: Throwable) {
                // When the last answer or the results fail, the test closes with a message; taken up
                // again, it resumes at the first answer the server lacks, or shows the results.
                if (completed) {
                    Toast.makeText(this@AchievementTestActivity, R.string.failedTryAgain, Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        }
    }

    override fun showWordList(word: String) {

    }

    /**
     * Also posts a reload event so that screens listening for active units refresh after the test.
     */
    fun showAchievementResult(units: List<UnitProgress>) {
        RxBus.post(TrackEvent.ReloadActiveUnitsEvent())
        val oldFragment = supportFragmentManager.findFragmentByTag("current") as VoxyActivityFragment?
        val transaction = supportFragmentManager.beginTransaction()
        oldFragment?.let {
            transaction.remove(oldFragment)
        }

        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
        transaction.replace(R.id.vContainer, AchievementTestCompleteFragment.newInstance(achievementTest, units), "achievement_fragment")
        transaction.commitAllowingStateLoss()
    }

    private fun startTest() {
        val questions = achievementTest?.questions ?: emptyList()
        val answers = achievementTest?.answers ?: emptyMap()
        // Example: unanswered slugs a, a, b give a count of 1 for a and 0 for b, because the first
        // question of each slug stores 0.
        for (question in questions) {
            if (!answers.containsKey(question.stringKey)) {
                val slug = question.activitySequence[0]
                typeCounts[slug] = typeCounts[slug]?.plus(1) ?: 0
            }
        }
        // An empty map means every question is answered, so the activity goes straight to the
        // results, or shows a toast and closes if fetching them fails.
        if (typeCounts.size == 0) {
            GlobalScope.launch(Interactors.iCoroutine.main) {
                val unitProgressId = achievementTest?.unitProgressId ?: return@launch
                try {
                    showAchievementResult(Interactors.client.getRecommendedUnits(unitProgressId))
                } catch (t: Throwable) {
                    Toast.makeText(this@AchievementTestActivity, R.string.failedTryAgain, Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
            return
        }

        val transaction = supportFragmentManager.beginTransaction()
        // The intro fragment has no tag, so nextQuestion finds no "current" fragment to carry
        // timers from on the first question.
        transaction.replace(R.id.vContainer, AchievementTestIntroFragment.newInstance(intent.getStringExtra("unitName") ?: ""))
        transaction.commitAllowingStateLoss()
    }

    /**
     * Called from the intro fragment to show the first unanswered question.
     */
    fun onStartClicked() {
        nextQuestion(null, false)
    }

    companion object {
        /**
         * Sets only the "unitName" extra, which the intro fragment displays.
         */
        fun newInstance(context: Context, unitName: String): Intent {
            val intent = Intent(context, AchievementTestActivity::class.java)
            intent.putExtra("unitName", unitName)
            return intent
        }
    }

    /**
     * Left empty, so title changes requested through setTitle do not replace the toolbar title set
     * in onCreate.
     */
    override fun setTitle(title: CharSequence) {

    }

    /**
     * These count-based and extra-info variants have empty bodies, so a report through them
     * records no answer and does not advance the test.
     */
    override fun finishCurrentActivity(correct: Int, incorrect: Int, type: EActivityType) {

    }

    override fun finishCurrentActivity(correct: Int, incorrect: Int, type: EActivityType, extra: ActivityCompleteInfo) {

    }

    override fun finishCurrentActivity(correctWordKeys: ArrayList<VoxyString>, incorrectWordKeys: ArrayList<VoxyString>, type: EActivityType, extra: ActivityCompleteInfo) {

    }
}
