/*
 * Shows the user agreement. init requests the agreement text over HTTP, stores it in data, and
 * posts message 0 to handler, which loads that text into the webAgreement WebView through
 * WebViewUtils. A failed or unsuccessful response only shows a toast, so the WebView is left
 * unloaded. The back row closes the screen, and getResources keeps text from growing past the
 * default font scale.
 */
package com.dream.cy.view

import android.content.res.Resources
import android.os.Handler
import android.os.Message
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.R
import com.dream.cy.bean.ResultBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.util.WebViewUtils

class UserAgreementActivity : BaseActivity(),View.OnClickListener {
    /**
     * Holds the agreement text. It stays empty when a successful response carries null data.
     */
    private var data = ""


    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the activity. Message 0 is the only what value it acts on; any other is ignored.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                0 -> {
                    WebViewUtils.optionHtmlWebView(data, findViewById(R.id.webAgreement))
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.linBack -> {
                finish()
            }
        }
    }

    override fun layoutID(): Int {
        return R.layout.activity_user_agreement
    }

    override fun init() {

        findViewById<WebView>(R.id.webAgreement).scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        // The request is asynchronous, so the WebView is filled later through handler, not by the
        // time init returns.
        agreement()
        findViewById<LinearLayout>(R.id.linBack).setOnClickListener(this)
    }

    private fun agreement() {


        HttpManager.getRetrofit().agreement()
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<String>>(this) {
                    override fun onSuccess(t: ResultBean<String>) {
                        if (t.isSuccess) {
                            if (t.data != null) {
                                data = t.data!!
                            }
                            // Sent even when data was null, so the WebView then loads whatever
                            // text data already held, which is empty on the first load.
                            handler.sendEmptyMessage(0)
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
     * Caps the font scale at 1.0 on every call: a system scale of 1.3 becomes 1.0, while 0.85 is
     * kept. The change is written back with updateConfiguration on the resources object returned
     * by the superclass.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        val configuration = resources.configuration
        configuration.fontScale = if (configuration.fontScale > 1.0f) {
            1.0f
        } else {
            configuration.fontScale
        }
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return resources
    }


}
