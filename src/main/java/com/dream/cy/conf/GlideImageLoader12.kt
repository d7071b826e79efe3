/*
 * Works like the other banner loaders but takes no flag. createImageView builds a rounded view
 * that fills its parent, and displayImage center-crops it and loads the path as text through
 * loadImgNotype.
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
class GlideImageLoader12 : ImageLoader() {

    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
        imageView?.scaleType=ImageView.ScaleType.CENTER_CROP
        com.dream.cy.utils.ImageLoader.loadImgNotype(context!!, imageView!!, path.toString())
    }

    override fun createImageView(context: Context?): ImageView {
        val imageView = RoundedImageView(context)
        imageView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        )
        // A radius of 10 rounds the corners of every slide this loader creates.
        imageView.setCornerRadius(10f)
        return imageView
    }

}
