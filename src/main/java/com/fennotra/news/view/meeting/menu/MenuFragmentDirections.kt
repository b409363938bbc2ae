package com.fennotra.news.view.meeting.menu

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.fennotra.news.R

/**
 * Only holds the menu's actions; the private constructor prevents instances.
 */
class MenuFragmentDirections private constructor() {
    private data class ToSettingsFragment(
        val isGroup: Boolean,
        val classId: Int = -1
    ) : NavDirections {
        override val actionId: Int = R.id.to_settings_fragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putBoolean("is_group", this.isGroup)
                result.putInt("class_id", this.classId)
                return result
            }
    }

    companion object {
        /**
         * The chat and participants actions carry no arguments.
         */
        fun toChatFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.to_chat_fragment)

        fun toParticipantsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.to_participants_fragment)

        /**
         * Bundle keys and the -1 default must match what MenuFragmentArgs reads.
         */
        fun toSettingsFragment(isGroup: Boolean, classId: Int = -1): NavDirections =
            ToSettingsFragment(isGroup, classId)
    }
}
