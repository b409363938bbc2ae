/*
 * Lists past classes that have feedback, reloading them on every onResume and on pull to refresh.
 * load fetches the appointments and passes them to the adapter, whose setter redraws the whole
 * list. Replies that arrive after the view is destroyed reach the binding only through a null
 * check. Each row shows the teacher, the date and a new marker for unread feedback. Tapping
 * feedback marks it read on the server without waiting for the reply and opens the feedback
 * screen.
 */
package com.fennotra.news.view.privateClasses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennotra.news.R
import com.fennotra.news.databinding.PrivateClassesFeedbackFragmentBinding
import com.fennotra.news.databinding.PrivateClassesFeedbackItemBinding
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.executeRequest
import com.fennotra.news.mixin.setVisible
import com.fennotra.news.model.PrivateClass
import com.fennotra.news.view.base.VoxyFragment
import java.text.DateFormat

/**
 * The user's past classes that have feedback from their teacher; unread feedback is marked new.
 */
class ClassesFeedbackFragment : VoxyFragment() {

    companion object {
        fun newInstance() = ClassesFeedbackFragment()
    }

    private var _binding: PrivateClassesFeedbackFragmentBinding? = null
    private val binding get() = _binding!!
    /**
     * The adapter belongs to the fragment rather than the view, so it keeps the last list when the
     * view is recreated and is attached again in onViewCreated.
     */
    private val adapter = FeedbackAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PrivateClassesFeedbackFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.vRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.vRecycler.adapter = adapter
        binding.vRefresher.setOnRefreshListener { load() }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume refreshes the new markers after returning from the feedback
        // screen, since they come from the server's read flag.
        load()
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    private fun load() {
        requireContext().executeRequest(
            Interactors.client.getPrivateClassFeedback(),
            { response ->
                val binding = _binding ?: return@executeRequest
                // A null response is treated as an empty list and shows the empty view.
                val classes = response?.appointments.orEmpty()
                binding.vRefresher.isRefreshing = false
                adapter.classes = classes
                binding.vEmptyContent.setVisible(classes.isEmpty())
            },
            errorListener = {
                _binding?.vRefresher?.isRefreshing = false
                context?.let { Toast.makeText(it, R.string.failedTryAgain, Toast.LENGTH_SHORT).show() }
            }
        )
    }

    private inner class FeedbackAdapter : RecyclerView.Adapter<FeedbackHolder>() {
        var classes: List<PrivateClass> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount() = classes.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            FeedbackHolder(PrivateClassesFeedbackItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: FeedbackHolder, position: Int) = holder.bind(classes[position])
    }

    private inner class FeedbackHolder(private val item: PrivateClassesFeedbackItemBinding) :
        RecyclerView.ViewHolder(item.root) {

        fun bind(privateClass: PrivateClass) = item.run {
            val context = root.context
            vTeacherName.text = privateClass.teacher.name
            ImageInteractor.setImage(privateClass.teacher.imageUrlMobile, vTeacherImage, isCircle = true)
            vDate.text = classStartDate(privateClass.startTime, privateClass.isJustBooked)?.let { DateFormat.getDateInstance().format(it) }
            // Only an explicit false shows the marker; a class without feedback or with read set
            // to true hides it.
            vStatus.setVisible(privateClass.feedback?.read == false)
            vTeacherInfo.setOnClickListener {
                startActivity(TeacherProfileActivity.newInstance(context, privateClass.teacher))
            }
            vFeedbackButton.setOnClickListener {
                // The empty success callback ignores the reply, and the feedback screen opens at
                // once either way.
                context.executeRequest(Interactors.client.setFeedbackRead(privateClass.id.toString()), {})
                startActivity(ClassFeedbackActivity.newInstance(context, privateClass))
            }
        }
    }
}
