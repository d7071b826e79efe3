package com.dream.cy.fragment

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * Glide loading for the store header pictures.
 */
object GlideUtil {

    /** Centre-cropped to fill the view, corners rounded by the dimension [radiusRes]. */
    fun loadFullScreenCornerImage(context: Context?, iv: ImageView, url: Any?, radiusRes: Int) {
        if (context == null) return
        Glide.with(context).load(url)
            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(context.resources.getDimensionPixelSize(radiusRes))))
            .into(iv)
    }
}
