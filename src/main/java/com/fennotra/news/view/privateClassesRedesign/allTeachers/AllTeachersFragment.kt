/*
 * Shows a paged list of teachers. The view model's teachers flow fills the list adapter, and
 * scrolling near the end of the list asks the view model for the next page. The binding exists
 * only from onCreateView until onDestroyView.
 */
package com.fennotra.news.view.privateClassesRedesign.allTeachers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.fennotra.news.databinding.FragmentAllTeachersBinding
import com.fennotra.news.mixin.observeFlow
import com.fennotra.news.view.privateClassesRedesign.allTeachers.adapter.TeachersAdapter
import com.fennotra.news.view.widget.listener.EndlessRecyclerViewScrollListener
import org.koin.androidx.viewmodel.ext.android.viewModel

class AllTeachersFragment : Fragment() {

    private var _binding: FragmentAllTeachersBinding? = null
    /**
     * Throws if read before onCreateView has run or after onDestroyView.
     */
    val binding get() = _binding!!

    private val viewModel: AllTeachersViewModel by viewModel()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAllTeachersBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Runs after onCreateView, so binding is already set. The scroll listener must be given the
     * same layout manager that is attached to the list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = binding.run {
        super.onViewCreated(view, savedInstanceState)

        val manager = LinearLayoutManager(requireContext())
        atTeachers.layoutManager = manager
        val adapter = TeachersAdapter(requireContext())
        atTeachers.adapter = adapter

        // Uses viewLifecycleOwner rather than the fragment because the view and its adapter are
        // rebuilt after onDestroyView.
        observeFlow(viewModel.teachers, viewLifecycleOwner) { adapter.submitList(it) }

        // The view model ignores page requests while one is outstanding, so repeated scroll
        // callbacks do not start a second request.
        val listener = EndlessRecyclerViewScrollListener(manager) {
            viewModel.fetchNextPage()
        }

        atTeachers.addOnScrollListener(listener)
    }

    override fun onDestroyView() {
        // Cleared so the fragment keeps no reference to the destroyed view.
        _binding = null
        super.onDestroyView()
    }
}
