/*
 * Lists the activated units so the user can pick one to give up. Each subclass supplies the view
 * model. Every change to activeUnits redraws three fixed rows from scratch. A tap on a row passes
 * that row's unit to replaceUnit.
 */
package com.fennotra.news.view.catalog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.fennotra.news.databinding.CatalogUnitsActivateDialogBinding

/**
 * Shown when the active units are full: a tap on one of them replaces it with the unit being
 * started; cancel keeps them all.
 */
abstract class ActivateUnitBaseDialog : DialogFragment() {
    protected abstract val viewModel: CatalogUnitsViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        CatalogUnitsActivateDialogBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = CatalogUnitsActivateDialogBinding.bind(view)
        // There are exactly three rows, so a list longer than three shows only its first three
        // units.
        val rows = listOf(binding.vFirstUnit, binding.vSecondUnit, binding.vThirdUnit)
        binding.vCancelButton.setOnClickListener { dismiss() }
        viewModel.activeUnits.observe(viewLifecycleOwner) { units ->
            binding.vProgress.visibility = if (units.isEmpty()) View.VISIBLE else View.GONE
            rows.forEachIndexed { index, row ->
                val unit = units.getOrNull(index)
                row.visibility = if (unit == null) View.GONE else View.VISIBLE
                row.text = unit?.unitTitle
                // The listener is set again on every emission, so a tap always hands over the unit
                // the row shows now.
                row.setOnClickListener { unit?.let { viewModel.replaceUnit(it) } }
            }
        }
    }
}
