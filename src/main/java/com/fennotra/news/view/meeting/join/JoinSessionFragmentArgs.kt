/*
 * Holds three navigation arguments for the join-session screen and converts them to and from a
 * Bundle or a SavedStateHandle under the keys is_group, class_id and canJoin. Both readers fall
 * back to the defaults true, -1 and true when a key is absent, so writers and readers must use
 * identical key strings.
 */
package com.fennotra.news.view.meeting.join

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class JoinSessionFragmentArgs(
  val isGroup: Boolean = true,
  val classId: Int = -1,
  val canJoin: Boolean = true
) : NavArgs {
  /**
   * Writes every field, defaults included, so fromBundle on the result yields an equal instance.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("is_group", this.isGroup)
    result.putInt("class_id", this.classId)
    result.putBoolean("canJoin", this.canJoin)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("is_group", this.isGroup)
    result.set("class_id", this.classId)
    result.set("canJoin", this.canJoin)
    return result
  }

  companion object {
    @Suppress("CanBeVal")
    @JvmStatic
    fun fromBundle(bundle: Bundle): JoinSessionFragmentArgs {
      // Gives the bundle this app's class loader before any value is unparcelled.
      bundle.classLoader = JoinSessionFragmentArgs::class.java.classLoader
      val __isGroup : Boolean
      if (bundle.containsKey("is_group")) {
        // The containsKey check matters because getBoolean returns false for a missing key, which
        // would replace the default true.
        __isGroup = bundle.getBoolean("is_group")
      } else {
        __isGroup = true
      }
      val __classId : Int
      if (bundle.containsKey("class_id")) {
        // Without the check a missing key would give getInt's 0 instead of -1.
        __classId = bundle.getInt("class_id")
      } else {
        __classId = -1
      }
      val __canJoin : Boolean
      if (bundle.containsKey("canJoin")) {
        __canJoin = bundle.getBoolean("canJoin")
      } else {
        __canJoin = true
      }
      return JoinSessionFragmentArgs(__isGroup, __classId, __canJoin)
    }

    @Suppress("CanBeVal")
    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        JoinSessionFragmentArgs {
      val __isGroup : Boolean?
      if (savedStateHandle.contains("is_group")) {
        // A present key mapped to null throws instead of using the default, unlike a missing key.
        __isGroup = savedStateHandle["is_group"]
        if (__isGroup == null) {
          throw IllegalArgumentException("Argument \"is_group\" of type boolean does not support null values")
        }
      } else {
        __isGroup = true
      }
      val __classId : Int?
      if (savedStateHandle.contains("class_id")) {
        __classId = savedStateHandle["class_id"]
        if (__classId == null) {
          throw IllegalArgumentException("Argument \"class_id\" of type integer does not support null values")
        }
      } else {
        __classId = -1
      }
      val __canJoin : Boolean?
      if (savedStateHandle.contains("canJoin")) {
        __canJoin = savedStateHandle["canJoin"]
        if (__canJoin == null) {
          throw IllegalArgumentException("Argument \"canJoin\" of type boolean does not support null values")
        }
      } else {
        __canJoin = true
      }
      return JoinSessionFragmentArgs(__isGroup, __classId, __canJoin)
    }
  }
}
