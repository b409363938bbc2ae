// Stand-in for AndroidToggleSwitch (com.llollox.androidtoggleswitch, not served): a toggle row
// where each tap checks or unchecks one entry.
package com.llollox.androidtoggleswitch.widgets

import android.content.Context
import android.util.AttributeSet

class MultipleToggleSwitch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BaseToggleSwitch(context, attrs) {

    var checkedPositions: List<Int>
        get() = checked.sorted()
        set(value) {
            checked.clear()
            checked.addAll(value)
            showChecked()
        }

    override fun onEntryClicked(position: Int) {
        if (!checked.remove(position)) checked.add(position)
        showChecked()
    }
}
