/*
 * Builds [LoginViewModel] from the arguments the factory holds. create returns that model whatever
 * class it is asked for.
 */
package com.fennotra.news.view.login

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class LoginViewModelFactory(
    private val appScheme: String,
    private val appHost: String,
    private val deepLink: Uri?,
    private val apiKey: String,
    private val authToken: String,
    private val adaptedOkta: Boolean
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        LoginViewModel(appScheme, appHost, deepLink, apiKey, authToken, adaptedOkta) as T
}
