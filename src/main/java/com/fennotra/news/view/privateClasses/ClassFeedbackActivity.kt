/*
 * Shows one past class from the intent: teacher, date, length and each feedback section, treating
 * a missing feedback object as an empty ClassFeedback. showAnswer switches between the rating form
 * and the answer already given, depending on whether helpful is null. It runs both when the screen
 * opens and after a successful submit. Submit is enabled once a rating radio is checked and sends
 * the class id, the helpful choice and the comment; the button's own loading states show progress
 * and the result.
 */
package com.fennotra.news.view.privateClasses

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.fennotra.news.R
import com.fennotra.news.databinding.PrivateClassesFeedbackActivityBinding
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.executeRequest
import com.fennotra.news.mixin.setVisible
import com.fennotra.news.model.ClassFeedback
import com.fennotra.news.model.PrivateClass
import java.text.DateFormat

/**
 * A past class's feedback from its teacher; the learner tells whether it helped, with a comment.
 */
class ClassFeedbackActivity : PrivateClassBaseActivity() {

    companion object {
        private const val KEY_CLASS = "KEY_CLASS"

        fun newInstance(context: Context, privateClass: PrivateClass): Intent =
            Intent(context, ClassFeedbackActivity::class.java).putExtra(KEY_CLASS, privateClass)
    }

    private lateinit var binding: PrivateClassesFeedbackActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.private_classes_feedback_activity)
        // The binding wraps the view that setContentView(Int) already inflated, which is the first
        // child of the content frame. Using that overload keeps the base class's toolbar setup,
        // which only overrides setContentView(Int).
        binding = PrivateClassesFeedbackActivityBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        title = getString(R.string.feedback)
        @Suppress("DEPRECATION")
        val privateClass = intent.getSerializableExtra(KEY_CLASS) as PrivateClass
        val feedback = privateClass.feedback ?: ClassFeedback()

        binding.run {
            vTeacherName.text = privateClass.teacher.name
            ImageInteractor.setImage(privateClass.teacher.imageUrlMobile, vTeacherImage, isCircle = true)
            vDate.text = classStartDate(privateClass.startTime, privateClass.isJustBooked)?.let { DateFormat.getDateInstance().format(it) }
            vLength.text = getString(R.string.n_minutes, privateClass.duration)
            // Target and next step sit in containers that hide when their text is null or blank.
            // The other sections are filled in without any hiding.
            vTargetFeedbackContainer.setVisible(!feedback.target.isNullOrBlank())
            vNextStepContainer.setVisible(!feedback.nextStep.isNullOrBlank())
            listOf(
                vTargetFeedback to feedback.target, vCommunFeedback to feedback.communication,
                vGrammarFeedback to feedback.grammar, vListeningFeedback to feedback.listening,
                vPronFeedback to feedback.pronunciation, vVocabularyFeedback to feedback.vocabulary,
                vNextStep to feedback.nextStep
            ).forEach { (view: TextView, text) -> view.text = text }
            showAnswer(feedback.helpful, feedback.comments)

            vSubmit.isEnabled = false
            vRateRadioGroup.setOnCheckedChangeListener { _, _ -> vSubmit.isEnabled = true }
            vSubmit.setOnClickListener {
                // helpful is true only when the helpful radio is checked; any other checked radio
                // in the group sends false.
                val helpful = vHelpfulRadio.isChecked
                val comments = vAdditionalComment.text.toString()
                vSubmit.startLoading()
                executeRequest(
                    Interactors.client.submitTeacherFeedback(privateClass.id.toString(), helpful, comments),
                    {
                        vSubmit.loadingSuccessful()
                        // The answer is shown from the local values, so the screen switches to the
                        // answered state without reloading the class.
                        showAnswer(helpful, comments)
                    },
                    errorListener = {
                        vSubmit.loadingFailed()
                        Toast.makeText(this@ClassFeedbackActivity, it?.message ?: getString(R.string.error_something_wrong), Toast.LENGTH_SHORT).show()
                    }
                )
            }
        }
    }

    /** The form until the learner has answered, then the answer given. */
    private fun showAnswer(helpful: Boolean?, comments: String?) = binding.run {
        vTeacherFeedbackEdit.setVisible(helpful == null)
        vTeacherFeedbackText.setVisible(helpful != null)
        vFeedbackSubmitted.setVisible(helpful != null)
        helpful?.let {
            // With helpful true and a blank comment, only the helpful string is shown. With the
            // comment "Great", the text is the helpful string, a newline, then "Great".
            vTeacherFeedbackText.text = listOf(getString(if (it) R.string.feedback_helpful else R.string.feedback_not_helpful), comments)
                .filterNot { text -> text.isNullOrBlank() }.joinToString("\n")
        }
    }
}
