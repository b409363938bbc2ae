package com.fennotra.news.view.base

import androidx.fragment.app.DialogFragment

open class VoxyDialogFragment : DialogFragment() {
    /** The name the dialog is known by in the app's events. */
    open val fragmentName: String?
        get() = this::class.simpleName
}
