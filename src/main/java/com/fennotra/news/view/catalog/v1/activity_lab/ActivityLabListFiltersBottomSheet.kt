/*
 * Filters and onClosed come through the constructor; the confirm listener is set afterwards. The
 * check boxes are built asynchronously once the server's lab types arrive. Apply merges the box
 * states over filters, reports the result, and dismisses. Any dismissal runs onClosed.
 */
package com.fennotra.news.view.catalog.v1.activity_lab

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.fennotra.news.R
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.view.activities.activityLab.ActivityLabType
import kotlinx.coroutines.launch

/**
 * One check box per lab type the server offers, checked as filters says. Apply hands the new
 * choice to the listener; onClosed runs whenever the sheet goes away.
 */
class ActivityLabListFiltersBottomSheet(
    private val filters: Map<ActivityLabType, Boolean>,
    private val onClosed: () -> Unit,
) : BottomSheetDialogFragment() {

    interface OnFiltersConfirmedListener {
        fun onFiltersConfirmed(filters: Map<ActivityLabType, Boolean>)
    }

    /**
     * With no listener, Apply only dismisses.
     */
    private var listener: OnFiltersConfirmedListener? = null
    /**
     * Filled only once the types arrive. If Apply comes before that, or for a type with no box,
     * the value from filters is kept.
     */
    private val boxes = mutableMapOf<ActivityLabType, CheckBox>()

    fun setOnFiltersConfirmedListener(listener: OnFiltersConfirmedListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.activity_lab_filters_bottom_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<LinearLayout>(R.id.vTypes)
        view.findViewById<View>(R.id.vApply).setOnClickListener {
            // mapValues keeps every key of filters. For example, with {A: true, B: false}, only A
            // offered and A unchecked, the result is {A: false, B: false}.
            listener?.onFiltersConfirmed(filters.mapValues { (type, on) -> boxes[type]?.isChecked ?: on })
            dismiss()
        }
        // The coroutine belongs to the view's lifecycle, so it is cancelled with the view and
        // requireContext runs only while the view exists.
        viewLifecycleOwner.lifecycleScope.launch {
            val offered = try {
                Interactors.client.getAvailableActivityLabsTypes().map { it.type }
            } catch (t: Throwable) {
                // If the fetch fails, every type in filters counts as offered and gets a box.
                filters.keys.map { it.slug }
            }
            // Server types are compared to each type's slug. Box order follows the keys of
            // filters, and server types missing from filters get no box.
            filters.keys.filter { it.slug in offered }.forEach { type ->
                val box = CheckBox(requireContext())
                box.setText(type.titleRes)
                // A missing or false entry leaves the box unchecked.
                box.isChecked = filters[type] == true
                boxes[type] = box
                list.addView(box)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Also runs after Apply, because Apply calls dismiss; onClosed then comes after the
        // listener.
        onClosed()
    }
}
