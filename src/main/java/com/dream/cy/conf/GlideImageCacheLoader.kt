/*
 * Lets the banner library show each slide as a rounded image view that fills its parent, loaded
 * through the app's cached loader. The banner first calls createImageView to build the view, then
 * displayImage to fill it from the given path.
 */
package com.dream.cy.conf

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.youth.banner.loader.ImageLoader

/**
 * desc: 首页banner图片加载器
 */
class GlideImageCacheLoader constructor(val isBanner: Boolean) : ImageLoader() {

    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
        // Center-crop is set before loading, so the image fills the whole rounded view and its
        // overflow is cropped.
        imageView?.scaleType=ImageView.ScaleType.CENTER_CROP
        if (isBanner) {
            // A null context, view or path throws here, because each one is forced non-null.
            com.dream.cy.utils.ImageLoader.loadImgWithCache(context!!, imageView!!, path!!)
        } else {
            com.dream.cy.utils.ImageLoader.loadImgWithCache(context!!, imageView!!, path!!)
        }
    }

    override fun createImageView(context: Context?): ImageView {
        val imageView = RoundedImageView(context)
        imageView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        )
        imageView.setCornerRadius(10f)
        return imageView
    }

}
