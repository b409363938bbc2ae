package com.fennotra.news.datalayer

/** What the user answered to the app's permission requests. */
class PermissionsPreferences private constructor() {
    companion object {
        private val shared by lazy { PermissionsPreferences() }
        fun getInstance() = shared
    }
}
