/*
 * Lists the public courses through the old catalog's shared view model. load fetches them, and a
 * tap loads the course and posts the Curriculum navigation.
 */
package com.fennotra.news.view.catalog.old.courses

import androidx.fragment.app.activityViewModels
import com.fennotra.news.model.Curriculum
import com.fennotra.news.view.base.VoxyFragment
import com.fennotra.news.view.catalog.CatalogItemAdapter
import com.fennotra.news.view.catalog.CatalogListFragment
import com.fennotra.news.view.catalog.old.OldCatalogViewModel

/** The public courses; a tap opens the course's details. */
class CoursesFragment : CatalogListFragment<Curriculum>() {
    private val viewModel: OldCatalogViewModel by activityViewModels()
    /**
     * The lambda reaches viewModel only on a tap, so building the adapter with the fragment does
     * not touch the activity's view model.
     */
    override val adapter = CatalogItemAdapter<Curriculum>({ it.name }, { it.imageUrl }) { viewModel.onCourseClicked(it) }
    /**
     * A getter, so viewModel is first read when the base class observes items in onViewCreated.
     */
    override val items get() = viewModel.courses

    override fun load() {
        viewModel.loadCourses()
    }

    companion object {
        fun newInstance(): VoxyFragment = CoursesFragment()
    }
}
