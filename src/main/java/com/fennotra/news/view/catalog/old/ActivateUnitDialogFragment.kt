/*
 * The replace dialog for the old catalog. It shares the activity's OldCatalogViewModel and so sees
 * its pending unit.
 */
package com.fennotra.news.view.catalog.old

import androidx.fragment.app.activityViewModels
import com.fennotra.news.view.catalog.ActivateUnitBaseDialog

class ActivateUnitDialogFragment : ActivateUnitBaseDialog() {
    override val viewModel: OldCatalogViewModel by activityViewModels()
}
