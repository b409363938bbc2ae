package com.fennotra.news.view.catalog.old.dynamic_unit_details

import androidx.fragment.app.activityViewModels
import com.fennotra.news.view.catalog.UnitDetailsBaseFragment
import com.fennotra.news.view.catalog.old.OldCatalogViewModel

/** The details of the unit chosen in the old catalog. */
class DynamicUnitDetailsFragment : UnitDetailsBaseFragment() {
    override val viewModel: OldCatalogViewModel by activityViewModels()

    companion object {
        fun newInstance() = DynamicUnitDetailsFragment()
    }
}
