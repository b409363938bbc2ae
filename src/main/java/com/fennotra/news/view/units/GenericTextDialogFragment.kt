package com.fennotra.news.view.units

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.fennotra.news.R

/** A dialog with the title and text given in its arguments (the lesson's summary and instructions). */
class GenericTextDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(arguments?.getString(KEY_TITLE))
            .setMessage(arguments?.getString(KEY_MESSAGE))
            .setPositiveButton(R.string.ok, null)
            .create()

    companion object {
        const val KEY_TITLE = "title"
        const val KEY_MESSAGE = "message"
    }
}
