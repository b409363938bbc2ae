package com.fennotra.news.view.widget

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

/** The child of [parent] under the point ([x], [y]) of the parent's own coordinates. */
fun getViewByCoordinates(parent: ViewGroup, x: Float, y: Float): View? {
    val rect = Rect()
    return parent.children.lastOrNull {
        it.getHitRect(rect)
        rect.contains(x.toInt(), y.toInt())
    }
}
