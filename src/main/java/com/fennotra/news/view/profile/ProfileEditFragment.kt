/*
 * Fills the edit form from the shared ProfileViewModel's current user. On save, it builds an
 * UpdatedUser from the fields and hands it to the view model to send. The view model belongs to
 * the activity, so the language list fetched here outlives the fragment and is read again at save
 * time.
 */
package com.fennotra.news.view.profile

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import androidx.fragment.app.activityViewModels
import com.fennotra.news.R
import com.fennotra.news.model.UpdatedUser
import com.fennotra.news.view.base.VoxyFragment
import java.util.TimeZone

/** Edits the name, the language of the app and the time zone. */
class ProfileEditFragment : VoxyFragment(R.layout.profile_edit_fragment) {
    private val viewModel: ProfileViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no user in the view model, the fragment returns before any listener is set, so the
        // form stays blank and save does nothing.
        val user = viewModel.user.value ?: return
        val vFirstName = view.findViewById<EditText>(R.id.vFirstName).apply { setText(user.firstName) }
        val vLastName = view.findViewById<EditText>(R.id.vLastName).apply { setText(user.lastName) }
        val vLanguage = view.findViewById<Spinner>(R.id.vLanguage)
        val vTimezone = view.findViewById<Spinner>(R.id.vTimezone)
        // The spinner positions are this list's indices; the save handler reads the chosen zone
        // back from the same list by position.
        val timezones = TimeZone.getAvailableIDs().toList()
        vTimezone.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, timezones)
        // A zone that is not among the device's IDs gives indexOf -1, which is raised to 0, so the
        // first zone is selected.
        vTimezone.setSelection(timezones.indexOf(user.timezone).coerceAtLeast(0))
        // The fetch is skipped if a list is already held; observe then delivers the held or
        // fetched list.
        viewModel.loadLanguages()
        viewModel.languages.observe(viewLifecycleOwner) { languages ->
            vLanguage.adapter = ArrayAdapter(
                requireContext(), android.R.layout.simple_spinner_dropdown_item, languages.map { it.name }
            )
            // When no language has the user's locale code, indexOfFirst gives -1 and the first
            // language is selected instead.
            vLanguage.setSelection(languages.indexOfFirst { it.code == user.locale }.coerceAtLeast(0))
        }
        view.findViewById<View>(R.id.vSave).setOnClickListener {
            // The locale is null if the languages have not arrived or the selected position is
            // outside the list, for example -1 when nothing is selected.
            viewModel.save(
                UpdatedUser(
                    firstName = vFirstName.text.toString().trim(),
                    lastName = vLastName.text.toString().trim(),
                    locale = viewModel.languages.value?.getOrNull(vLanguage.selectedItemPosition)?.code,
                    timezone = timezones[vTimezone.selectedItemPosition]
                )
            )
        }
    }
}
