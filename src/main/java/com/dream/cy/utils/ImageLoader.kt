package com.dream.cy.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.dream.cy.R

/**
 * Glide loading in the forms the screens use. The source may be a url, a resource id or a bitmap.
 * Nothing is loaded when the context or the image view is missing.
 */
object ImageLoader {

    /** Centre-cropped, with no_banner shown while loading and on failure. */
    fun loadImg(context: Context?, iv: ImageView?, url: Any?) {
        if (context == null || iv == null) return
        Glide.with(context).load(url)
                .apply(RequestOptions().centerCrop().placeholder(R.drawable.no_banner).error(R.drawable.no_banner))
                .into(iv)
    }

    /** A drawable or mipmap resource. */
    fun loadImg2(context: Context?, iv: ImageView?, resId: Int?) {
        if (context == null || iv == null) return
        Glide.with(context).load(resId).into(iv)
    }

    /** Full size, for pictures the user looks at closely. */
    fun loadImg3(context: Context?, iv: ImageView?, url: String?) {
        if (context == null || iv == null) return
        Glide.with(context).load(url).apply(RequestOptions().override(Target.SIZE_ORIGINAL)).into(iv)
    }

    /** As given, with no placeholder and no transformation. */
    fun loadImgNotype(context: Context?, iv: ImageView?, url: Any?) {
        if (context == null || iv == null) return
        Glide.with(context).load(url).into(iv)
    }

    /** Kept in Glide's disk cache in both original and resized forms. */
    fun loadImgWithCache(context: Context?, iv: ImageView?, url: Any?) {
        if (context == null || iv == null) return
        Glide.with(context).load(url).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(iv)
    }
}
