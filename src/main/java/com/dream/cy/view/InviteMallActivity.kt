/*
 * Shows a web page whose address comes from the "url" extra, above a background image stretched to
 * the screen width, and lets the user share a merchant sign-up link. init reads the address, loads
 * the background, wires the share button, then configures the WebView through initWeb before the
 * first load so its settings and clients already apply. Every navigation inside the page is routed
 * back through WebViewUtils.loadUrl by MyWebViewClient, and getResources caps the font scale for
 * this screen.
 */
package com.dream.cy.view

import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.Toast

import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.dream.cy.BaseActivity
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.conf.GlideApp
import com.dream.cy.http.HttpUrls
import com.dream.cy.util.WebViewUtils
import com.dream.cy.utils.ShareDialog
import kotlinx.android.synthetic.main.activity_web.*

class InviteMallActivity : BaseActivity() {
    var URL: String = ""
    override fun init() {
        URL = intent.getStringExtra("url")
        MyApp.instance.addActivity(this)
        GlideApp.with(this)
                .asBitmap()
                .load(HttpUrls.IMGURL + "/cy/img/recommend/bgRecommend.png")
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        var mBitmapWidth = resource.width;
                        var mBitmapHeight = resource.height;
                        // Keeps the bitmap's aspect ratio at full screen width using integer
                        // division; a 750 by 1334 bitmap on a 1080-pixel-wide screen gives 1080 *
                        // 1334 / 750 = 1920 pixels.
                        var targetHeight = ScreenUtils.getScreenWidth() * mBitmapHeight / mBitmapWidth;
                        val params = findViewById<ImageView>(R.id.ivBg).layoutParams
                        params.height = targetHeight
                        params.width = ScreenUtils.getScreenWidth()
                        findViewById<ImageView>(R.id.ivBg).setImageBitmap(resource)
                    }
                })
        setToolbar("邀请商家")
        tvShare.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The shared text and link both append the user's uid as the id parameter; if
                // userBean or uid is null, the string "null" is appended instead.
                ShareDialog.showShare(this@InviteMallActivity, "乐享优购-商家入驻", "您的好友正在使用乐享优购推荐您入驻商家平台 点击立即入驻 ${HttpUrls.sjrz}?id=" + MyApp.userBean?.uid, HttpUrls.sjrz + "?id=" + MyApp.userBean?.uid)
            }
        })

        initWeb()
        WebViewUtils.loadUrl(web, URL)
    }

    override fun layoutID(): Int {
        return R.layout.activity_web
    }

    fun initWeb() {
        web.settings.domStorageEnabled = true//打开本地缓存提供JS调用
        web.settings.javaScriptEnabled = true
        web.webViewClient = MyWebViewClient()

        web.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // The bar stays visible and shows the current value for every progress below 100,
                // and it is hidden once loading reaches 100.
                if (newProgress == 100) {
                    //表示进度条刷新到100,此时做相关操作
                    progress.visibility = View.GONE
                } else {
                    progress.visibility = View.VISIBLE
                    progress.progress = newProgress
                }
            }
        }
    }

    inner class MyWebViewClient : WebViewClient() {
        /**
         * Both overloads return true, which tells the WebView not to load the URL itself, because
         * the load has already been passed to WebViewUtils.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            WebViewUtils.loadUrl(view!!, url!!)
            return true
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // WebResourceRequest.getUrl needs API 21; on older versions the navigation is dropped,
            // since true is still returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                WebViewUtils.loadUrl(view!!, request?.url.toString())
            }
            return true
        }

        override fun onPageFinished(view: WebView, url: String) {
        }
    }

    inner class JSInterface {
        @JavascriptInterface
        fun showToast(text: String) {
            Toast.makeText(applicationContext, text, Toast.LENGTH_SHORT).show()
        }

        @JavascriptInterface
        fun showJsText(text: String) {
            // The text is placed between the parentheses unchanged, so it must already be a valid
            // JavaScript argument, such as a quoted string.
            WebViewUtils.loadUrl(web, "javascript:jsText($text)")
        }
    }

    override fun getResources(): Resources {
        val res = super.getResources()
        val mConfiguration = res.configuration; //获取设置对象
        // Only scales above 1 are clamped: 1.3 becomes 1.0, while 0.85 is kept, so an enlarged
        // system font never changes this screen's text size.
        if (mConfiguration.fontScale > 1.0f) {
            mConfiguration.fontScale = 1.0f //无论如何不支持字体放大
        }
        res.updateConfiguration(mConfiguration, res.displayMetrics)
        return res
    }
}
