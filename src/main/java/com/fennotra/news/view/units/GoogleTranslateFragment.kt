/*
 * Builds the dialog in code: an input field above a result line. The positive button's click
 * handler is replaced once the dialog shows. A tap then sends the text to the client's translation
 * call and writes the answer below, and the dialog stays open for more tries.
 */
package com.fennotra.news.view.units

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.fennotra.news.R
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.model.TranslateRequest
import java.util.Locale
import kotlinx.coroutines.launch

/** The lesson's translator: a text typed by the user, translated into the device's language. */
class GoogleTranslateFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext()).apply { setHint(R.string.lesson_translate_hint) }
        val result = TextView(requireContext())
        val content = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(input)
            addView(result)
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.translate)
            .setView(content)
            .setPositiveButton(R.string.translate, null)
            .setNegativeButton(R.string.cancel, null)
            .create().apply {
                // The dialog's buttons exist only once it is shown. Setting this listener replaces
                // AlertDialog's dismiss-on-click, so Translate keeps the dialog open.
                setOnShowListener {
                    getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                        // The target is the default locale's language code, read again on each
                        // tap.
                        val request = TranslateRequest(input.text.toString(), Locale.getDefault().language)
                        lifecycleScope.launch {
                            // Any failure shows the general error text instead of a translation.
                            // Each tap starts its own request, so the last one to finish sets the
                            // text.
                            result.text = runCatching { Interactors.client.postTranslation(request).translation }
                                .getOrElse { getString(R.string.error_something_wrong) }
                        }
                    }
                }
            }
    }
}
