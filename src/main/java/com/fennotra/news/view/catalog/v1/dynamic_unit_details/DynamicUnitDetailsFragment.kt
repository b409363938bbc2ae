/*
 * Opens one unit's details. The factory stores the unit id as an argument, and on first creation
 * onCreate asks the activity-scoped catalog model to load that unit.
 */
package com.fennotra.news.view.catalog.v1.dynamic_unit_details

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import com.fennotra.news.view.catalog.UnitDetailsBaseFragment
import com.fennotra.news.view.catalog.v1.CatalogViewModel

/** The details of unit id. */
class DynamicUnitDetailsFragment : UnitDetailsBaseFragment() {
    override val viewModel: CatalogViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped after a recreation, so the unit is not requested twice.
        if (savedInstanceState == null) viewModel.loadUnit(requireArguments().getInt(KEY_ID))
    }

    companion object {
        private const val KEY_ID = "id"

        fun newInstance(id: Int) = DynamicUnitDetailsFragment().apply {
            arguments = Bundle().apply { putInt(KEY_ID, id) }
        }
    }
}
