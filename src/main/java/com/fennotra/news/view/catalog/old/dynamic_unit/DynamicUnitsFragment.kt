/*
 * Lists the units outside any course through the old catalog's shared view model. A row tap and a
 * SwipeUnit event from the fragment's bus both end in onUnitClicked, which loads the unit and
 * posts PersUnit.
 */
package com.fennotra.news.view.catalog.old.dynamic_unit

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.fennotra.news.model.CatalogEvent
import com.fennotra.news.model.VoxyUnit
import com.fennotra.news.view.base.VoxyFragment
import com.fennotra.news.view.catalog.CatalogItemAdapter
import com.fennotra.news.view.catalog.CatalogListFragment
import com.fennotra.news.view.catalog.old.OldCatalogViewModel

/** The units outside any course; a tap, or a units link with an id, opens the unit's details. */
class DynamicUnitsFragment : CatalogListFragment<VoxyUnit>() {
    private val viewModel: OldCatalogViewModel by activityViewModels()
    /**
     * The unit's id is all the view model needs; it fetches the details itself.
     */
    override val adapter = CatalogItemAdapter<VoxyUnit>({ it.title }, { it.imageUrl }) { viewModel.onUnitClicked(it.id) }
    override val items get() = viewModel.units

    override fun load() {
        viewModel.loadUnits()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The event's id is a string; one that does not parse as an Int is ignored.
        bus.subscribe(CatalogEvent.SwipeUnit::class) { event ->
            event.id.toIntOrNull()?.let { viewModel.onUnitClicked(it) }
        }
    }

    companion object {
        fun newInstance(): VoxyFragment = DynamicUnitsFragment()
    }
}
