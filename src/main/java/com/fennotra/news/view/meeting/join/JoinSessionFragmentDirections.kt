/*
 * Builds the navigation action from the join-session screen to the session screen. It packs
 * isGroup and classId under the same keys JoinSessionFragmentArgs reads, and leaves canJoin out.
 */
package com.fennotra.news.view.meeting.join

import android.os.Bundle
import androidx.navigation.NavDirections
import com.fennotra.news.R

class JoinSessionFragmentDirections private constructor() {
  companion object {
    fun toSessionFragment(isGroup: Boolean, classId: Int = -1): NavDirections = ToSessionFragment(isGroup, classId)
  }

  private data class ToSessionFragment(
    val isGroup: Boolean,
    val classId: Int = -1
  ) : NavDirections {
    override val actionId: Int = R.id.to_session_fragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("is_group", this.isGroup)
        result.putInt("class_id", this.classId)
        return result
      }
  }
}
