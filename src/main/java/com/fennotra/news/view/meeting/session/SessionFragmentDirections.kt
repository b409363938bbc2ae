/*
 * Builds navigation actions out of the session screen. toMenuFragment carries is_group and
 * class_id (default -1) under the keys SessionFragmentArgs reads, while toChatFragment carries no
 * arguments.
 */
package com.fennotra.news.view.meeting.session

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.fennotra.news.R

class SessionFragmentDirections private constructor() {
  private data class ToMenuFragment(
    val isGroup: Boolean,
    val classId: Int = -1,
  ) : NavDirections {
    override val actionId: Int = R.id.to_menu_fragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putBoolean("is_group", this.isGroup)
      result.putInt("class_id", this.classId)
      return result
    }
  }

  companion object {
    fun toMenuFragment(isGroup: Boolean, classId: Int = -1): NavDirections =
        ToMenuFragment(isGroup, classId)

    fun toChatFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_chat_fragment)
  }
}
