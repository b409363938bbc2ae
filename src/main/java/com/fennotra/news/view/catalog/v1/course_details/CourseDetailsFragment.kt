/*
 * An interface through which a tapped lab item is passed on by its id.
 */
package com.fennotra.news.view.catalog.v1.course_details

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import com.fennotra.news.view.catalog.CourseDetailsBaseFragment
import com.fennotra.news.view.catalog.v1.CatalogViewModel

/** The details of course courseId, scrolled to unit unitId when one is given. */
class CourseDetailsFragment : CourseDetailsBaseFragment() {
    /**
     * Scoped to the activity, so this fragment shares one model with the other catalog fragments
     * of the same activity that also use activityViewModels.
     */
    override val viewModel: CatalogViewModel by activityViewModels()
    /**
     * Example: when no unit was given, KEY_UNIT is absent, getInt returns -1 and takeIf yields
     * null; a stored 0 stays 0.
     */
    override val unitId: Int?
        get() = requireArguments().getInt(KEY_UNIT, -1).takeIf { it >= 0 }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The load starts only on first creation, so a restored fragment does not start it again.
        if (savedInstanceState == null) viewModel.loadCurriculum(requireArguments().getInt(KEY_COURSE))
    }

    companion object {
        private const val KEY_COURSE = "course_id"
        private const val KEY_UNIT = "unit_id"

        fun newInstance(courseId: Int, unitId: Int?) = CourseDetailsFragment().apply {
            arguments = Bundle().apply {
                putInt(KEY_COURSE, courseId)
                // A null unit stores no key at all, which unitId then reads back as null.
                unitId?.let { putInt(KEY_UNIT, it) }
            }
        }
    }
}
