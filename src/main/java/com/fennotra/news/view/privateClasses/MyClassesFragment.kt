/*
 * Declares classStartDate, which the private-class screens share, and the list of booked classes.
 * The fragment loads classes in a coroutine on the view's lifecycle scope. Loads happen when the
 * view is created, on pull to refresh, and when the bus reports a new booking or a cancellation
 * while a view exists. Each row shows the teacher, the local date and time, the length and the
 * status. A row offers cancel before joining time, and join for confirmed classes once joining
 * time has come. Cancel opens CancelClassDialog with credits worked out from the length.
 */
package com.fennotra.news.view.privateClasses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennotra.news.R
import com.fennotra.news.databinding.PrivateClassesMyScheduleFragmentBinding
import com.fennotra.news.databinding.PrivateClassesMyScheduleItemBinding
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.joinMeeting
import com.fennotra.news.mixin.setVisible
import com.fennotra.news.mixin.withUTCTimezone
import com.fennotra.news.model.PrivateClass
import com.fennotra.news.model.TutorEvent
import com.fennotra.news.view.base.VoxyFragment
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.launch

/**
 * The start of a class: a just-booked class carries the UTC backend format, the server's classes
 * carry their offset.
 */
fun classStartDate(startTime: String?, isJustBooked: Boolean): Date? = startTime?.let {
    // A parse failure becomes null, the same as a null startTime, so callers show no date instead
    // of throwing.
    runCatching {
        // A just-booked class holds the UTC string passed into the booking screen, so it is parsed
        // with the plain backend format forced to UTC. A class from the server carries its own
        // offset and is parsed with the TZ format.
        if (isJustBooked) Utility.backendDateFormat.withUTCTimezone().parse(it) else Utility.backendDateFormatTZ.parse(it)
    }.getOrNull()
}

/**
 * The user's booked private classes; each opens its details, and can be cancelled or joined.
 */
class MyClassesFragment : VoxyFragment() {

    companion object {
        fun newInstance() = MyClassesFragment()
    }

    private var _binding: PrivateClassesMyScheduleFragmentBinding? = null
    private val binding get() = _binding!!
    private val adapter = ClassesAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PrivateClassesMyScheduleFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.vClassesList.layoutManager = LinearLayoutManager(requireContext())
        binding.vClassesList.adapter = adapter
        binding.vRefresher.setOnRefreshListener { load() }
        binding.vBookPrivateClassButton.setOnClickListener {
            (activity as? PrivateClassesTabActivity)?.selectBookingPrivateClass()
        }
        load()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The subscriptions are made in onCreate, so they last across view recreation. The
        // _binding check skips loading while there is no view, because load uses
        // viewLifecycleOwner, which throws when no view exists.
        bus.subscribe(TutorEvent.NewClassBooked::class) { if (_binding != null) load() }
        bus.subscribe(TutorEvent.ClassCancelled::class) { if (_binding != null) load() }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    private fun load() {
        viewLifecycleOwner.lifecycleScope.launch {
            // runCatching turns any failure of the suspend call into a failed result instead of
            // letting it leave the coroutine.
            val classes = runCatching { Interactors.client.getPrivateClasses().results }
            val binding = _binding ?: return@launch
            // The refresh indicator stops on both success and failure.
            binding.vRefresher.isRefreshing = false
            classes.onSuccess {
                adapter.classes = it
                // The list and the empty view are toggled in opposite directions, so exactly one
                // of them shows.
                binding.vEmptyContent.setVisible(it.isEmpty())
                binding.vClassesList.setVisible(it.isNotEmpty())
            }.onFailure {
                Toast.makeText(requireContext(), R.string.failedTryAgain, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private inner class ClassesAdapter : RecyclerView.Adapter<ClassHolder>() {
        var classes: List<PrivateClass> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount() = classes.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ClassHolder(PrivateClassesMyScheduleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ClassHolder, position: Int) = holder.bind(classes[position])
    }

    private inner class ClassHolder(private val item: PrivateClassesMyScheduleItemBinding) :
        RecyclerView.ViewHolder(item.root) {

        fun bind(privateClass: PrivateClass) = item.run {
            val context = root.context
            vTeacherName.text = privateClass.teacher.name
            ImageInteractor.setImage(privateClass.teacher.imageUrlMobile, vTeacherImage, isCircle = true)
            vDate.text = classStartDate(privateClass.startTime, privateClass.isJustBooked)?.let {
                DateFormat.getDateInstance().format(it) + " " + Utility.timeFormatted(context, it)
            }
            vDuration.text = context.getString(R.string.n_minutes, privateClass.duration)
            vStatus.text = privateClass.getStatusTextResource(context)
            vStatus.setBackgroundColor(privateClass.getStatusColor(context))

            val isTimeToJoin = privateClass.isTimeToJoin()
            // Cancel shows for any class that is not cancelled and not yet at join time. Join
            // shows only for confirmed classes at join time, so a row never shows both buttons.
            vCancelButton.setVisible(!privateClass.isCancelled() && !isTimeToJoin)
            vJoin.setVisible(privateClass.status == PrivateClass.Status.CONFIRMED && isTimeToJoin)

            vDetailsButton.setOnClickListener {
                startActivity(PrivateClassSummaryActivity.newInstance(context, privateClass))
            }
            vTeacherInfoLayout.setOnClickListener {
                startActivity(TeacherProfileActivity.newInstance(context, privateClass.teacher))
            }
            vCancelButton.setOnClickListener {
                CancelClassDialog.newInstance(
                    privateClass.id, privateClass.startTime,
                    privateClass.duration / PrivateClassFilters.MINUTES_PER_CREDIT, privateClass.isJustBooked
                ).show(parentFragmentManager.beginTransaction(), "dialog")
            }
            vJoin.setOnClickListener {
                requireActivity().joinMeeting(privateClass.joinOnUrl, privateClass.joinUrl, false, privateClass.id)
            }
        }
    }
}
