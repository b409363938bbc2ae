package com.fennotra.news.datalayer.activityLabs

import android.content.Context
import com.fennotra.news.AppController

/** The activity lab's hints that the user has chosen not to see again. */
class ActivityLabHintPreferences private constructor(context: Context) {
    private val prefs = context.getSharedPreferences("activity_lab_hints", Context.MODE_PRIVATE)

    fun clear() = prefs.edit().clear().apply()

    /** Whether the user chose not to see again the hint of the lab type [type] (its slug). */
    fun isDontShowHint(type: String) = prefs.getBoolean(type, false)

    fun setDontShowHint(type: String, dontShow: Boolean) = prefs.edit().putBoolean(type, dontShow).apply()

    companion object {
        private val shared by lazy { ActivityLabHintPreferences(AppController.get()) }
        fun getInstance() = shared
    }
}
