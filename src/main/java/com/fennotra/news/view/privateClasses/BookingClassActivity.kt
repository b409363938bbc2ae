/*
 * Runs a two-step booking inside one container. The focus step offers five focuses as radio
 * buttons plus a topic field. Continue builds a PrivateClass from the teacher and start time read
 * from the intent and the length held in PrivateClassFilters.chosenLength. The confirmation step
 * replaces that content, places a teacher card fragment in it, and enables Book only while the
 * policy box is checked. A successful booking posts a bus event, stores the returned credits, sets
 * RESULT_OK and finishes; an error re-enables Book.
 */
package com.fennotra.news.view.privateClasses

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.os.bundleOf
import com.fennotra.news.R
import com.fennotra.news.databinding.PrivateClassesBookingClassFocusFragmentBinding
import com.fennotra.news.databinding.PrivateClassesBookingConfirmationFragmentBinding
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.RxBus
import com.fennotra.news.mixin.executeRequest
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.PrivateClass
import com.fennotra.news.model.Teacher
import com.fennotra.news.model.TutorEvent

/**
 * Books a private class with a teacher at a time: first the focus and topic, then the
 * confirmation. A booking ends with RESULT_OK.
 */
class BookingClassActivity : PrivateClassBaseActivity() {

    companion object {
        private const val KEY_TEACHER = "teacher"
        /**
         * Both keys are written by newInstance and read back in onCreate.
         */
        private const val KEY_DATE_TIME = "dateTime"

        /**
         * dateTime is the backend UTC string of the chosen start.
         */
        fun newInstance(context: Context, teacher: Teacher, dateTime: String): Intent =
            Intent(context, BookingClassActivity::class.java)
                .putExtra(KEY_TEACHER, teacher)
                .putExtra(KEY_DATE_TIME, dateTime)
    }

    private lateinit var teacher: Teacher
    private lateinit var dateTime: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.private_classes_booking_activity)
        title = getString(R.string.book_class)
        @Suppress("DEPRECATION")
        teacher = intent.getSerializableExtra(KEY_TEACHER) as Teacher
        // Both extras are required: a missing teacher fails the cast and a missing date fails the
        // non-null assertion. The activity therefore has to be started with the intent from
        // newInstance.
        dateTime = intent.getStringExtra(KEY_DATE_TIME)!!
        showFocus()
    }

    /**
     * Each call clears the container first, so inflating the next step into it replaces the
     * previous step instead of stacking under it.
     */
    private fun container() = findViewById<FrameLayout>(R.id.vBookingContainer).apply { removeAllViews() }

    private fun showFocus() {
        val focus = PrivateClassesBookingClassFocusFragmentBinding.inflate(layoutInflater, container(), true)
        // Keys are the radio buttons' view ids, so the group's checked id can be looked up
        // directly.
        val focuses = mapOf(
            focus.vConversation.id to PrivateClass.Focus.CONVERSATION,
            focus.vFluency.id to PrivateClass.Focus.FLUENCY,
            focus.vGrammar.id to PrivateClass.Focus.GRAMMAR,
            focus.vRolePlay.id to PrivateClass.Focus.ROLE_PLAY,
            focus.vWriting.id to PrivateClass.Focus.WRITING
        )
        // Continue stays disabled until the group reports its first check; tapping cannot return a
        // radio group to having no button checked.
        focus.vContinueButton.isEnabled = false
        focus.vRadioGroup.setOnCheckedChangeListener { _, _ -> focus.vContinueButton.isEnabled = true }
        focus.vContinueButton.setOnClickListener {
            // The lookup gives null only when the checked id is not one of the five buttons, and
            // then the click does nothing.
            val chosen = focuses[focus.vRadioGroup.checkedRadioButtonId] ?: return@setOnClickListener
            showConfirmation(PrivateClass(
                startTime = dateTime,
                duration = PrivateClassFilters.chosenLength,
                isJustBooked = true,
                teacher = teacher,
                focus = chosen,
                topic = focus.vTopicToReviewEdit.text.toString()
            ))
        }
    }

    private fun showConfirmation(privateClass: PrivateClass) {
        val confirmation = PrivateClassesBookingConfirmationFragmentBinding.inflate(layoutInflater, container(), true)
        // The card is told this is a new booking shown from the confirmation step, not an existing
        // class.
        supportFragmentManager.beginTransaction()
            .replace(R.id.vTeacherInfoCard, TeacherCardFragment.newInstance(bundleOf(
                TeacherCardFragment.KEY_CLASS to privateClass,
                TeacherCardFragment.IS_OLD_BOOKING to false
            ), fromConfirmation = true))
            .commit()
        confirmation.vBookButton.isEnabled = false
        confirmation.vReadPolicyChecker.setOnCheckedChangeListener { _, checked -> confirmation.vBookButton.isEnabled = checked }
        confirmation.vBookButton.setOnClickListener {
            // Book is disabled before the request, so a second tap cannot send a second booking
            // while this one is in flight.
            confirmation.vBookButton.isEnabled = false
            confirmation.vLoading.visible()
            executeRequest(
                Interactors.client.bookTutoringAppointment(
                    teacher.tutorId.orEmpty(), privateClass.duration, dateTime,
                    privateClass.focus!!.name.lowercase(), privateClass.topic.orEmpty()
                ),
                { response ->
                    RxBus.post(TutorEvent.NewClassBooked())
                    // A null response leaves the cached credits as they were.
                    response?.let { updateCredits(it.credits) }
                    Toast.makeText(this, R.string.class_booked, Toast.LENGTH_SHORT).show()
                    setResult(Activity.RESULT_OK)
                    finish()
                },
                errorListener = {
                    confirmation.vLoading.gone()
                    confirmation.vBookButton.isEnabled = true
                    Toast.makeText(this, it?.message ?: getString(R.string.error_something_wrong), Toast.LENGTH_SHORT).show()
                }
            )
        }
    }
}
