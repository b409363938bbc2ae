/*
 * Carries the settings screen's two navigation arguments, a required group flag and a class id
 * that falls back to -1, and converts them to and from a Bundle or a SavedStateHandle. Both
 * writers store the keys "is_group" and "class_id", and both readers look up those same keys, so
 * arguments written by toBundle read back unchanged through fromBundle. Both readers throw
 * IllegalArgumentException when "is_group" is absent, and the handle reader also throws when
 * either key holds null.
 */
package com.fennotra.news.view.meeting.settings

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

public data class SettingsFragmentArgs(
  public val isGroup: Boolean,
  public val classId: Int = -1,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("is_group", this.isGroup)
    result.putInt("class_id", this.classId)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("is_group", this.isGroup)
    result.set("class_id", this.classId)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): SettingsFragmentArgs {
      bundle.setClassLoader(SettingsFragmentArgs::class.java.getClassLoader())
      val __isGroup : Boolean
      if (bundle.containsKey("is_group")) {
        __isGroup = bundle.getBoolean("is_group")
      } else {
        throw IllegalArgumentException("Required argument \"is_group\" is missing and does not have an android:defaultValue")
      }
      val __classId : Int
      if (bundle.containsKey("class_id")) {
        __classId = bundle.getInt("class_id")
      } else {
        // An absent key gives -1, matching the constructor default, so a Bundle holding only
        // "is_group" = true yields SettingsFragmentArgs(true, -1).
        __classId = -1
      }
      return SettingsFragmentArgs(__isGroup, __classId)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SettingsFragmentArgs {
      val __isGroup : Boolean?
      if (savedStateHandle.contains("is_group")) {
        __isGroup = savedStateHandle["is_group"]
        // A handle key can be present with a null value, which the non-null Boolean parameter
        // cannot take, so null is rejected here rather than defaulted.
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
      return SettingsFragmentArgs(__isGroup, __classId)
    }
  }
}
