/*
 * Shows a tutor's profile from an intent extra and lists that tutor's bookable times, grouped by
 * day, for the session length held in the shared PrivateClassFilters. onCreate reads the Teacher,
 * fills the profile views, wires the more/less toggle and the length dropdown, then calls
 * getAvailability. That either shows the no-credits view or requests availability and passes the
 * time strings to TeacherTimesAdapter, which turns them into (day label, dates) pairs. Holder
 * renders each day as a row of chips; tapping one launches BookingClassActivity through
 * resultLauncher, which finishes this screen when booking returns RESULT_OK.
 */
package com.fennotra.news.view.privateClasses

import android.animation.LayoutTransition
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.ChipGroup
import com.fennotra.news.R
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.disableSkeleton
import com.fennotra.news.mixin.enableSkeleton
import com.fennotra.news.mixin.executeRequest
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.isTiramisu
import com.fennotra.news.mixin.removeYear
import com.fennotra.news.mixin.visible
import com.fennotra.news.mixin.withUTCTimezone
import com.fennotra.news.model.Teacher
import kotlinx.android.synthetic.main.private_classes_teacher_profile_activity.*
import kotlinx.android.synthetic.main.private_classes_teacher_times_card.view.*
import kotlinx.android.synthetic.main.private_classes_teachers_chip_view.view.*
import org.jetbrains.anko.setTextResource
import org.jetbrains.anko.sdk27.coroutines.onClick
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TeacherProfileActivity : PrivateClassBaseActivity() {

    /**
     * Stays null when the extra is missing or not a Teacher; the profile fields then show no text
     * and chip taps start nothing.
     */
    private var teacher: Teacher? = null
    private val adapter = TeacherTimesAdapter()

    /**
     * Assigned in onCreate, because AndroidX requires result callers to register before the
     * activity is started.
     */
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>

    companion object {
        const val KEY_TEACHER = "key_teacher"

        const val REQUEST_CODE = 333

        // The Teacher is read back in onCreate with getSerializableExtra under KEY_TEACHER.
        fun newInstance(
            context: Context,
            teacher: Teacher
        ) : Intent {
            return Intent(context, TeacherProfileActivity::class.java).apply {
                putExtra(KEY_TEACHER, teacher)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.private_classes_teacher_profile_activity)

        // A RESULT_OK from the booking screen closes this profile as well, so the user returns
        // past it.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                finish()
            }
        }

        // API 33 and later use the typed getter; older versions cast with as?, so an extra of the
        // wrong type gives null instead of an exception.
        val tmpTeacher = if (isTiramisu()) intent.getSerializableExtra(KEY_TEACHER, Teacher::class.java)
        else intent.getSerializableExtra(KEY_TEACHER) as? Teacher

        if (tmpTeacher != null) {
            teacher = tmpTeacher
        }

        title = teacher?.name

        vTimesRecycler.layoutManager = LinearLayoutManager(this)
        vTimesRecycler.adapter = adapter

        getAvailability()

        ImageInteractor.setImage(teacher?.imageUrlMobile, vTeacherImage, roundCorners = true)

        vTeacherName.text = teacher?.name

        // Only the container is hidden for a null or blank value; the text is still assigned.
        if (teacher?.location.isNullOrBlank())
            vLocationContainer.gone()
        vLocation.text = teacher?.location

        if (teacher?.languages.isNullOrBlank())
            vLanguagesContainer.gone()
        vLanguages.text = teacher?.languages

        vPersonal.text = teacher?.personal

        vSpeciality.text = teacher?.specialty

        vExperience.text = teacher?.teaching

        vEducation.text = teacher?.education

        // certification is a nullable Boolean, so null and false both show the "no" string.
        vCertification.setTextResource(if (teacher?.certification == true) R.string.yestext else R.string.notext)

        // Animates the container's size change when the additional info below is shown or hidden.
        vContainer.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        vMoreButton.onClick {
            // The current visibility decides the toggle; the icon and label then describe the next
            // tap's action.
            if (vAdditionalInfoContainer.visibility == View.VISIBLE) {
                vAdditionalInfoContainer.gone()
                vMoreButton.setIconResource(R.drawable.ic_angle_down)
                vMoreButton.setTextResource(R.string.more)
            } else {
                vAdditionalInfoContainer.visible()
                vMoreButton.setIconResource(R.drawable.ic_angle_up)
                vMoreButton.setTextResource(R.string.less)
            }
        }

        // Length spinner
        val timeLengths = arrayOf(15, 30, 45, 60)
            .map { getString(R.string.length_min, it.toString()) }
        val lengthsAdapter = object : ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, timeLengths) {}
        // The field starts at the shared filter length, so it matches what getAvailability
        // requests.
        vChosenLength.setText(getString(R.string.length_min, PrivateClassFilters.chosenLength.toString()), true)
        vChosenLength.setAdapter(lengthsAdapter)
        // With TYPE_NULL no keyboard editing is offered, so the value only comes from the dropdown
        // list.
        vChosenLength.inputType = InputType.TYPE_NULL

        // The length is recovered by stripping every non-digit from the selected label, e.g. a
        // label whose only digits are 45 gives 45.
        vChosenLength.setOnItemClickListener { _, _, _, _ ->
            val selection = vChosenLength.text.toString().replace("[^0-9]".toRegex(), "").toInt()

            // Picking the current length again skips a reload.
            if (PrivateClassFilters.chosenLength == selection)
                return@setOnItemClickListener

            // The new length is written to the shared filter, which the availability request
            // reads.
            PrivateClassFilters.chosenLength = selection

            // Clearing the list brings back the placeholder rows while the new request runs.
            adapter.setTeacherTimes(emptyList())

            getAvailability()
        }
    }

    private fun getAvailability() {
        // The request is only made when the user's credits cover one session; otherwise the list
        // is replaced by the no-credits view.
        if (UserInteractor.credits >= PrivateClassFilters.creditsForSession) {
            vNoCredits.gone()
            vTimesRecycler.visible()

            executeRequest(
                Interactors.client.getTeachersAvailability(
                    PrivateClassFilters.chosenLength,
                    teacherId = teacher?.tutorId
                ),
                { response ->
                    // Since the request is for a single tutor there should be only a list with one item in it
                    response?.tutors?.firstOrNull()?.times?.let { times ->
                        vTimesRecycler.visible()
                        // A null response, no tutor or null times all end in onAvailabilityError
                        // through the elvis branch.
                        adapter.setTeacherTimes(times)
                    } ?: onAvailabilityError()
                },
                { onAvailabilityError() }
            )
        } else {
            vNoCredits.visible()
            vTimesRecycler.gone()
        }
    }

    /**
     * Hides the list, including any placeholder rows, and reports a generic error.
     */
    private fun onAvailabilityError() {
        vTimesRecycler.gone()
        Toast.makeText(this, R.string.error_something_wrong, Toast.LENGTH_SHORT).show()
    }

    override fun finish() {
        super.finish()

        // Runs after super.finish so this exit animation replaces the default one.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    inner class TeacherTimesAdapter : RecyclerView.Adapter<Holder>() {

        /**
         * Each pair holds a short date label and that day's times in ascending order.
         */
        var times: List<Pair<String, List<Date>>> = emptyList()

        /**
         * With no data yet, four rows are shown as loading placeholders.
         */
        override fun getItemCount(): Int = if (times.isEmpty()) 4 else times.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(
                LayoutInflater.from(parent.context).inflate(R.layout.private_classes_teacher_times_card, parent, false)
            )
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // A null item tells the holder to draw a skeleton.
            holder.bind(if (times.isEmpty()) null else times[position])
        }

        fun setTeacherTimes(teacherTimes: List<String>) {

            // Strings are parsed in UTC and sorted before grouping, so groupBy's insertion order
            // keeps days chronological and times within a day ascending. Labels use the device's
            // short date without year, so two times on the same local day share one entry.
            val timesParsed = teacherTimes.mapNotNull { Utility.backendDateFormat.withUTCTimezone().parse(it) }
                .sorted()
                .groupBy {
                    DateFormat.getDateInstance(DateFormat.SHORT).removeYear().format(it)
                }

            // Converts the grouped map to its entries in that same order.
            times = timesParsed.toList()

            // A full refresh is needed because the item count can switch between placeholders and
            // real days.
            notifyDataSetChanged()
        }

    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(times: Pair<String, List<Date>>?) {
            // The early return leaves a skeleton row without reading any data.
            if (times == null) {
                (itemView as ViewGroup).enableSkeleton(callback = { })

                return
            } else {
                (itemView as ViewGroup).disableSkeleton()
            }

            // groupBy never creates an empty group, so each day has a first date to take the
            // weekday name from.
            itemView.vDayOfWeek.text = SimpleDateFormat("EEE", Locale.getDefault()).format(times.second.first())

            itemView.vDate.text = times.first

            // Holders are recycled, so chips from a previous day are removed before the new ones
            // are added.
            itemView.vTimeGroup.removeAllViews()
            times.second.forEach {
                itemView.vTimeGroup.addChip(it)
            }
        }

        /**
         * Adds given [date] as a chip to the [ChipGroup]-object.
         *
         * @param date Date object to be added to the ChipGroup
         */
        private fun ChipGroup.addChip(date: Date) {
            val view = LayoutInflater.from(context).inflate(R.layout.private_classes_teachers_chip_view, this, false)
            val chip = view.vChip
            chip.text = Utility.timeFormatted(context, date)
            chip.onClick {
                onChipClicked(date)
            }
            addView(chip)
        }

        /**
         * Handles chip clicks and starts [BookingClassActivity] with given [date].
         *
         * @param date Date to pass along to [BookingClassActivity]
         */
        private fun onChipClicked(date: Date) {
            // These animations are passed to resultLauncher.launch below.
            val options = ActivityOptionsCompat.makeCustomAnimation(this@TeacherProfileActivity, R.anim.slide_in_left, R.anim.slide_out_right)

            teacher?.let {
                // The date goes back out as a UTC string in the backend format, the same format it
                // was parsed from.
                val intent = BookingClassActivity.newInstance(
                    itemView.context,
                    it,
                    Utility.backendDateFormat.withUTCTimezone().format(date)
                ).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)

                resultLauncher.launch(intent, options)
            }
        }
    }

}
