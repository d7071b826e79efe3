/*
 * Hosts a WebView page whose address depends on a server check of the user's partner status, and
 * keeps the title bar in step with the pages the web content opens. On start the status bar spacer
 * is sized, a first title is pushed onto titles, the WebView is configured, and isPartner picks
 * the URL and loads it. Pages report titles through the JavaScript bridge, which appends to titles
 * on the main thread, while back presses and the close icon pop titles as they step back through
 * history. The isSetToken flag makes the page client pass the stored token to the page once per
 * fresh load of URL.
 */
package com.dream.cy.view

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.content.res.Resources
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
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.bean.ResultBean
import com.dream.cy.custom.UserDialog
import com.dream.cy.http.HttpManager
import com.dream.cy.http.HttpUrls
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.util.WebViewUtils
import com.dream.cy.utils.LOG
import com.dream.cy.utils.StatusBarUtils
import com.jaeger.library.StatusBarUtil
import com.valtevio.utilslib.utils.SPUtil
import kotlinx.android.synthetic.main.activity_web_load.*

class PartnerLoadActivity : Activity() {

    // Created on the main thread, so it runs there; the JavaScript bridge, whose calls arrive on
    // another thread, sends title changes here with what 0 and the title in obj.
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg != null && msg.what == 0) {
                val tv_title = findViewById<View>(R.id.tvTitle) as TextView
                tv_title.text = "" + msg.obj
            }
        }
    }
    var URL = ""
    // Stack of page titles whose last entry is the one shown; back handling pops only while size
    // is above 1, so one entry always remains for index size - 1.
    var titles = ArrayList<String>()
    // False means the next finished page load still has to receive the token; reset whenever the
    // activity reloads URL from scratch.
    var isSetToken = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_load)
        StatusBarUtil.setLightMode(this)

        // Also publishes this instance through the companion field until onDestroy clears it.
        MyApp.getInstance().addActivity(this)
        instence = this
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        instence = null
    }

    fun init() {
        val params = llBar.layoutParams
        params.height = StatusBarUtils.getStateBar2(this)
        llBar.layoutParams = params
        // Seeds the stack with the fixed first title so the label has something to show before any
        // page reports one.
        titles.add("合伙人收益")
        val tv_title = findViewById<View>(R.id.tvTitle) as TextView
        tv_title.text = titles[titles.size - 1]
        if (!URL.contains("http://")) {
            URL = "http://" + URL
        }
        val iv_close = findViewById<View>(R.id.ivClose) as ImageView
        // While the WebView has history and more than one title is stacked, steps back one page
        // and one title; if that reaches the start of history, history is cleared, the token flag
        // reset and URL reloaded so the token is sent again. Otherwise the activity closes.
        iv_close.setOnClickListener {
            if (web.canGoBack() && titles.size > 1) {
                web.goBack()
                titles.removeAt(titles.size - 1)
                tv_title.text = titles[titles.size - 1]
                if (!web.canGoBack()) {
                    web.clearHistory()
                    isSetToken = false
                    web.loadUrl(URL)
                }
            } else {
                finish()
            }
        }
        initWeb()

        // Runs after initWeb so the first load already uses the configured clients and bridge.
        isPartner()
    }

    /**
     *
     * 查询合伙人信息
     */
    private fun isPartner() {
        // Asks the server whether the user is a partner: data "0" loads the fixed partner-in
        // address, any other non-empty value loads the url extra from the launching intent. A
        // failed call or empty data leaves the WebView without a page.
        HttpManager.retrofit.isPartner()
                .compose(MyObservableTransformer<ResultBean<String>>())
                .subscribe(object : MyObserver<ResultBean<String>>(this@PartnerLoadActivity) {


                    override fun onSuccess(t: ResultBean<String>) {
                        LOG.E("是否是合伙人", t)
                        if (t.isSuccess && !TextUtils.isEmpty(t.data)) {
                            URL = if (t.data.equals("0")) {
                                HttpUrls.PARTNER_IN_URL
                            } else {
                                intent.getStringExtra("url")
                            }
                            WebViewUtils.loadUrl(web, URL)
                        }
                    }

                    override fun onFaild(msg: String) {

                    }
                })
    }

    // JavaScript and DOM storage must be on for page scripts to reach the bridge and for getToken
    // to run; the progress bar stays visible until loading reports 100.
    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    fun initWeb() {
        web.settings.domStorageEnabled = true
        web.settings.javaScriptEnabled = true
        web.webViewClient = MyWebViewClient()
        web.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                if (newProgress == 100) {
                    progress.visibility = View.GONE
                } else {
                    progress.visibility = View.VISIBLE
                    progress.progress = newProgress
                }
            }
        }
        // Exposes JSInterface to page scripts as the global object app.
        web.addJavascriptInterface(JSInterface(), "app")
    }

    // Sends the saved token once per fresh load and keeps every navigation inside this WebView,
    // turning tel: links into a confirmed phone call.
    inner class MyWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            if (!isSetToken) {
                isSetToken = true
                // Calls the page's getToken with the token saved under "token", then reloads; the
                // flag set just before stops the reload's own onPageFinished from repeating this.
                web.loadUrl("javascript:getToken('" + SPUtil.get("token", "") as String + "')")
                web.reload()
            }
        }

        /**
         * Older callback: a tel: link asks for confirmation showing the number without its scheme
         * and dials on yes; any other URL is loaded in this WebView. Returning true stops the
         * WebView from following the link itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url!!.startsWith("tel:")) {
                UserDialog().showAskDialog(this@PartnerLoadActivity, "是否联系:" + url.replace("tel:", "") + "？", "是的", object : UserDialog.delOnClickListener {
                    override fun delListener(objetc: Any?) {
                        callPhone(url)
                    }

                })
            } else {
                WebViewUtils.loadUrl(view!!, url)
            }
            return true
        }

        /**
         * Newer callback with the same tel: or load split, taking the address from the request.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val str: String
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                str = request?.url.toString()
                if (str.startsWith("tel:")) {

                    UserDialog().showAskDialog(this@PartnerLoadActivity, "是否联系示例网？", "是的", object : UserDialog.delOnClickListener {
                        override fun delListener(objetc: Any?) {
                            callPhone(str)
                        }

                    })
                } else {
                    WebViewUtils.loadUrl(view!!, str)
                }
            }
            return true
        }
    }


    inner class JSInterface {
        @JavascriptInterface
        fun showToast(text: String) {
            ToastUtils.showShort(text)
        }

        /**
         * Both steps go through mHandler so the label and the titles list are only touched on the
         * main thread; the message updates the label, the post pushes the title for back
         * navigation to pop later.
         */
        @JavascriptInterface
        fun setTitle(title: String) {
            val message = Message()
            message.what = 0
            message.obj = title
            mHandler.sendMessage(message)
            mHandler.post { titles.add(title) }
        }

    }

    // Takes either a bare number or a full tel: URI, for example 12345 becomes tel:12345 while
    // tel:12345 is used as given; ACTION_CALL places the call directly.
    @SuppressLint("MissingPermission")
    fun callPhone(phoneNum: String) {
        if (!phoneNum.contains("tel:")) {
            val intent = Intent(Intent.ACTION_CALL)
            val data = Uri.parse("tel:$phoneNum")
            intent.data = data
            startActivity(intent)
        } else {
            val intent = Intent(Intent.ACTION_CALL)
            val data = Uri.parse(phoneNum)
            intent.data = data
            startActivity(intent)
        }
    }

    // Back mirrors the close icon: it pops a page and a title while history and more than one
    // title remain, reloading URL with a fresh token at the start of history, and otherwise
    // finishes; other keys keep default handling.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack() && titles.size > 1) {
            web.goBack()
            titles.removeAt(titles.size - 1)
            val tv_title = findViewById<View>(R.id.tvTitle) as TextView
            tv_title.text = titles[titles.size - 1]
            if (!web.canGoBack()) {
                web.clearHistory()
                isSetToken = false
                web.loadUrl(URL)
            }
            return true
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }

    }

    /**
     * 禁止app字体大小跟随系统字体大小调节
     * @return Resources
     */
    override fun getResources(): Resources {
        // Caps fontScale at 1.0, so a larger system font is ignored while a smaller one still
        // applies; the configuration is written back on every call.
        val resources = super.getResources()
        val newConfig = resources.configuration
        if (newConfig.fontScale > 1.0f) {
            newConfig.fontScale = 1.0f
        }
        // 更新配置
        resources.updateConfiguration(newConfig, resources.displayMetrics)
        return resources
    }

    companion object {

        /**
         * Set in onCreate and cleared in onDestroy.
         */
        var instence: PartnerLoadActivity? = null
    }
}
