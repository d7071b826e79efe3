/*
 * Builds a QR code image for the merchant sign-up link that carries the current user's uid, with
 * the app logo drawn in, and lets the user share the link, share the image or save it. init wires
 * the clicks and calls GenerateCode. Glide loads the logo bitmap, a background thread creates the
 * image into bitmapShare, and message 0 to handler shows it in ivQrCode on the main thread.
 * Sharing and saving the image return early while bitmapShare is still null. onDestroy clears
 * pending handler messages.
 */
package com.dream.cy.view

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.dream.cy.BaseActivity
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.conf.GlideApp
import com.dream.cy.http.HttpUrls
import com.dream.cy.scan.util.CodeUtils
import com.dream.cy.utils.BitmapUtils
import com.dream.cy.utils.ShareDialog

//分享二维码
class ShareQrcodeActivity : BaseActivity(), View.OnClickListener {

    /**
     * Holds the generator thread; it is assigned only once Glide delivers the logo bitmap.
     */
    var qrThread: Thread? = null
    var shareUrl = ""
    var bitmap: Bitmap? = null
    /**
     * Written on the generator thread and read on the main thread after message 0. It stays null
     * until generation finishes.
     */
    var bitmapShare: Bitmap? = null

    override fun init() {
        findViewById<LinearLayout>(R.id.linBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSave).setOnClickListener(this)
        findViewById<TextView>(R.id.tvShareQrCode).setOnClickListener(this)
        findViewById<TextView>(R.id.tvShareUrl).setOnClickListener(this)

        GenerateCode()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvShareUrl -> {//分享链接
                // Text and URL are built from HttpUrls.sjrz plus the uid query, like shareUrl. A
                // null userBean makes Kotlin's string concatenation insert "null".
                ShareDialog.showShare(this,
                    "示例商城-商家入驻",
                    "您的好友正在使用示例商城推荐您入驻商家平台 点击立即入驻 " + HttpUrls.sjrz + "?id=" + MyApp.userBean?.uid,
                    (HttpUrls.sjrz + "?id=" + MyApp.userBean?.uid))
            }

            R.id.tvShareQrCode -> {//分享二维码
                if (bitmapShare == null) {
                    return
                }
                ShareCodeImg()
            }

            R.id.tvSave -> {//保存到本地
                SavePhotoes()
            }

            R.id.linBack -> {
                finish()
            }
        }
    }

    //保存二维码至相册
    private fun SavePhotoes() {
        val bmp = bitmapShare ?: return
        // Shows the success toast only when saveImageToGallery returns 2; any other return is
        // silent.
        if (BitmapUtils.saveImageToGallery(bmp) == 2) {
            ToastUtils.showShort("保存成功")
        }
    }

    //生成二维码
    private fun GenerateCode() {
        shareUrl = HttpUrls.sjrz + "?id=" + MyApp.userBean?.uid
        GlideApp.with(this).asBitmap().load(R.mipmap.logo).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
                //用非UI线程生成二维码
                qrThread = Thread(Runnable {
                    bitmapShare = CodeUtils.createImage(shareUrl, resource)
                    // Generation runs off the UI thread, so the ImageView update is handed to the
                    // main-thread handler through message 0.
                    handler.sendEmptyMessage(0)
                })
                qrThread!!.start()
            }
        })
        //分享二维码
        if (bitmapShare != null) {
            ShareCodeImg()
        }
    }

    private fun ShareCodeImg() {
        ShareDialog.showShare(this, bitmapShare)
    }

    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                0 -> {//生成二维码
                    // Skips the view update if the activity is already closing when generation
                    // ends.
                    if (isFinishing) {
                        return
                    }
                    val ivQrCode = findViewById<ImageView>(R.id.ivQrCode)
                    Glide.with(this@ShareQrcodeActivity).load(bitmapShare).into(ivQrCode)

                }

            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        //截止并清除所有未处理的回调和消息。
        handler.removeCallbacksAndMessages(null)
        //你将把它从消息队列移除。
        handler.removeCallbacks(qrThread)
    }

    override fun layoutID(): Int {
        return R.layout.activity_share_qrcode
    }

}
