/*
 * Shows a web page in an embedded WebView whose address depends on a partner check made against
 * the server. onCreate registers the activity with the app and publishes it through the companion
 * reference, which onDestroy clears. It then runs init, which sizes the bar spacer, wires the
 * close button, configures the WebView and starts the partner request. A page is loaded only when
 * that request succeeds with non-empty data. Back presses walk the WebView history before closing,
 * and other code can set the title by sending message 0 with the title as obj to mHandler.
 */
package com.dream.cy.view

import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView

import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.bean.ResultBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.HttpUrls
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.util.WebViewUtils
import com.dream.cy.utils.LOG
import com.dream.cy.utils.StatusBarUtils
import com.jaeger.library.StatusBarUtil
import kotlinx.android.synthetic.main.activity_equity_iofo.*

class EquityIofoActivity : AppCompatActivity() {
    // Stays null until one of the setToolbar overloads has run.
    var toolbar: Toolbar? = null

    // Only what == 0 is handled: the message's obj is turned into text and passed to
    // setToolbar(title). Any other what value is ignored.
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg?.what != null && msg.what == 0) {
                setToolbar(msg.obj.toString())
            }

        }
    }


    companion object {
        /**
         * Refers to the live activity from onCreate until onDestroy, and is null otherwise.
         */
        var instence: EquityIofoActivity? = null
    }

    // Starts empty. isPartner later replaces it with the address that is actually loaded.
    var URL: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_equity_iofo)
        StatusBarUtil.setLightMode(this)
        MyApp.instance.addActivity(this)
        instence = this

        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        instence = null
    }

    fun init() {

        // When SDK_INT is greater than 21, the llBar spacer height is set to
        // StatusBarUtils.getStateBar2(this) so the content sits below that height.
        if (Build.VERSION.SDK_INT > 21)
        {
            val layoutParams = llBar.getLayoutParams()
            layoutParams.height = StatusBarUtils.getStateBar2(this)
            llBar.setLayoutParams(layoutParams)

        }


        // Runs before the asynchronous partner request finishes, so it only affects the value URL
        // holds at this moment, not the address isPartner assigns later.
        if(!URL.contains("http://")){
            URL="http://"+URL
        }

        // The close button behaves like back: it pops the WebView history when there is any, and
        // otherwise finishes the activity.
        ivClose.setOnClickListener {
            if (web.canGoBack()) {
                web.goBack()

            } else {
                finish()
            }
        }

        // Settings and the progress client are in place before isPartner can trigger a load.
        initWeb()

        isPartner()


    }

    /**
     * 判断是否是合伙人
     */
    private fun isPartner() {
        // The result arrives asynchronously through MyObserver. A failure is ignored, which leaves
        // the WebView blank.
        HttpManager.getRetrofit().isPartner()
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<String>>(this) {
                    override fun onFaild(msg: String) {

                    }

                    override fun onSuccess(t: ResultBean<String>) {
                        LOG.E("是否是合伙人", t)
                        if (t.isSuccess && !TextUtils.isEmpty(t.data))
                        {
                            // A value of "0" loads HttpUrls.PARTNER_IN_URL. Any other non-empty
                            // value loads the "url" extra from the launching intent.
                            if (t.data == "0")
                            {
                                URL = HttpUrls.PARTNER_IN_URL
                            }
                            else
                            {
                                URL = intent.getStringExtra("url")
                            }

                            WebViewUtils.loadUrl(web, URL)
                        }


                    }

                })
    }

    fun initWeb() {
        // DOM storage and JavaScript are enabled for every page this WebView loads.
        web.settings.setDomStorageEnabled(true)
        web.settings.setJavaScriptEnabled(true)

        web.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // At 100 the bar is hidden; below 100 it is shown with the current value, so it
                // reappears on each new navigation.
                if (newProgress == 100) {
                    progress.setVisibility(View.GONE)

                }
                else {
                    progress.setVisibility(View.VISIBLE)
                    progress.setProgress(newProgress)
                }
            }
        }


    }

    // Back with history goes back one page. Back without history finishes the activity and
    // consumes the event; other keys get the default handling.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack()) {
            web.goBack()//返回上一页面
            return true
        }
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event)
        }
        finish()
        return true
    }

    // Caps fontScale at 1.0 on every call, so enlarged system text never scales this screen up.
    // For example, 1.3 becomes 1.0 while 0.85 is kept. The change is then applied through
    // updateConfiguration.
    override fun getResources(): Resources {
        val res = super.getResources()
        val config = res.configuration


        if (config.fontScale > 1.0f) {
            config.fontScale = 1.0f
        }

        res.updateConfiguration(config, res.displayMetrics)
        return res
    }


    // The shorter overloads fill in an empty title and/or needback = true.
    fun setToolbar() {
        setToolbar("", true)
    }

    fun setToolbar(needback: Boolean) {
        setToolbar("", needback)
    }

    fun setToolbar(title: String) {
        setToolbar(title, true)
    }

    // Installs R.id.toolbar as the support action bar with its built-in title blanked, and adds
    // back_icon only if no navigation icon is set. needback controls the home-as-up arrow, and the
    // visible title goes into text_toolbar_title.
    fun setToolbar(title: String, needback: Boolean) {

        toolbar = findViewById<Toolbar>(R.id.toolbar)
        if (toolbar != null) {
            if (toolbar!!.getNavigationIcon() == null)
                toolbar!!.setNavigationIcon(R.mipmap.back_icon)

            toolbar!!.setTitle("")
            setSupportActionBar(toolbar)
            val actionBar = supportActionBar
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(needback)
            }
        }

        val tv_title: TextView = findViewById(R.id.text_toolbar_title)
        // An empty title leaves the TextView's existing text in place.
        if (!TextUtils.isEmpty(title)) tv_title.text = title

    }

}
