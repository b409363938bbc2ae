/*
 * Lets the user filter teachers by lesson length, day and times of day, and lists those with at
 * least one free time. The length lives in the shared PrivateClassFilters object, while the day
 * and the time checkboxes live in this fragment. showFilters writes the current choices into the
 * summary and the tile selection, and load calls it before sending the request. Choosing a length
 * tile loads at once, while day and time changes only update the summary until Apply is pressed. A
 * credits update from the bus redraws the rows.
 */
package com.fennotra.news.view.privateClasses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennotra.news.R
import com.fennotra.news.databinding.PrivateClassesTeachersFragmentBinding
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.executeRequest
import com.fennotra.news.mixin.setVisible
import com.fennotra.news.model.Teacher
import com.fennotra.news.model.TutorEvent
import com.fennotra.news.view.base.VoxyFragment
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The teachers with their free times for the chosen lesson length, day and times of day.
 */
class TeachersListFragment : VoxyFragment() {

    companion object {
        fun newInstance() = TeachersListFragment()
    }

    private var _binding: PrivateClassesTeachersFragmentBinding? = null
    private val binding get() = _binding!!
    /**
     * The adapter belongs to the fragment, so the bus callback in onCreate can redraw it whether
     * or not a view exists.
     */
    private val adapter = TeachersAdapter()

    /** The chosen day, or null for any day. */
    private var date: Calendar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PrivateClassesTeachersFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = binding.run {
        super.onViewCreated(view, savedInstanceState)
        vRecycler.layoutManager = LinearLayoutManager(requireContext())
        vRecycler.adapter = adapter
        vRefresher.setOnRefreshListener { load() }

        // Listed in the same order as the four tiles below, so tile i gets credits[i].
        val credits = listOf(R.string.one_credit, R.string.two_credit, R.string.three_credit, R.string.four_credit)
        listOf(
            Triple(v15min, v15minTime, v15minCreds), Triple(v30min, v30minTime, v30minCreds),
            Triple(v45min, v45minTime, v45minCreds), Triple(v60min, v60minTime, v60minCreds)
        ).forEachIndexed { i, (layout, time, creds) ->
            val minutes = (i + 1) * PrivateClassFilters.MINUTES_PER_CREDIT
            time.text = getString(R.string.length_min, minutes.toString())
            creds.setText(credits[i])
            layout.setOnClickListener {
                PrivateClassFilters.chosenLength = minutes
                load()
            }
        }

        vFilterButton.setOnClickListener { if (vFilters.visibility == View.VISIBLE) vFilters.hide() else vFilters.show() }
        vCalendar.setOnDateChangeListener { _, year, month, day ->
            date = Calendar.getInstance().apply { set(year, month, day) }
            showFilters()
        }
        vDateLeftButton.setOnClickListener { moveDate(-1) }
        vDateRightButton.setOnClickListener { moveDate(1) }
        timeCheckers().forEach { checker -> checker.setOnClickListener {
            // Any time ends up checked exactly when no specific time is, so unchecking the last
            // specific time turns it back on.
            vAnyTimeChecker.isChecked = timeCheckers().none { it.isChecked }
            showFilters()
        } }
        vAnyTimeChecker.setOnClickListener {
            // Checking any time clears every specific time, so the next request sends no times.
            vAnyTimeChecker.isChecked = true
            timeCheckers().forEach { it.isChecked = false }
            showFilters()
        }
        vFilters.setOnApplyClicked {
            vFilters.hide()
            load()
        }
        vFilters.setOnClearAllClicked {
            date = null
            // performClick runs the any-time handler above, which clears the times and refreshes
            // the summary. The chosen length is kept, and nothing loads until Apply.
            vAnyTimeChecker.performClick()
        }
        vAnyTimeChecker.isChecked = true

        load()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribed in onCreate, so it lasts across view recreation. It only rebinds the current
        // rows and sends no new request.
        bus.subscribe(TutorEvent.UserCreditsUpdated::class) { adapter.notifyDataSetChanged() }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    private fun timeCheckers(): List<CheckBox> = binding.run { listOf(vMorningChecker, vDayChecker, vNightChecker) }

    private fun moveDate(days: Int) {
        // With no day chosen, stepping starts from today, so a first left tap picks yesterday. The
        // calendar widget is moved to match.
        date = (date ?: Calendar.getInstance()).apply { add(Calendar.DAY_OF_MONTH, days) }
        binding.vCalendar.date = date!!.timeInMillis
        showFilters()
    }

    private fun showFilters() = binding.run {
        vChosenLength.text = getString(R.string.length_min, PrivateClassFilters.chosenLength.toString())
        vChosenDate.text = date?.let { DateFormat.getDateInstance().format(it.time) } ?: getString(R.string.teachers_any_date)
        vChosenTime.text = timeNames().joinToString { it.second }.ifEmpty { getString(R.string.teachers_any_time) }
        listOf(v15min, v30min, v45min, v60min).forEachIndexed { i, layout ->
            layout.isSelected = (i + 1) * PrivateClassFilters.MINUTES_PER_CREDIT == PrivateClassFilters.chosenLength
        }
    }

    /** The checked times of day: the name the server takes and the one shown. */
    private fun timeNames() = listOf("morning" to R.string.time_of_day_morning, "day" to R.string.time_of_day_afternoon, "night" to R.string.time_of_day_night)
        .zip(timeCheckers())
        .filter { it.second.isChecked }
        .map { it.first.first to getString(it.first.second) }

    private fun load() {
        showFilters()
        // The day is formatted with the US locale so the digits do not depend on the device
        // locale; null means any day.
        val day = date?.let { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(it.time) }
        // With morning and night checked, the request sends "morning,night"; with none checked it
        // sends null.
        val times = timeNames().joinToString(",") { it.first }.ifEmpty { null }
        requireContext().executeRequest(
            Interactors.client.getTeachersAvailability(PrivateClassFilters.chosenLength, day, times),
            { response ->
                val binding = _binding ?: return@executeRequest
                // Teachers with an empty list of times are dropped before display.
                val teachers = response?.tutors.orEmpty().filter { it.times.isNotEmpty() }
                binding.vRefresher.isRefreshing = false
                adapter.teachers = teachers
                binding.vEmptyContent.setVisible(teachers.isEmpty())
            },
            errorListener = {
                _binding?.vRefresher?.isRefreshing = false
                context?.let { Toast.makeText(it, R.string.failedTryAgain, Toast.LENGTH_SHORT).show() }
            }
        )
    }

    /**
     * A nested class, not an inner one, so it holds no reference to the fragment.
     */
    private class TeachersAdapter : RecyclerView.Adapter<Holder>() {
        var teachers: List<Teacher> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount() = teachers.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
            LayoutInflater.from(parent.context).inflate(R.layout.private_classes_teachers_card, parent, false)
        )

        override fun onBindViewHolder(holder: Holder, position: Int) = holder.bind(teachers[position])
    }
}
