/*
 * Shows a single static image at full screen width. Glide decodes the drawable as a bitmap, and
 * once it is ready the ImageView height is set to keep the image's aspect ratio before the bitmap
 * is assigned.
 */
package com.dream.cy.view

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView

import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.dream.cy.R
import com.dream.cy.base.MyBaseActivity
import com.dream.cy.conf.GlideApp

class GoodnessActivity : MyBaseActivity() {
    override fun setContextView() {
        setView(R.layout.activity_goodness)
    }

    var bmp: Bitmap? = null

    override fun initView(view: View) {
        setTitle("平台优势")
        setBack()

        GlideApp.with(this).asBitmap().load(R.mipmap.img_goodness).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val width = resource.width
                val height = resource.height
                // Multiplying before dividing keeps integer precision; a 750×1500 image on a
                // 1080-wide screen gets height 1080*1500/750 = 2160.
                val newHeight = ScreenUtils.getScreenWidth() * height / width
                val layoutParams = findViewById<ImageView>(R.id.ivGoodness)?.layoutParams
                layoutParams?.height = newHeight
                layoutParams?.width = ScreenUtils.getScreenWidth()
                findViewById<ImageView>(R.id.ivGoodness)?.setImageBitmap(resource)
            }

        })


    }
}
