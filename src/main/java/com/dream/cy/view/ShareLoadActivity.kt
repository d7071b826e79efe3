/*
 * Shows the page named by the "url" extra in a WebView and, in parallel, fetches the user's share
 * link from the server and builds a poster image from it. getShare stores the link in shareUrl and
 * posts message 1 to the handler. The handler loads the user's photo with Glide, or the app logo
 * when there is none. A worker thread then turns the link into a code image, merges it onto a
 * background with a logo, and saves both images as JPEG. MyWebViewClient intercepts navigation:
 * tel: links ask before calling, one fixed share-page URL opens the share dialog with bitmapShare,
 * and any other URL is loaded again in the same WebView.
 */
package com.dream.cy.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.bean.ResultBean
import com.dream.cy.conf.GlideApp
import com.dream.cy.custom.UserDialog
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.scan.util.CodeUtils
import com.dream.cy.util.WebViewUtils
import com.dream.cy.utils.AppUtils
import com.dream.cy.utils.LOG
import com.dream.cy.utils.RaImageUtils
import com.dream.cy.utils.ShareDialog
import com.jaeger.library.StatusBarUtil
import kotlinx.android.synthetic.main.activity_web_load.*

class ShareLoadActivity : Activity() {

    // Code image built from shareUrl with the photo or logo in it; written on the worker thread.
    var bitmap: Bitmap? = null
    // Finished poster passed to ShareDialog; it holds null until the worker thread assigns it, so
    // a tap on the share page before then passes null.
    var bitmapShare: Bitmap? = null
    var mHeight: Int = 0
    var mWidth: Int = 0
    // Page to show, taken from the launching intent and given a scheme in init when it lacks one.
    var URL: String = ""
    var shareUrl: String = ""
    // Key for the saved image file names; stays "myid" unless a logged-in user has a non-empty
    // uid.
    var userName: String = "myid"

    companion object {
        /**
         * Suffix that separates the poster file from the plain code file, so uid "123" gives
         * myId("123_4") for the poster and myId("123") for the code.
         */
        var addName: String = "_4"
    }


    // Created during construction on the main thread, so its messages are handled there; message 1
    // starts the image pipeline, and message 0 is posted by the worker thread when both files are
    // saved.
    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                0 -> {

                }
                1 -> {
                    // TextUtils.isEmpty is true for null as well as "", so a missing user or photo
                    // both fall back to the bundled logo.
                    if (TextUtils.isEmpty(MyApp.userBean?.userPhoto)) {
                        GlideApp.with(this@ShareLoadActivity)
                            .asBitmap()
                            .load(R.mipmap.logo)
                            .into(object : SimpleTarget<Bitmap>() {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    // Decoding, merging and saving run off the main thread,
                                    // because Glide delivers onResourceReady on the main thread.
                                    Thread {
                                        bitmap = CodeUtils.createImage(shareUrl, resource)


                                        val bgBitmap = BitmapFactory.decodeResource(resources, R.mipmap.share_bg)

                                        val bitmapLogo = BitmapFactory.decodeResource(resources, R.mipmap.logo0)
                                        val logoBitmap = RaImageUtils.resetBitmap(bitmapLogo, 120f, 120f)
                                        val mergeLogo = RaImageUtils.mergeBitmap(bgBitmap, logoBitmap)

                                        // The code is scaled to a square two fifths of the
                                        // background width; a 1080-pixel-wide background gives a
                                        // 432×432 code.
                                        val rebite = ImageUtils.scale(bitmap, bgBitmap.width * 2 / 5, bgBitmap.width * 2 / 5)
                                        bitmapShare = CodeUtils
                                                .mergeBitmapMode2(mergeLogo, rebite, 1)

                                        // Names combine the id, an underscore and the app version,
                                        // so each user and version gets its own pair of files.
                                        ImageUtils.save(bitmapShare, AppUtils.myId(userName + addName) + "_" +
                                                AppUtils.getCurrentVersion(this@ShareLoadActivity),
                                                Bitmap.CompressFormat.JPEG)
                                        ImageUtils.save(bitmap, AppUtils.myId(userName) + "_" +
                                                AppUtils.getCurrentVersion(this@ShareLoadActivity),
                                                Bitmap.CompressFormat.JPEG)
                                        sendEmptyMessage(0)
                                    }.start()
                                }
                            })
                    } else {
                        // Same pipeline as the logo branch, with the user's photo loaded from its
                        // URL as the centre image.
                        GlideApp.with(this@ShareLoadActivity)
                            .asBitmap()
                            .load(MyApp.userBean?.userPhoto)
                            .into(object : SimpleTarget<Bitmap>() {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    Thread {
                                        bitmap = CodeUtils.createImage(shareUrl, resource)


                                        val bgBitmap = BitmapFactory.decodeResource(resources, R.mipmap.share_bg)

                                        val bitmapLogo = BitmapFactory.decodeResource(resources, R.mipmap.logo0)
                                        val logoBitmap = RaImageUtils.resetBitmap(bitmapLogo, 120f, 120f)
                                        val mergeLogo = RaImageUtils.mergeBitmap(bgBitmap, logoBitmap)

                                        val rebite = ImageUtils.scale(bitmap, bgBitmap.width * 2 / 5, bgBitmap.width * 2 / 5)
                                        bitmapShare = CodeUtils
                                                .mergeBitmapMode2(mergeLogo, rebite, 1)

                                        ImageUtils.save(bitmapShare, AppUtils.myId(userName + addName) + "_" +
                                                AppUtils.getCurrentVersion(this@ShareLoadActivity),
                                                Bitmap.CompressFormat.JPEG)

                                        ImageUtils.save(bitmap, AppUtils.myId(userName) + "_" +
                                                AppUtils.getCurrentVersion(this@ShareLoadActivity),
                                                Bitmap.CompressFormat.JPEG)

                                        sendEmptyMessage(0)
                                    }.start()
                                }
                            })
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_load)
        StatusBarUtil.setLightMode(this)
        init()
    }

    fun init() {
        URL = intent.getStringExtra("url")
        if (!URL.contains("http://") && !URL.contains("https://"))
            URL = "http://$URL"
        // 获取屏幕布局参数
        mHeight = ScreenUtils.getScreenHeight()
        mWidth = ScreenUtils.getScreenWidth()

        // The uid is copied only when present, so file names fall back to the default key for
        // anonymous users.
        if (MyApp.userBean != null && !TextUtils.isEmpty(MyApp.userBean?.uid))
            userName = MyApp.userBean?.uid!!

        // The share request starts before the page loads and runs independently of it; only the
        // share dialog depends on its result.
        getShare()

        ivClose.setOnClickListener {
            finish()
        }

        initWeb()
        WebViewUtils.loadUrl(web, URL)
    }

    fun initWeb() {
        //设置java脚本允许运行
        web.settings.domStorageEnabled = true
        // The page needs JavaScript and DOM storage enabled before anything is loaded into the
        // WebView.
        web.settings.javaScriptEnabled = true
        web.webViewClient = MyWebViewClient()
        web.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // The bar is hidden only at exactly 100; every lower value shows it and updates
                // its position.
                if (newProgress == 100) {
                    progress.visibility = View.GONE//加载完网页进度条消失
                } else {
                    progress.visibility = View.VISIBLE//开始加载网页时显示进度条
                    progress.progress = newProgress//设置进度值
                }
            }
        }
    }


    fun getShare() {
        // When userBean is null, toString on the null uid sends the string "null" as the id.
        HttpManager.retrofit.share(MyApp.userBean?.uid.toString())
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<String>>(this@ShareLoadActivity) {
                    override fun onSuccess(t: ResultBean<String>) {
                        if (t.isSuccess) {
                            if (t.data != null) {
                                // A successful result is used only when its data is non-null; a
                                // failure shows the server's message instead.
                                shareUrl = t.data ?: throw NullPointerException()
                                LOG.E("注册链接=================", shareUrl)
                                // Message 1 hands the stored link to the handler, which builds and
                                // saves the images.
                                handler.sendEmptyMessage(1)
                            }
                        } else ToastUtils.showShort(t.message.toString())
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    @SuppressLint("MissingPermission")
    fun callPhone(phoneNum: String) {
        // A bare number gets the scheme prepended, so "12345" becomes "tel:12345"; ACTION_CALL
        // dials directly without a further prompt.
        if (phoneNum.contains("tel:")) {
            val intent = Intent(Intent.ACTION_CALL)
            val data = Uri.parse(phoneNum)
            intent.data = data
            startActivity(intent)
        } else {
            val intent = Intent(Intent.ACTION_CALL)
            val data = Uri.parse("tel:" + phoneNum)
            intent.data = data
            startActivity(intent)
        }
    }


    inner class MyWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            LOG.E(url)
            // A null URL throws here; otherwise tel: links go through a confirmation dialog that
            // shows the number without its scheme.
            if (url?.startsWith("tel:") ?: throw NullPointerException())
                UserDialog().showAskDialog(this@ShareLoadActivity, "是否联系:" + url.replace("tel:", "") + "？", "是的", object : UserDialog.delOnClickListener {
                    override fun delListener(objetc: Any?) {
                        callPhone(url)
                    }
                })
            else if (url == "http://www.share-site.example/h5/share/share")
                ShareDialog.showShare(this@ShareLoadActivity, bitmapShare)
            else {
                LOG.E("URL", url)
                // Other URLs are loaded through WebViewUtils on the same view, and returning true
                // stops the WebView from also navigating by itself.
                WebViewUtils.loadUrl(view ?: throw NullPointerException(), url)
            }
            return true
        }

        /**
         * Request-based callback; below SDK 21 it does nothing but still returns true. Its call
         * prompt uses fixed text instead of showing the number.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            if (Build.VERSION.SDK_INT >= 21) {
                val url = request?.url.toString()
                LOG.E(url)
                if (url.startsWith("tel:"))
                    UserDialog().showAskDialog(this@ShareLoadActivity, "是否联系示例网？", "是的", object : UserDialog.delOnClickListener {
                        override fun delListener(objetc: Any?) {
                            callPhone(url)
                        }
                    })
                else if (url == "http://www.share-site.example/h5/share/share")
                    ShareDialog.showShare(this@ShareLoadActivity, bitmapShare)
                else {
                    LOG.E("URL", url)
                    WebViewUtils.loadUrl(view ?: throw NullPointerException(), url)
                }
            }
            return true
        }

        /**
         * Every finished page, including pages navigated to later, resets the title to the same
         * fixed text.
         */
        override fun onPageFinished(view: WebView, url: String) {
            tvTitle.text = "分享赚钱"
        }
    }

    // showToast becomes callable from page JavaScript only when an instance is added to a WebView,
    // because of the @JavascriptInterface annotation.
    inner class JSInterface() {
        @JavascriptInterface
        fun showToast(text: String) {
            Toast.makeText(this@ShareLoadActivity.applicationContext, text, Toast.LENGTH_SHORT).show()
        }
    }


    // Back first walks the WebView history and closes the activity only when there is none left;
    // other keys get default handling.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack()) {
            web.goBack()
            true
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    // Runs on every resource lookup, capping the font scale at 1.0 while leaving smaller scales
    // such as 0.85 unchanged.
    override fun getResources(): Resources {
        val res = super.getResources()
        val config = res.configuration
        // Cap the system font scale so layouts are not enlarged
        if (config.fontScale > 1.0f) {
            config.fontScale = 1.0f
        }
        res.updateConfiguration(config, res.displayMetrics)
        return res
    }

}
