/*
 * The replace dialog for the new catalog. It shares the activity's CatalogViewModel and so sees
 * its pending unit.
 */
package com.fennotra.news.view.catalog.v1

import androidx.fragment.app.activityViewModels
import com.fennotra.news.view.catalog.ActivateUnitBaseDialog

class ActivateUnitDialogFragment : ActivateUnitBaseDialog() {
    override val viewModel: CatalogViewModel by activityViewModels()
}
