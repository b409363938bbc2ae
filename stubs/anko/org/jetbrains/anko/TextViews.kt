// Stand-in for Anko's org.jetbrains.anko text helpers (Anko is not served): set a TextView's text
// from a string resource.
package org.jetbrains.anko

import android.widget.TextView

fun TextView.setTextResource(textResource: Int) = setText(textResource)

/** Write-only: a TextView doesn't keep the resource its text came from. */
var TextView.textResource: Int
    get() = throw UnsupportedOperationException("'textResource' can only be set")
    @JvmName("setTextResourceProperty")
    set(value) = setText(value)
