/*
 * Shows the user's current level on a segmented bar built from the user's scale levels, plus a
 * list of past assessment results and a prompt about the next assessment. onCreateView builds the
 * level bar, then shows skeleton placeholders and starts an asynchronous fetch that later replaces
 * them with one card per result. The resolved level is computed once, lazily, and shared by the
 * bar, the label text and the label positioning done in onResume. A dialog opened from the
 * assessment button links to a support URL that the view model is asked to load in onCreate.
 */
package com.fennotra.news.view.performance

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import com.fennotra.news.R
import com.fennotra.news.databinding.DialogNoOptTestYourLevelBinding
import com.fennotra.news.databinding.MyLevelFragmentBinding
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.enableSkeleton
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.postDelayed
import com.fennotra.news.mixin.tryLaunch
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.User
import com.fennotra.news.model.VpaScores
import com.fennotra.news.view.base.VoxyFragment
import com.fennotra.news.view.custom.UserScoreCircle
import com.fennotra.news.view.units.vpa.VpaActivity
import com.fennotra.news.view.units.vpa.VpaSummaryFragment

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

import org.jetbrains.anko.sdk27.coroutines.onClick

import kotlin.math.roundToInt

class MyLevelFragment : VoxyFragment() {
    private val viewModel: MyLevelViewModel by viewModels()
    private lateinit var viewBinding: MyLevelFragmentBinding
    private val userMaxScore = VpaSummaryFragment.MAX_SCORE
    private val dateFormatMonthDayYearMinSecs = Utility.getDateFormat("yyyy-MM-dd'T'HH:mm:ss")
    private val dateFormatMonthDayYear = DateFormat.getDateInstance()
    /**
     * Set by setupUserLevels when the user's level is neither the first nor the last, and read by
     * onResume to place the label over the middle segment.
     */
    private var needPositioning = false
    private var userVPAs: List<VpaScores.VpaScore> = emptyList()
    /**
     * Resolved on first access, inside setupUserLevels, and cached for the fragment's lifetime, so
     * later changes to the user's level are not picked up.
     */
    private val userLevel: User.ScaleLevel by lazy { computeUserLevel() }

    companion object {
        fun newInstance() = MyLevelFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requested early so that viewModel.supportUrl can be read when the dialog's contact link
        // is clicked.
        viewModel.requestSupportUrl(getString(R.string.appScheme))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = MyLevelFragmentBinding.inflate(layoutInflater)
        setupUserLevels()

        // Placeholders and the network fetch run only for users with assessments enabled;
        // otherwise the results container is left empty.
        if (UserInteractor.user.hasVpaEnabled) {
            setupSkeleton()
            getUserVPAs()
        }

        when {
            UserInteractor.features.hasVpaEnabledOnAndroid -> {
                // A value of zero days means an assessment can be taken now, so the button that
                // opens VpaActivity is shown.
                if (UserInteractor.user.daysTillNextAssessment == 0) {
                    viewBinding.vNextAssessmentText.text = getString(R.string.next_assessment_ready)
                    viewBinding.vTestLevelButton.apply {
                        visible()
                        onClick {
                            startActivity(VpaActivity.newInstance(requireContext()))
                        }
                    }
                } else {
                    val strBegin = getString(R.string.next_assessment_in)
                    val days = UserInteractor.user.daysTillNextAssessment
                    val strEnd = resources.getQuantityString(R.plurals.num_days, days, days)
                    val span = SpannableString("$strBegin $strEnd")
                    // The color starts at strBegin.length, so the joining space and the day count
                    // are colored but the leading text is not, e.g. "<begin> 3 days" colors " 3
                    // days".
                    span.setSpan(ForegroundColorSpan(requireContext().getColor(R.color.primary)), strBegin.length, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    viewBinding.vNextAssessmentText.text = span
                    viewBinding.vTestLevelButton.gone()
                }
            }
            // Reached only when the Android flag is off, the user is not required to take a test,
            // their date has expired and they are not blocked; the button then opens the
            // informational dialog instead of a test.
            !UserInteractor.features.hasVpaEnabledOnAndroid &&
            (!UserInteractor.user.mustTakeVpa && UserInteractor.user.isVpaDateExpired && !UserInteractor.user.hasBlockedVpa) -> {
                viewBinding.vNextAssessmentText.text = getString(R.string.next_assessment_ready)
                viewBinding.vTestLevelButton.apply {
                    text = getString(R.string.no_opt_see_more)
                    visible()
                    onClick {
                        showNoOptDialog()
                    }
                }
            }
            else -> {
                viewBinding.vNextAssessmentText.gone()
                viewBinding.vTestLevelButton.gone()
            }
        }

        return viewBinding.root
    }

    override fun onResume() {
        super.onResume()

        // The 50 ms delay lets the wrapper and label be laid out first, because both widths feed
        // the math. Example: a 600 px wrapper with 4 levels gives itemSpace 150; offset 2 gives
        // 150*2 + 75 = 375, and a 100 px label ends at x = 325.
        if (needPositioning) {
            // Center the level label above the user's segment once the wrapper has been measured
            postDelayed(50L) {
                val scaleLevels = UserInteractor.user.scaleLevels
                val itemSpace = viewBinding.vLevelsWrapper.width / scaleLevels.size.toFloat()
                viewBinding.vLevelContainer.x = itemSpace * userLevel.offset + itemSpace / 2 - viewBinding.vLevelContainer.width / 2
            }
        }
    }

    /**
     * Adds one vertical column per scale level to vLevelsWrapper, each holding a thin marker bar
     * above a colored segment. It also fills in the label text and decides how the label is
     * aligned.
     */
    private fun setupUserLevels() {
        val scaleLevels = UserInteractor.user.scaleLevels

        for ((index, level) in scaleLevels.withIndex()) {

            val drawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                val cornerRadiusList = when (index) {
                    // Android reads cornerRadii as x/y pairs for top-left, top-right, bottom-right
                    // and bottom-left, so the first segment is rounded on its left side and the
                    // last on its right. A single-level scale matches index 0 and is rounded only
                    // on the left.
                    0 -> listOf(8f, 8f, 0f, 0f, 0f, 0f, 8f, 8f)
                    scaleLevels.size - 1 -> listOf(0f, 0f, 8f, 8f, 8f, 8f, 0f, 0f)
                    else -> listOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
                }
                cornerRadii = cornerRadiusList.toFloatArray()
                // The loop index is compared with the user's offset, so segments up to and
                // including the user's level get the full color and later ones get the faded
                // color.
                setColor(requireContext().getColor(if (index > userLevel.offset) R.color.primary_alpha_30 else R.color.primary))
            }

            val layoutWrapper = LinearLayout(requireContext()).apply {
                orientation = LinearLayout.VERTICAL
                // A weight of 1 gives every column an equal share of the wrapper width, which is
                // the same width/size split that onResume assumes.
                layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f)).apply {
                    setMargins(1, 1, 1, 1)
                    gravity = Gravity.CENTER_HORIZONTAL
                }
            }

            FrameLayout(requireContext()).also { frameLayout ->
                frameLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.voxy_gray))
                // The 4x30 px marker is INVISIBLE rather than GONE on other levels, so every
                // column keeps the same vertical layout and the segments stay aligned.
                frameLayout.layoutParams = FrameLayout.LayoutParams(4, 30)
                if (level == userLevel) {
                    frameLayout.visibility = View.VISIBLE
                } else {
                    frameLayout.visibility = View.INVISIBLE
                }
                layoutWrapper.addView(frameLayout)
            }

            FrameLayout(requireContext()).also { frameLayout ->
                frameLayout.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                ViewCompat.setBackground(frameLayout, drawable)
                layoutWrapper.addView(frameLayout)
            }

            viewBinding.vLevelsWrapper.addView(layoutWrapper)

            if (!UserInteractor.user.hasVpaEnabled) {
                viewBinding.vLevelScore.gone()
            }

            viewBinding.vLevelDescription.text = userLevel.description
            viewBinding.vLevelText.text = userLevel.name
            // Fractions of the maximum score are truncated with toInt; with a maximum of 100,
            // values 0.25 and 0.5 would show "Score 25-50".
            viewBinding.vLevelScore.text = getString(R.string.score) + " " + (userLevel.startValue * userMaxScore).toInt() + "-" + (userLevel.endValue * userMaxScore).toInt()

            if (scaleLevels.isNotEmpty()) {
                // A first-level label keeps its default alignment, a last-level label is pinned to
                // the end, and any other level is positioned at runtime in onResume.
                if (userLevel != scaleLevels.first()) {
                    if (userLevel == scaleLevels.last()) {
                        viewBinding.vLevelContainer.apply {
                            layoutParams = LinearLayout.LayoutParams(viewBinding.vLevelContainer.layoutParams).apply {
                                gravity = Gravity.END
                            }
                        }
                    } else {
                        needPositioning = true
                    }
                }
            }
        }
    }

    private fun computeUserLevel(): User.ScaleLevel {
        // Matches on offset rather than list position; if no level matches, a default ScaleLevel
        // is used, which also feeds the index comparison above.
        return UserInteractor.user.scaleLevels.find { it.offset == UserInteractor.user.scaleLevel }
                ?: User.ScaleLevel()
    }

    private fun setupSkeleton() {
        // Inserts two placeholder cards with skeleton effects; setupAssessmentViews removes them
        // once the fetch succeeds or fails.
        for (index in 0..1) {
            LayoutInflater.from(activity).inflate(R.layout.my_level_vpa_item, viewBinding.vVPAContainer, false)
                    .apply {
                        findViewById<ViewGroup>(R.id.vUserScoreCircleContainer).enableSkeleton(null, listOf(ar.edu.cuionline.app.android.R.id.vUserScoreCircle))
                        findViewById<LinearLayout>(R.id.vLevelInfoContainer).enableSkeleton()

                    }.also { view ->
                        viewBinding.vVPAContainer.addView(view, viewBinding.vVPAContainer.childCount)
                    }
        }
    }

    private fun setupAssessmentViews() {
        // Clears the placeholders, or earlier cards, before one card is inflated per result.
        viewBinding.vVPAContainer.removeAllViews()

        userVPAs.forEach { userVPA ->
            LayoutInflater.from(activity).inflate(R.layout.my_level_vpa_item, viewBinding.vVPAContainer, false)
                    .apply {
                        findViewById<UserScoreCircle>(ar.edu.cuionline.app.android.R.id.vUserScoreCircle).setQuantum(userVPA.sectionQuanta.total)
                    }.also { view ->
                        val vOverallScore: TextView = view.findViewById(R.id.vOverallScore)
                        val vReadingScore: TextView = view.findViewById(R.id.vReadingScore)
                        val vListeningScore: TextView = view.findViewById(R.id.vListeningScore)
                        val vGrammarScore: TextView = view.findViewById(R.id.vGrammarScore)
                        val vSpeakingScore: TextView = view.findViewById(R.id.vSpeakingScore)
                        val calendar = Utility.getCalendar()

                        vOverallScore.text = SpannableStringBuilder(userVPA.adjustedScore.roundToInt().toString()).apply {
                            insert(0, "${getString(R.string.totalScore)}: ")
                        }

                        vReadingScore.text = SpannableStringBuilder(userVPA.sectionLevels.reading).apply {
                            insert(0, "${getString(R.string.reading)}: ")
                            // The bold span starts just after the first colon, so in "Reading: X"
                            // it covers " X". This relies on the inserted label containing no
                            // earlier colon.
                            setSpan(StyleSpan(Typeface.BOLD), indexOf(':') + 1, length, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }

                        vListeningScore.text = SpannableStringBuilder(userVPA.sectionLevels.listening).apply {
                            insert(0, "${getString(R.string.listening)}: ")
                            setSpan(StyleSpan(Typeface.BOLD), indexOf(':') + 1, length, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }

                        vGrammarScore.text = SpannableStringBuilder(userVPA.sectionLevels.grammar).apply {
                            insert(0, "${getString(R.string.grammar)}: ")
                            setSpan(StyleSpan(Typeface.BOLD), indexOf(':') + 1, length, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }

                        // Only results without a speaking level get a click handler, which reopens
                        // VpaActivity with that result; cards that show a speaking score are not
                        // clickable.
                        if (userVPA.sectionLevels.speaking == null) {
                            vSpeakingScore.gone()
                            view.apply {
                                onClick {
                                    startActivity(
                                            VpaActivity.newInstance(requireContext(), userVPA)
                                    )
                                }
                            }
                        } else {
                            vSpeakingScore.text = SpannableStringBuilder(userVPA.sectionLevels.speaking).apply {
                                insert(0, "${getString(R.string.pronunciation)}: ")
                                setSpan(StyleSpan(Typeface.BOLD), indexOf(':') + 1, length, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                        }

                        // The stored timestamp is parsed with the ISO-like pattern and reformatted
                        // in the device's default medium date style. A null parse result falls
                        // back to Date(0L).
                        calendar.time = dateFormatMonthDayYearMinSecs.parse(userVPA.dateCompleted) ?: Date(0L)
                        view.findViewById<TextView>(R.id.vTestDate).text = dateFormatMonthDayYear.format(calendar.time)

                        view.findViewById<TextView>(R.id.vOverallLevel).text = userVPA.sectionLevels.total
                    }.also { view ->
                        viewBinding.vVPAContainer.addView(view, 0)
                    }
        }
    }

    /**
     * Fetches results within the view lifecycle scope and sorts them by their dateCompleted
     * strings. Because the strings share the yyyy-MM-dd'T'HH:mm:ss pattern, text order matches
     * time order. A null response becomes an empty list.
     */
    private fun getUserVPAs() {
        tryLaunch(viewLifecycleOwner.lifecycleScope,
                block = {
                    fetchUserVPAs()
                },
                success = {
                    userVPAs = it?.map {
                        it.results
                    }?.sortedBy { it.dateCompleted } ?: emptyList()

                    if (activity?.isFinishing == false) {
                        setupAssessmentViews()
                    }
                },
                failure = {
                    userVPAs = listOf()
                    setupAssessmentViews()
                }
        )
    }

    /**
     * Builds the informational dialog shown when assessments are unavailable on this platform,
     * with a two-colored support line that opens the support URL.
     */
    private fun showNoOptDialog() {
        val dialogBuilder = AlertDialog.Builder(requireActivity())
        val dialogBinding = DialogNoOptTestYourLevelBinding.inflate(layoutInflater)
        val span = SpannableString(
                "${getString(R.string.problems)} ${getString(R.string.contact_support)}"
        )

        // Splits the combined text at the end of the problems string: the first span covers that
        // string, and the second covers the joining space and the contact text, which gets the
        // fixed color.
        val terminus = getString(R.string.problems).length
        val spanStart = ForegroundColorSpan(
                ContextCompat.getColor(requireContext(), R.color.secondary)
        )
        val spanEnd = ForegroundColorSpan(Color.parseColor("#4e4e4e"))
        span.setSpan(spanStart, 0, terminus, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(spanEnd, terminus, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        dialogBuilder.setView(dialogBinding.root)
        // The dialog is created before the listeners are attached so that the close and OK
        // handlers can capture it and dismiss it.
        val dialog: AlertDialog = dialogBuilder.create()
        dialogBinding.vContactSupport.text = span

        dialogBinding.noOptCloseButton.setOnClickListener {
            dialog.dismiss()
        }

        dialogBinding.noOptOk.setOnClickListener {
            dialog.dismiss()
        }

        dialogBinding.vContactSupport.setOnClickListener {
            // The URL is read at click time, so it reflects whatever the view model has loaded by
            // then.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(viewModel.supportUrl)))
        }

        // A transparent window background lets the inflated layout's own background and shape show
        // instead of the default dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }
}
