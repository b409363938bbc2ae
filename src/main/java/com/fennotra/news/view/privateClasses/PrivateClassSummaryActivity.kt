/*
 * Shows the details of one private class that arrives as an intent extra: it hosts a teacher card
 * fragment, a status label, and cancel and join buttons. setupAppointmentStatus and setupButtons
 * both read the privateClass field. They run once in onCreate and again when a ClassCancelled
 * event for the same class id marks the local copy CANCELED. The cancel button opens
 * CancelClassDialog, the join button hands the class's join URL to joinMeeting, and finish adds a
 * slide animation.
 */
package com.fennotra.news.view.privateClasses

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.fennotra.news.R
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.isTiramisu
import com.fennotra.news.mixin.joinMeeting
import com.fennotra.news.mixin.withUTCTimezone
import com.fennotra.news.model.PrivateClass
import com.fennotra.news.model.TutorEvent
import java.util.Calendar
import org.jetbrains.anko.sdk27.coroutines.onClick

class PrivateClassSummaryActivity : PrivateClassBaseActivity() {

    /**
     * Stays null when the extra is missing or is not a PrivateClass; then every click handler does
     * nothing and the status label is given a null resource.
     */
    private var privateClass: PrivateClass? = null

    companion object {
        const val KEY_CLASS = "KEY_CLASS"

        fun newInstance(context: Context, clazz: PrivateClass): Intent {
            val intent =
                Intent(context, PrivateClassSummaryActivity::class.java)
            intent.putExtra(KEY_CLASS, clazz)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.private_classes_my_class_activity)
        title = getString(R.string.class_details)

        // The typed getSerializableExtra overload is used only when isTiramisu() is true; the `?:`
        // fallback keeps the field's current value (null on a fresh create) when no class can be
        // read.
        this@PrivateClassSummaryActivity.intent?.let {
            this@PrivateClassSummaryActivity.privateClass =
                if (isTiramisu()) {
                    it.getSerializableExtra(KEY_CLASS, PrivateClass::class.java)
                } else {
                    it.getSerializableExtra(KEY_CLASS) as? PrivateClass
                } ?: this@PrivateClassSummaryActivity.privateClass
        }

        this@PrivateClassSummaryActivity.privateClass?.let {
            // The flag passed is the inverse of isJustBooked, so a class that was just booked gets
            // false.
            val fragment = TeacherCardFragment.newInstance(it, !it.isJustBooked)
            supportFragmentManager.beginTransaction().replace(R.id.vTeacherInfoCard, fragment)
                .commit()

        }

        this@PrivateClassSummaryActivity.findViewById<View>(R.id.vCardToTransition).gone()

        this@PrivateClassSummaryActivity.findViewById<MaterialButton>(R.id.vCancelButton).onClick {
            this@PrivateClassSummaryActivity.privateClass?.let {
                // The third argument is the class length in credits, duration /
                // MINUTES_PER_CREDIT; for example, a duration of 60 with a divisor of 30 passes 2.
                CancelClassDialog.newInstance(
                        it.id,
                        it.startTime,
                        it.duration / PrivateClassFilters.MINUTES_PER_CREDIT,
                        it.isJustBooked
                    ).show(
                    this@PrivateClassSummaryActivity.supportFragmentManager.beginTransaction(),
                    "dialog"
                )
            }
        }

        this.findViewById<MaterialButton>(R.id.vJoinButton).setOnClickListener {
            // Nothing happens without a joinUrl; setupButtons also hides this button unless the
            // class is CONFIRMED and isTimeToJoin() is true.
            this.privateClass?.joinUrl?.let {
                this.joinMeeting(
                    joinOnUrl = this.privateClass?.joinOnUrl,
                    url = it,
                    isGroup = false,
                    classId = this.privateClass?.id
                )

            }
        }

        this.setupAppointmentStatus()
        this.setupButtons()

        // Events for other class ids are ignored. A matching one only changes the local status and
        // redraws the label and buttons, with no reload of the class.
        bus.subscribe(TutorEvent.ClassCancelled::class) {
            if (this.privateClass?.id != it.classId) return@subscribe
            this.privateClass?.status = PrivateClass.Status.CANCELED

            this@PrivateClassSummaryActivity.setupAppointmentStatus()
            this@PrivateClassSummaryActivity.setupButtons()
        }
    }

    private fun setupAppointmentStatus() {
        this@PrivateClassSummaryActivity.findViewById<TextView>(R.id.vClassStatus)
            .setText(this@PrivateClassSummaryActivity.privateClass?.getStatusTextResource(this@PrivateClassSummaryActivity))
        this@PrivateClassSummaryActivity.privateClass?.let {
            val statusColor =
                it.getStatusColor(this@PrivateClassSummaryActivity)
            this@PrivateClassSummaryActivity.findViewById<TextView>(R.id.vClassStatus)
                .setBackgroundColor(statusColor)
        }
    }

    private fun setupButtons() {
        val calendar = Calendar.getInstance()
        // The parsing path depends on the string: a just-booked start time is read as UTC, one
        // containing '+' or '-' goes through the zone-aware format, and any other goes through the
        // plain format.
        val date = this@PrivateClassSummaryActivity.privateClass?.startTime?.let {
            if (this@PrivateClassSummaryActivity.privateClass?.isJustBooked == true) {
                Utility.backendDateFormat.withUTCTimezone().parse(it)
            } else if (it.contains("+") || it.contains("-")) {
                // start time carries an offset, so the zone-aware format is needed
                Utility.backendDateFormatTZ.parse(it)
            } else {
                Utility.backendDateFormat.parse(it)
            }
        }
        date?.let { calendar.time = it }
        // This flag makes the two buttons exclusive: cancel needs it false and join needs it true,
        // so they are never both visible. With a null class, cancel shows and join is gone.
        val isTimeToJoin = this.privateClass?.isTimeToJoin() == true

        this@PrivateClassSummaryActivity.findViewById<MaterialButton>(R.id.vCancelButton).visibility =
            if (this@PrivateClassSummaryActivity.privateClass?.isCancelled() != true && !isTimeToJoin
            ) View.VISIBLE else View.GONE

        this@PrivateClassSummaryActivity.findViewById<MaterialButton>(R.id.vJoinButton).visibility =
            if (this@PrivateClassSummaryActivity.privateClass?.status != PrivateClass.Status.CONFIRMED || !isTimeToJoin
            ) View.GONE else View.VISIBLE

    }

    override fun finish() {
        super.finish()
        // Runs after super.finish() so the slide replaces the default exit transition.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }
}
