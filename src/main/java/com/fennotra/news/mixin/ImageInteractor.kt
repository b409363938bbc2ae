package com.fennotra.news.mixin

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/** Loads remote images into image views. */
object ImageInteractor {
    /**
     * [degreeImage] shows the whole image inside the view, [fitCenter] scales it to fit; [isCircle] and
     * [circleCrop] crop it to a circle, [roundCorners] and [rounded] round its corners; [rectanglePlaceholder]
     * shows a grey rectangle while it loads.
     */
    fun setImage(
        url: String?,
        view: ImageView,
        degreeImage: Boolean = false,
        isCircle: Boolean = false,
        roundCorners: Boolean = false,
        fitCenter: Boolean = false,
        rounded: Boolean = false,
        circleCrop: Boolean = false,
        rectanglePlaceholder: Boolean = false,
    ) {
        var request = Glide.with(view).load(url)
        if (rectanglePlaceholder) request = request.placeholder(ColorDrawable(Color.LTGRAY))
        val transformations = listOfNotNull<Transformation<Bitmap>>(
            when {
                fitCenter -> FitCenter()
                degreeImage -> CenterInside()
                else -> null
            },
            when {
                isCircle || circleCrop -> CircleCrop()
                roundCorners || rounded -> RoundedCorners(8.dpToPx)
                else -> null
            },
        )
        if (transformations.isNotEmpty()) request = request.transform(*transformations.toTypedArray())
        request.into(view)
    }
}
