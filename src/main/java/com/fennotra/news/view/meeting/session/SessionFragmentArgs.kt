/*
 * Holds the is_group and class_id arguments a session screen receives, and moves them to and from
 * a Bundle or a SavedStateHandle under the same keys. is_group is required, while class_id falls
 * back to -1 when absent.
 */
package com.fennotra.news.view.meeting.session

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SessionFragmentArgs(
  val isGroup: Boolean,
  val classId: Int = -1,
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // These keys must match the ones fromBundle, fromSavedStateHandle and
    // SessionFragmentDirections use, or the value is lost on the way back.
    result.putBoolean("is_group", this.isGroup)
    result.putInt("class_id", this.classId)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result["is_group"] = this.isGroup
    result["class_id"] = this.classId
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SessionFragmentArgs {
      bundle.setClassLoader(SessionFragmentArgs::class.java.classLoader)
      val __isGroup : Boolean
      // A Bundle without is_group cannot be read at all, and the exception goes up to the caller.
      if (bundle.containsKey("is_group")) {
        __isGroup = bundle.getBoolean("is_group")
      } else {
        throw IllegalArgumentException("Required argument \"is_group\" is missing and does not have an android:defaultValue")
      }
      val __classId : Int
      // containsKey is needed because getInt returns 0 for a missing key, not the -1 default.
      if (bundle.containsKey("class_id")) {
        __classId = bundle.getInt("class_id")
      } else {
        __classId = -1
      }
      return SessionFragmentArgs(__isGroup, __classId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SessionFragmentArgs {
      val __isGroup : Boolean?
      if (savedStateHandle.contains("is_group")) {
        __isGroup = savedStateHandle["is_group"]
        // A key that is present but holds null is rejected, since neither field is nullable. An
        // absent class_id still gets -1.
        if (__isGroup == null) {
          throw IllegalArgumentException("Argument \"is_group\" of type boolean does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"is_group\" is missing and does not have an android:defaultValue")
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
      return SessionFragmentArgs(__isGroup, __classId)
    }
  }
}
