/*
 * Hosts a web page given by the "url" intent extra: init normalises the address, configures the
 * view through initWeb, then loads it via WebViewUtils. Every navigation goes back through the
 * client, which turns tel: links into a confirmation dialog and a direct call, and loads
 * everything else in the same view. The page title feeds the toolbar once loading finishes, and a
 * progress bar tracks loading. The back key walks web history before closing, and font scale is
 * capped at 1.
 */
package com.dream.cy.view

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.dream.cy.BaseActivity
import com.dream.cy.R
import com.dream.cy.custom.UserDialog
import com.dream.cy.util.WebViewUtils
import kotlinx.android.synthetic.main.activity_web_load.*

class WebLoadActivity : BaseActivity() {
    // Holds the address actually loaded; it is set only in init.
    var URL = ""

    /** 加载布局  */
    override fun layoutID(): Int {
        return R.layout.activity_web_load
    }

    override fun init() {
        URL = intent.getStringExtra("url")
        if (!URL.contains("http://") && !URL.contains("https://"))
            URL = "http://$URL"
        // initWeb must run before the load so the client, JavaScript and progress handling are
        // attached for the first page.
        initWeb()

        WebViewUtils.loadUrl(web, URL)
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun initWeb() {
        web.settings.domStorageEnabled = true
        web.settings.javaScriptEnabled = true
        web.webViewClient = MyWebViewClient()
        web.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // Progress 100 hides the bar; any lower value shows it and sets its level, so each
                // new navigation makes it reappear.
                if (newProgress == 100) {
                    progress.visibility = View.GONE//                加载完毕后让进度条消失
                } else {
                    progress.visibility = View.VISIBLE
                    progress.progress = newProgress
                }
            }
        }
    }

    inner class MyWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            setToolbar(view.title)
        }


        /**
         * Returning true means the WebView never navigates on its own; every URL either opens the
         * call dialog or is reloaded through WebViewUtils.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url!!.startsWith("tel:")) {
                UserDialog().showAskDialog(this@WebLoadActivity, "是否联系:" + url.replace("tel:", "") + "？", "是的", object : UserDialog.delOnClickListener {
                    override fun delListener(objetc: Any?) {
                        callPhone(url)
                    }
                })
            } else
                WebViewUtils.loadUrl(view!!, url)

            return true
        }


        /**
         * Same routing as the string overload, taking the URL from the request object.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                var url = request?.url.toString()

                if (url.startsWith("tel:")) {
                    UserDialog().showAskDialog(this@WebLoadActivity, "是否联系示例商城？", "是的", object : UserDialog.delOnClickListener {
                        override fun delListener(objetc: Any?) {
                            callPhone(url)
                        }
                    })
                } else
                    WebViewUtils.loadUrl(view!!, url)
            }
            return true
        }

    }

    @SuppressLint("MissingPermission")
    fun callPhone(phoneNum: String) {
        if (!phoneNum.contains("tel:")) {
            var intent = Intent(Intent.ACTION_CALL)
            intent.data = Uri.parse("tel:$phoneNum")
            startActivity(intent)
        } else {
            var intent = Intent(Intent.ACTION_CALL)
            intent.data = Uri.parse(phoneNum)
            startActivity(intent)
        }
    }

    //返回网页上一页
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back steps through page history while there is any, and with no history finishes the
        // activity; any other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (web.canGoBack()) {
                web.goBack()//返回上一页面
                return true
            }
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    inner class JSInterface {
        /**
         * Lets page script show text as a short toast, using the application context.
         */
        @JavascriptInterface
        fun showToast(text: String) {
            Toast.makeText(applicationContext, text, Toast.LENGTH_SHORT).show()
        }
    }


    // Every resources lookup caps fontScale at 1, e.g. a system scale of 1.3 becomes 1.0, and
    // writes it back with updateConfiguration; scales of 1 or less pass through.
    override fun getResources(): Resources {
        val res = super.getResources()
        val config = res.configuration
        if (config.fontScale > 1)
            config.fontScale = 1f
        res.updateConfiguration(config, res.displayMetrics)
        return res
    }
}
