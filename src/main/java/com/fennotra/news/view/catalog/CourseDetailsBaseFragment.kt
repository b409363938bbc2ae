/*
 * Subclasses supply the shared view model. This fragment only observes curriculum and
 * curriculumUnits, which loadCurriculum fills, and sends unit taps to startUnit together with the
 * shown course's id.
 */
package com.fennotra.news.view.catalog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.fennotra.news.databinding.CourseDetailsFragmentBinding
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.model.VoxyUnit
import com.fennotra.news.view.base.VoxyFragment

/**
 * A course's details: its level, counts, description and name come through the data binding;
 * its units are listed below, and a tap starts the unit within the course.
 */
abstract class CourseDetailsBaseFragment : VoxyFragment() {
    protected abstract val viewModel: CatalogUnitsViewModel

    /** The unit to scroll to, if any. */
    protected open val unitId: Int? = null

    /**
     * Set in onCreateView and read by onViewCreated and its listeners. Any use before onCreateView
     * throws.
     */
    private lateinit var binding: CourseDetailsFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CourseDetailsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = CatalogItemAdapter<VoxyUnit>({ it.title }, { it.imageUrl }) {
            // curriculum.value is read at tap time. loadCurriculum clears it first, so a tap
            // before the course arrives starts the unit with a null course id.
            viewModel.startUnit(it, viewModel.curriculum.value?.id)
        }
        binding.vRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.vRecycler.adapter = adapter
        binding.vBackButton.setOnClickListener { parentFragmentManager.popBackStack() }
        // Expanding the app bar together with the scroll brings the header back as well as the
        // first row.
        binding.vUpButton.setOnClickListener {
            binding.vAppBar.setExpanded(true)
            binding.vRecycler.scrollToPosition(0)
        }
        viewModel.curriculum.observe(viewLifecycleOwner) {
            // Feeds the layout's binding expressions. The value is null while a course is loading.
            binding.curriculum = it
            ImageInteractor.setImage(it?.imageUrl, binding.vBackground)
        }
        viewModel.curriculumUnits.observe(viewLifecycleOwner) { units ->
            adapter.items = units
            // indexOfFirst gives -1 when unitId is null or not in the list, and then nothing
            // scrolls. For example, unitId 7 as the third unit scrolls to position 2. This also
            // runs for the empty list set at the start of loading.
            val position = units.indexOfFirst { it.id == unitId }
            if (position >= 0) binding.vRecycler.scrollToPosition(position)
        }
    }
}
