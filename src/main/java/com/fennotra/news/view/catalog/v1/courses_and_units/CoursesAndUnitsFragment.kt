/*
 * Shows the catalog's courses and units as one list backed by the activity-scoped catalog model.
 * load starts loadCatalog, items reads the model's catalog, and each row's tap is handed to
 * onCatalogItemClicked.
 */
package com.fennotra.news.view.catalog.v1.courses_and_units

import androidx.fragment.app.activityViewModels
import com.fennotra.news.model.Catalog
import com.fennotra.news.view.base.VoxyFragment
import com.fennotra.news.view.catalog.CatalogItemAdapter
import com.fennotra.news.view.catalog.CatalogListFragment
import com.fennotra.news.view.catalog.v1.CatalogViewModel

/** Courses and units in one list; a tap opens the course's or the unit's details. */
class CoursesAndUnitsFragment : CatalogListFragment<Catalog>() {
    private val viewModel: CatalogViewModel by activityViewModels()
    /**
     * Each row shows its entry's title and image, and the tap handler receives the clicked entry.
     */
    override val adapter = CatalogItemAdapter<Catalog>({ it.title }, { it.imageUrl }) { viewModel.onCatalogItemClicked(it) }
    override val items get() = viewModel.catalog

    override fun load() {
        viewModel.loadCatalog()
    }

    companion object {
        fun newInstance(): VoxyFragment = CoursesAndUnitsFragment()
    }
}
