package com.fennotra.news.view.meeting.menu

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Arguments for the menu screen: is_group is required, while class_id falls back to -1 when
 * absent.
 */
data class MenuFragmentArgs(
    val isGroup: Boolean,
    val classId: Int = -1
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // These keys must match the ones read back in fromBundle and fromSavedStateHandle.
        result.putBoolean("is_group", this.isGroup)
        result.putInt("class_id", this.classId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("is_group", this.isGroup)
        result.set("class_id", this.classId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MenuFragmentArgs {
            // The class loader is set before any value is read from the bundle.
            bundle.classLoader = MenuFragmentArgs::class.java.classLoader
            val isGroup: Boolean?
            if (bundle.containsKey("is_group")) {
                isGroup = bundle.getBoolean("is_group")
            } else {
                throw IllegalArgumentException("Required argument \"is_group\" is missing and does not have an android:defaultValue")
            }
            val classId: Int
            // A missing class_id gives -1, the same default as the constructor.
            if (bundle.containsKey("class_id")) {
                classId = bundle.getInt("class_id")
            } else {
                classId = -1
            }
            return MenuFragmentArgs(isGroup, classId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                MenuFragmentArgs {
            val isGroup: Boolean?
            if (savedStateHandle.contains("is_group")) {
                isGroup = savedStateHandle["is_group"]
                // A key that is present but holds null is rejected, not defaulted.
                if (isGroup == null) {
                    throw IllegalArgumentException("Argument \"is_group\" of type boolean does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"is_group\" is missing and does not have an android:defaultValue")
            }
            val classId: Int?
            if (savedStateHandle.contains("class_id")) {
                classId = savedStateHandle["class_id"]
                // Only an absent class_id falls back to -1; a stored null throws instead.
                if (classId == null) {
                    throw IllegalArgumentException("Argument \"class_id\" of type integer does not support null values")
                }
            } else {
                classId = -1
            }
            return MenuFragmentArgs(isGroup, classId)
        }
    }
}
