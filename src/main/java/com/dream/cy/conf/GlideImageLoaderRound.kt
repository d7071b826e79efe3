/*
 * Center-crops each banner slide and passes the path object unchanged to loadImgNotype. The base
 * ImageLoader creates the views.
 */
package com.dream.cy.conf

import android.content.Context
import android.widget.ImageView
import com.youth.banner.loader.ImageLoader

/**
 * desc: 首页banner图片加载器
 */
class GlideImageLoaderRound : ImageLoader() {

    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
        imageView?.scaleType=ImageView.ScaleType.CENTER_CROP
        com.dream.cy.utils.ImageLoader.loadImgNotype(context!!, imageView!!, path)
    }

}
