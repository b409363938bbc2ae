/*
 * Lets a learner enrol with an access code. All five required fields are checked on each tap, and
 * the learner picks a native language from a list that loads from the server.
 * [LoginViewModel.activate] sends the form, and the server's complaints per field come back
 * through activationStatus. Those complaints are then shown in the error text.
 */
package com.fennotra.news.view.login

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.fennotra.news.R
import com.fennotra.news.view.base.VoxyFragment

/** A new account from an access code, with the learner's details; the phone is optional. */
class LoginActivateAccountFragment : VoxyFragment(R.layout.login_activate_account_fragment) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val required = listOf(R.id.vFirstName, R.id.vLastName, R.id.vEmail, R.id.vAccessCode, R.id.vPassword)
            .map { view.findViewById<EditText>(it) }
        val vPhone = view.findViewById<EditText>(R.id.vPhone)
        val vLanguage = view.findViewById<Spinner>(R.id.vNativeLanguage)
        val vErrors = view.findViewById<TextView>(R.id.vErrors)
        // The model fetches the languages only once, so a recreated view reuses the list already
        // loaded.
        loginModel.loadLanguages()
        loginModel.languages.observe(viewLifecycleOwner) { languages ->
            vLanguage.adapter = ArrayAdapter(
                requireContext(), android.R.layout.simple_spinner_dropdown_item, languages.map { it.name }
            )
        }
        loginModel.activationStatus.observe(viewLifecycleOwner) { status ->
            vErrors.text = status?.errors?.entries?.joinToString("\n") { (field, messages) ->
                (if (field.isEmpty()) "" else "$field: ") + messages.joinToString(" ")
            }
        }
        view.findViewById<View>(R.id.vActivate).setOnClickListener {
            // required() runs on every field before the check, so each empty field gets marked,
            // not just the first.
            val values = required.map { it.required() }
            if (null in values) return@setOnClickListener
            // The order of [required] fixes this destructuring: first name, last name, e-mail,
            // access code, password.
            val (firstName, lastName, email, accessCode, password) = values.map { it!! }
            // An empty code is sent when the languages have not loaded or nothing is selected
            // (position -1 gives null).
            val language = loginModel.languages.value?.getOrNull(vLanguage.selectedItemPosition)?.code.orEmpty()
            loginModel.activate(
                firstName, lastName, email, language, accessCode, vPhone.text.toString().trim(), password
            )
        }
    }

    companion object {
        fun newInstance(): VoxyFragment = LoginActivateAccountFragment()
    }
}
