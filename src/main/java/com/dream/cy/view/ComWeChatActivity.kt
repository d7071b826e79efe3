/*
 * Shows a titled screen with a back button and a background image from the image server, stretched
 * to the screen's width with its height scaled to keep the image's proportions.
 */
package com.dream.cy.view

import android.graphics.Bitmap
import android.view.View

import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.dream.cy.R
import com.dream.cy.base.MyBaseActivity
import com.dream.cy.conf.GlideApp
import com.dream.cy.http.HttpUrls
import kotlinx.android.synthetic.main.activity_com_we_chat.*

class ComWeChatActivity:MyBaseActivity() {

    // Null until Glide delivers the image, then the same bitmap shown in ivBg.
    var bmp:Bitmap?=null
    override fun setContextView() {
        setView(R.layout.activity_com_we_chat)
    }

    override fun initView(view: View) {
        setTitle("微信公众号")
        setBack()
        GlideApp.with(this).asBitmap().load(HttpUrls.IMGURL+"/cy/img/comWeChat/bg_com_wechat.png").into(object :SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val w=resource.width
                val h=resource.height
                // Integer division keeps the aspect ratio: a 750×1334 image on a 1080-pixel-wide
                // screen gives 1080*1334/750 = 1920.
                val etH =  ScreenUtils.getScreenWidth() * h / w
                val linearParams  = ivBg.layoutParams
                linearParams.height= etH
                linearParams.width=ScreenUtils.getScreenWidth()
                ivBg.setImageBitmap(resource)
                bmp=resource
            }

        })
    }
}
