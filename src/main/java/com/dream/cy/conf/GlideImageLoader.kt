/*
 * Supplies banner slides as rounded image views that fill their parent, and loads each one as text
 * through loadImgNotype. The banner first builds a view with createImageView and then hands it to
 * displayImage together with the slide's path.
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
class GlideImageLoader constructor(val isBanner: Boolean) : ImageLoader() {

    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
        imageView?.scaleType=ImageView.ScaleType.CENTER_CROP
        if (isBanner) {
            // toString turns a null path into the text "null" instead of failing, but a null
            // context or view still throws.
            com.dream.cy.utils.ImageLoader.loadImgNotype(context!!, imageView!!, path.toString())
        } else {
            com.dream.cy.utils.ImageLoader.loadImgNotype(context!!, imageView!!, path.toString())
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
