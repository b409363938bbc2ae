package com.fennotra.news.view.catalog.old.course_details

import androidx.fragment.app.activityViewModels
import com.fennotra.news.view.catalog.CourseDetailsBaseFragment
import com.fennotra.news.view.catalog.old.OldCatalogViewModel

/** The details of the course chosen in the old catalog. */
class CourseDetailsFragment : CourseDetailsBaseFragment() {
    override val viewModel: OldCatalogViewModel by activityViewModels()

    companion object {
        fun newInstance() = CourseDetailsFragment()
    }
}
