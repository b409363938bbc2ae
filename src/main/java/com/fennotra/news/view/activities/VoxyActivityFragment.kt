package com.fennotra.news.view.activities

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import com.fennotra.news.AppController
import com.fennotra.news.R
import com.fennotra.news.datalayer.ResourceHelperRx
import com.fennotra.news.mixin.Vars
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.mediaPlayer
import com.fennotra.news.mixin.setVisible
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.ActivityConfig
import com.fennotra.news.model.Quiz
import com.fennotra.news.model.VoxyString
import com.fennotra.news.view.base.VoxyFragment
import com.fennotra.news.view.units.vpa.VpaActivity
import com.google.android.exoplayer2.ExoPlayer
import kotlinx.coroutines.launch

/**
 * The base of every activity screen of a lesson, an achievement test or the assessment. The host
 * (an ActivityHandler) hands it the resource's content and takes its result. The default view,
 * fragment_activity_question, asks questions with answer buttons or a typed answer; [start] runs once
 * the resource is loaded.
 */
abstract class VoxyActivityFragment : VoxyFragment() {
    /** The position of this activity in its lesson's sequence. */
    var activityPosition = 0
    /** False when the host moves on after each answer, without this screen's feedback. */
    var letChildrenControl = true
    var mTest = false
    var progressFromParent = 0
    /** When the elapsed-time counter shown in a test started (ms); copied from question to question. */
    var currentStartTime = 0L
    var minuteCounter = 0
    var secondCounter = 0
    var vpa = false
    var currentQuestion = 0
    private var progressRequired = true
    private var helper: ResourceHelperRx? = null
    private var player: ExoPlayer? = null
    private var started = false

    protected val correct = ArrayList<VoxyString>()
    protected val incorrect = ArrayList<VoxyString>()
    protected val host: ActivityHandler? get() = activity as? ActivityHandler
    /** The words this activity asks about. */
    protected val words: List<VoxyString> get() = host?.allStrings.orEmpty().filter { !it.text.isNullOrEmpty() }

    val activityConfig: ActivityConfig?
        get() = AppController.get().dataHelper.activityConfigs[getActivityType().slug]

    abstract fun getActivityType(): Vars.EActivityType

    open fun getFragmentName(): String = javaClass.simpleName

    open fun getActivityView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_activity_question, container, false)

    open fun getActivityDescription(context: Context): String = context.getString(descriptionRes(getActivityType()))

    protected open fun start(view: View) {}

    fun setProgressRequired(required: Boolean) {
        progressRequired = required
    }

    fun getProgressBar(): ProgressBar? = view?.findViewById(R.id.vActivityProgress)

    /** The host's resource, or the one named by the "resId" argument. */
    fun getResourceHelper(): ResourceHelperRx? = host?.resourceHelper ?: helper
        ?: arguments?.getString("resId")?.let { id -> ResourceHelperRx(id).also { helper = it } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        getActivityView(inflater, container, savedInstanceState)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getProgressBar()?.apply {
            setVisible(progressRequired)
            progress = progressFromParent
        }
        view.findViewById<TextView>(R.id.vActivityTitle)?.setText(titleRes(getActivityType()))
        if (vpa) letChildrenControl = false
        if (mTest) {
            if (currentStartTime == 0L) currentStartTime = System.currentTimeMillis()
            tick.run()
        }
        val resource = getResourceHelper()
        if (resource == null) return startOnce(view)
        resource.loadingState.observe(viewLifecycleOwner) { if (it != 1) startOnce(view) }
    }

    private fun startOnce(view: View) {
        if (started) return
        started = true
        start(view)
    }

    private val tick: Runnable = Runnable {
        val seconds = ((System.currentTimeMillis() - currentStartTime) / 1000).toInt()
        minuteCounter = seconds / 60
        secondCounter = seconds % 60
        view?.findViewById<TextView>(R.id.vActivityTimer)?.apply {
            visible()
            text = getString(R.string.activity_timer, minuteCounter, secondCounter)
            postDelayed(tick, 1000)
        }
    }

    protected fun setProgress(done: Int, total: Int) {
        if (!mTest && total > 0) getProgressBar()?.progress = done * 100 / total
    }

    protected fun record(word: VoxyString, right: Boolean) {
        (if (right) correct else incorrect).add(word)
    }

    protected fun finishWithWords() {
        host?.finishCurrentActivity(correct, incorrect, getActivityType())
    }

    protected fun play(url: String?) {
        url ?: return
        player?.release()
        player = requireContext().mediaPlayer(url).apply { play() }
    }

    open fun stopPlaying() {
        player?.pause()
    }

    override fun onDestroyView() {
        player?.release()
        player = null
        super.onDestroyView()
    }

    protected fun text(id: Int, value: CharSequence?) {
        requireView().findViewById<TextView>(id).apply {
            setVisible(!value.isNullOrEmpty())
            text = value
        }
    }

    /** Asks [prompt] with one button per answer; [then] gets the chosen index once the user goes on. */
    protected fun ask(prompt: CharSequence?, answers: List<String>, right: Int, then: (Int) -> Unit) {
        text(R.id.vActivityQuestion, prompt)
        val options = requireView().findViewById<LinearLayout>(R.id.vActivityOptions)
        options.removeAllViews()
        answers.forEachIndexed { index, answer ->
            options.addView(Button(requireContext()).apply {
                text = answer
                isAllCaps = false
                setOnClickListener {
                    options.children.forEachIndexed { i, button ->
                        button.isEnabled = false
                        if (right >= 0 && (i == right || i == index)) {
                            button.setBackgroundColor(ContextCompat.getColor(context, if (i == right) R.color.activity_right else R.color.activity_wrong))
                        }
                    }
                    goOn(index == right) { then(index) }
                }
            })
        }
    }

    /** Asks [prompt] to be answered by typing; [then] gets whether the text typed is [answer]. */
    protected fun askTyped(prompt: CharSequence?, answer: String, then: (Boolean) -> Unit) {
        text(R.id.vActivityQuestion, prompt)
        requireView().findViewById<LinearLayout>(R.id.vActivityOptions).removeAllViews()
        val input = requireView().findViewById<EditText>(R.id.vActivityInput).apply {
            visible()
            text.clear()
        }
        nextButton(R.string.activity_check) {
            input.gone()
            val right = input.text.toString().trim().equals(answer.trim(), ignoreCase = true)
            goOn(right) { then(right) }
        }
    }

    /** Shows whether the answer was right and waits for Next, unless the host moves on by itself. */
    protected fun goOn(right: Boolean, then: () -> Unit) {
        if (!letChildrenControl) return then()
        val feedback = requireView().findViewById<TextView>(R.id.vActivityFeedback)
        feedback.setText(if (right) R.string.activity_right else R.string.activity_wrong)
        nextButton(R.string.activity_next) {
            feedback.text = ""
            then()
        }
    }

    protected fun nextButton(label: Int, onClick: () -> Unit) {
        requireView().findViewById<Button>(R.id.vActivityNext).apply {
            visible()
            setText(label)
            setOnClickListener {
                gone()
                onClick()
            }
        }
    }

    /** [word] and up to three other words of the resource, shuffled: the choices of a word question. */
    protected fun choicesFor(word: VoxyString): List<VoxyString> =
        (listOf(word) + (words + getResourceHelper()?.strings.orEmpty())
            .filter { it.key != word.key && !it.text.isNullOrEmpty() }
            .distinctBy { it.key }.shuffled().take(3)).shuffled()

    /** Asks for each word, shown by [prompt], among [choicesFor]; then reports the words. */
    protected fun askWords(index: Int = 0, prompt: (VoxyString) -> CharSequence?) {
        val word = words.getOrNull(index) ?: return finishWithWords()
        setProgress(index, words.size)
        val choices = choicesFor(word)
        ask(prompt(word), choices.map { it.text.orEmpty() }, choices.indexOf(word)) { chosen ->
            record(word, choices[chosen] == word)
            askWords(index + 1, prompt)
        }
    }

    /** Asks each quiz question, then reports how many were right; with no quizzes, asks the words. */
    protected fun askQuizzes(quizzes: List<Quiz>, index: Int = 0, right: Int = 0) {
        if (quizzes.isEmpty()) return askWords { it.definition }
        val quiz = quizzes.getOrNull(index)
            ?: return host?.finishCurrentActivity(right, quizzes.size - right, getActivityType()) ?: Unit
        setProgress(index, quizzes.size)
        ask(quiz.question, quiz.answers, quiz.correctAnswer) { chosen ->
            askQuizzes(quizzes, index + 1, right + if (chosen == quiz.correctAnswer) 1 else 0)
        }
    }

    /** In the assessment: asks the question at currentQuestion and hands the answer to VpaActivity. */
    protected fun askVpa() {
        val quiz = host?.quizzes?.getOrNull(currentQuestion) ?: return
        val startTime = System.currentTimeMillis()
        ask(quiz.question, quiz.answers, -1) { chosen ->
            val vpaActivity = activity as? VpaActivity ?: return@ask
            vpaActivity.lifecycleScope.launch {
                vpaActivity.answerQuestion(quiz.answers[chosen], startTime, System.currentTimeMillis(), vpaActivity.isLatestInSection())
            }
        }
    }

    companion object {
        /** Where [keyword] first stands in [body] as a whole word, ignoring case; -1 when it doesn't. */
        fun getIndexForKeyword(body: StringBuilder, keyword: String): Int =
            Regex("\\b${Regex.escape(keyword)}\\b", RegexOption.IGNORE_CASE).find(body)?.range?.first ?: -1
    }
}
