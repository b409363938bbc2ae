// Stand-in for AndroidToggleSwitch (com.llollox.androidtoggleswitch, not served): a toggle row
// where exactly one entry (or none, before the first choice) is checked.
package com.llollox.androidtoggleswitch.widgets

import android.content.Context
import android.util.AttributeSet

class ToggleSwitch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BaseToggleSwitch(context, attrs) {

    var checkedPosition: Int?
        get() = checked.firstOrNull()
        set(value) {
            checked.clear()
            value?.let { checked.add(it) }
            showChecked()
        }

    override fun onEntryClicked(position: Int) {
        checkedPosition = position
    }
}
