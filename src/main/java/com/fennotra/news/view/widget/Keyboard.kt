/*
 * Extensions on View that hide the soft keyboard for the view's window, or focus the view and ask
 * for the keyboard.
 */
package com.fennotra.news.view.widget

import android.view.View
import android.view.inputmethod.InputMethodManager

fun View.hideKeyboard() {
    context.getSystemService(InputMethodManager::class.java).hideSoftInputFromWindow(windowToken, 0)
}

fun View.showKeyboardAndFocus() {
    // Focus comes first, because showSoftInput acts on the view that has focus.
    requestFocus()
    context.getSystemService(InputMethodManager::class.java).showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}
