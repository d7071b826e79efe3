/*
 * Shows a user's sharing QR code and builds a shareable poster from it. init sizes the QR view,
 * then does one of two things. It either decodes two saved images on a worker thread, or it asks
 * the server for a share URL through getShare. A successful reply posts message 1 to mHandler,
 * which loads the user photo or the logo with Glide; a worker thread then draws the QR code,
 * merges it onto a background, saves both images and posts message 0, which shows the QR code. The
 * shared state between these threads and the handler is shareUrl, bitmap and bitmapShare.
 */
package com.dream.cy.view

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.dream.cy.BaseActivity
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.base.BaseHandler
import com.dream.cy.bean.ResultBean
import com.dream.cy.conf.GlideApp
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.scan.util.CodeUtils
import com.dream.cy.utils.AppUtils
import com.dream.cy.utils.FileUtils
import com.dream.cy.utils.ImageLoader
import com.dream.cy.utils.RaImageUtils
import com.dream.cy.utils.ShareDialog

class ShareActivity : BaseActivity(), View.OnClickListener {
    override fun onClick(v: View?) {
        // Both back ids close the screen; any other click does nothing.
        when (v?.id) {
            R.id.imgBack, R.id.linBack -> {
                finish()
            }

        }
    }

    override fun layoutID() = R.layout.activity_share
    /**
     * Screen size in pixels, read in init; mHeight sizes the on-screen QR view and mWidth the QR
     * code inside the poster.
     */
    var mHeight = 0
    var mWidth = 0
    override fun init() {
        mHeight = ScreenUtils.getScreenHeight()
        mWidth = ScreenUtils.getScreenWidth()
        // userName keeps its default unless a user with a non-empty uid is present; it keys both
        // saved file names.
        if (MyApp.userBean != null && !TextUtils.isEmpty(MyApp.userBean?.uid)) {
            userName= MyApp.userBean?.uid!!
        }
        // The QR view is a square one third of the screen height, e.g. 600 px on an 1800 px
        // screen, centered with a 50 dp top margin.
        val lp = LinearLayout.LayoutParams(mHeight / 3, mHeight / 3)
        lp.gravity = Gravity.CENTER
        lp.setMargins(0, dipToPx(50f), 0, 0)
        val imgQR = findViewById<ImageView>(R.id.imgQR)
        imgQR.layoutParams = lp
        val picName = AppUtils.myId(userName)
        // Reuse the saved images for this app version when both exist, otherwise request them
        if (!FileUtils.isExist(picName + "_" + AppUtils.getCurrentVersion(this)) ||
            !FileUtils.isExist(AppUtils.myId("$userName$addName") + "_" + AppUtils.getCurrentVersion(this))
        ) {
            getShare()
        } else {
            // Files are decoded off the main thread, and the results reach the view only through
            // message 0.
            Thread(Runnable {
                bitmap = ImageUtils.getBitmap(AppUtils.myId(userName) + "_" + AppUtils.getCurrentVersion(this))
                bitmapShare = ImageUtils.getBitmap(AppUtils.myId("$userName$addName") + "_" + AppUtils.getCurrentVersion(this))
                mHandler.sendEmptyMessage(0)
            }).start()
        }
        // Long press shares the poster; bitmapShare is null until it has been decoded or built.
        findViewById<LinearLayout>(R.id.linSave).setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                ShareDialog.showShare(this@ShareActivity, bitmapShare)
                return true
            }
        })
        findViewById<LinearLayout>(R.id.linBack).setOnClickListener(this)
    }

    /**
     * Set by getShare and encoded into the QR code when message 1 is handled.
     */
    var shareUrl = ""
    /**
     * Only a successful reply with non-null data moves on to image building; a failed reply or
     * request just shows a toast.
     */
    fun getShare() {
        HttpManager.getRetrofit()
                .share(MyApp.userBean?.uid.toString())
                .compose(MyObservableTransformer<ResultBean<String>>())
                .subscribe(object : MyObserver<ResultBean<String>>(this) {
                    override fun onSuccess(t: ResultBean<String>) {
                        if (t.isSuccess) {
                            if (t.data != null) {
                                shareUrl = t.data!!
                                mHandler.sendEmptyMessage(1)
                            }
                        } else {
                            ToastUtils.showShort(t.message.toString())
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }

                })

    }

    /**
     * Rounds to the nearest pixel: 50 dp at density 2.75 gives 137.5 + 0.5, truncated to 138 px.
     */
    private fun dipToPx(dpValue: Float): Int {
        val scale = resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * bitmap is the bare QR code shown on screen, bitmapShare the poster shared on long press;
     * both are written from worker threads.
     */
    var bitmap: Bitmap? = null
    var bitmapShare: Bitmap? = null
    /**
     * Message 0 shows bitmap in imgQR; message 1 builds both images from shareUrl and then sends
     * message 0 to this same handler.
     */
    @SuppressLint("HandlerLeak") private val mHandler: BaseHandler = object : BaseHandler(this) {
        override fun handleMessage(activity: Activity, msg: Message) {
            when (msg.what) {
                0 -> {
                    ImageLoader.loadImg(this@ShareActivity, findViewById<ImageView>(R.id.imgQR), bitmap)
                }
                1 -> {
                    // With no user photo the bundled logo is the image passed into the QR code;
                    // otherwise the photo is loaded from its URL.
                    if (TextUtils.isEmpty(MyApp.userBean?.userPhoto)) {
                        GlideApp.with(this@ShareActivity)
                            .asBitmap()
                            .load(R.mipmap.logo)
                            .into(object : SimpleTarget<Bitmap>() {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    Thread(Runnable {
                                        bitmap = CodeUtils.createImage(shareUrl, resource)
                                        val bgBitmap = BitmapFactory.decodeResource(resources, R.mipmap.share_bg)
                                        val logoBitmap = BitmapFactory.decodeResource(resources, R.mipmap.logo0)
                                        val showBg = RaImageUtils.mergeBitmap(bgBitmap, logoBitmap)
                                        // The QR code is scaled to two fifths of the screen width,
                                        // e.g. 432 px on a 1080 px screen, before being merged
                                        // onto the background.
                                        val qrBitmap = ImageUtils.scale(bitmap, mWidth * 2 / 5, mWidth * 2 / 5)
                                        bitmapShare = CodeUtils.mergeBitmapMode2(showBg, qrBitmap, 1)
                                        // Saved under the same names init checks, so a later start
                                        // with the same userName and version skips the request.
                                        ImageUtils.save(bitmapShare, AppUtils.myId(userName + addName) + "_" + AppUtils.getCurrentVersion(this@ShareActivity), Bitmap.CompressFormat.JPEG)
                                        ImageUtils.save(bitmap, AppUtils.myId(userName) + "_" + AppUtils.getCurrentVersion(this@ShareActivity), Bitmap.CompressFormat.JPEG)
                                        // Display happens back in handleMessage rather than on
                                        // this worker thread.
                                        sendEmptyMessage(0)
                                    }).start()
                                }
                            })
                    } else {
                        GlideApp.with(this@ShareActivity)
                            .asBitmap()
                            .load(MyApp.userBean?.userPhoto)
                            .into(object : SimpleTarget<Bitmap>() {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    Thread(Runnable {
                                        // Same steps as the logo branch, with the user's photo as
                                        // the input image.
                                        bitmap = CodeUtils.createImage(shareUrl, resource)
                                        val bgBitmap = BitmapFactory.decodeResource(resources, R.mipmap.share_bg)
                                        val logoBitmap = BitmapFactory.decodeResource(resources, R.mipmap.logo0)
                                        val showBg = RaImageUtils.mergeBitmap(bgBitmap, logoBitmap)
                                        val qrBitmap = ImageUtils.scale(bitmap, mWidth * 2 / 5, mWidth * 2 / 5)
                                        bitmapShare = CodeUtils.mergeBitmapMode2(showBg, qrBitmap, 1)
                                        ImageUtils.save(bitmapShare, AppUtils.myId(userName + addName) + "_" + AppUtils.getCurrentVersion(this@ShareActivity), Bitmap.CompressFormat.JPEG)
                                        ImageUtils.save(bitmap, AppUtils.myId(userName) + "_" + AppUtils.getCurrentVersion(this@ShareActivity), Bitmap.CompressFormat.JPEG)
                                        sendEmptyMessage(0)
                                    }).start()
                                }
                            })
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops queued messages so none is handled after the screen is destroyed.
        mHandler.removeCallbacksAndMessages(null)
    }
    /**
     * File-name key used when no uid is available.
     */
    var userName = "myid"
    companion object{
        /**
         * Suffix that gives the poster file a different name from the bare QR code file.
         */
        var addName="_4"
    }
}
