/*
 * Hosts a WebView that loads the page named by the "url" extra and intercepts every navigation,
 * turning tel: links into a call prompt and a special pay link into a pay-type chooser. For types
 * other than 3, the chosen type runs createOrder, then createOrderPay, then handler message 1,
 * which calls toAliPay or wechatPay. Type 3 first opens PasswdActivity; its result goes through
 * onActivityResult and checkPaasword, then createOrder. payType, vipID and order are shared state:
 * the chooser and server replies write them, and the handler reads them later. The Alipay result
 * comes back from a background thread as handler message 2.
 */
package com.dream.cy.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast

import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.bean.OrderBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.custom.CustomPopChooseSpecs
import com.dream.cy.custom.UserDialog
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.util.WebViewUtils
import com.dream.cy.utils.LOG
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI

class BuyVipLoadActivity : BaseActivity() {

    /**
     * Pay data from createOrderPay: for type 1 a fresh bean holding only orderInfo, for type 2 the
     * server bean itself; it stays as it was for type 3 or when the reply has no data.
     */
    private var order: OrderBean? = null
    private var price = ""
    /**
     * Set by the chooser: 1 leads to Alipay, 2 to WeChat, 3 to the password path; it is also sent
     * to the server as text in createOrderPay.
     */
    internal var payType = 1
    /**
     * The memberId query value of the pay link, kept so that checkPaasword can still call
     * createOrder after the password screen returns.
     */
    internal var vipID = ""
    /**
     * A no-argument Handler binds to the looper of the thread creating the activity, so both
     * messages are handled on the main thread; message 1 follows a created pay order, message 2
     * carries the Alipay result string.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                0->{

                }
                1->{
                    // Type 3 passes without an order; for types 1 and 2 a missing order or
                    // orderInfo throws NullPointerException instead of being skipped.
                    if(null!=order || payType == 3){
                        when (payType) {
                            1 -> toAliPay(order?.orderInfo?:throw NullPointerException())
                            2 -> wechatPay(order?:throw NullPointerException())
                            else-> {
                                ToastUtils.showShort("支付成功")
                                finish()
                            }
                        }
                    }
                }
                2 -> {
                    // obj is the string from alipay.pay; containing "9000" counts as success and
                    // closes the page, anything else only toasts and stays open.
                    if (msg!!.obj.toString().contains("9000")) {
                        ToastUtils.showShort("支付成功")
                        finish()
                    } else {
                        ToastUtils.showShort("支付失败")
                    }
                }
            }
        }
    }

    companion object {
        var instence: BuyVipLoadActivity? = null
    }

    override fun layoutID(): Int {
        return R.layout.activity_web_load
    }

    override fun onDestroy() {
        super.onDestroy()
        instence = null
        // Drops queued messages, so a message 2 posted late by the pay thread cannot toast or
        // finish after destroy.
        handler.removeCallbacksAndMessages(null)
    }

    override fun init() {
        setToolbar("加载中...")
        MyApp.instance.addActivity(this)
        URL = intent.getStringExtra("url")
        if (!URL.contains("http://") && !URL.contains("https://"))
            URL = "http://$URL"
        // Settings and clients must be in place before the first load or it would run without the
        // custom client.
        initWeb();
        WebViewUtils.loadUrl(findViewById(R.id.web), URL)
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun initWeb() {
        findViewById<WebView>(R.id.web).settings.setDomStorageEnabled(true)
        findViewById<WebView>(R.id.web).settings.javaScriptEnabled = true
        // History, form data and cache are cleared on each init, so every visit starts from a
        // fresh session state.
        findViewById<WebView>(R.id.web).clearHistory();
        findViewById<WebView>(R.id.web).clearFormData();
        findViewById<WebView>(R.id.web).clearCache(true);
        findViewById<WebView>(R.id.web).webViewClient = MyWebViewClient()
        findViewById<WebView>(R.id.web).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // The bar hides only at exactly 100; every lower value shows it with that
                // progress.
                if (newProgress == 100)
                    findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                else {
                    findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.progress).progress = newProgress
                }
            }
        }
    }

    var URL: String = ""

    inner class MyWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            // Replaces the loading title with the page title, or an empty title when the page has
            // none.
            setToolbar(view.title ?: "")
        }

        /**
         * String overload, used by older platform versions; returning true on every path means the
         * WebView never navigates by itself, and ordinary links are reloaded through
         * WebViewUtils.loadUrl.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            Log.e("devlog", "url: " + url)
            if (url?.startsWith("tel:")!!) {
                UserDialog().showAskDialog(this@BuyVipLoadActivity, "是否联系:" + url?.replace("tel:", "") + "？", "是的", object : UserDialog.delOnClickListener {
                    override fun delListener(objetc: Any?) {
                        callPhone(url)
                    }
                });
            } else if (url.startsWith("http://renlairenwang_app_call")) {
                // Only "0" blocks; a null userBean compares unequal and lets payment continue.
                if (MyApp.userBean?.isBindingPhone == "0") {
                    ToastUtils.showShort("请先去绑定手机号码")
                    return true
                }
                CustomPopChooseSpecs.choosePayType(this@BuyVipLoadActivity, findViewById(R.id.llTitle), object : CustomPopChooseSpecs.choosePayType {
                    override fun chooseType(type: Int) {
                        payType = type
                        var map = getValueByName(url)
                        vipID = map["memberId"]!!
                        if (payType == 3)
                            // Request code 0 is the one onActivityResult checks for the password
                            // result.
                            startActivityForResult(Intent(this@BuyVipLoadActivity, PasswdActivity::class.java).putExtra("index", 1), 0)
                        else
                            createOrder(vipID)
                    }
                })
            } else
                WebViewUtils.loadUrl(view!!, url)
            return true
        }

        /**
         * Request overload; below LOLLIPOP it does nothing yet still returns true, and its tel:
         * prompt text omits the number.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val url = request?.url?.toString() ?: "null"
                Log.e("devlog", "url: " + url)
                when {
                    url.startsWith("tel:") -> UserDialog().showAskDialog(this@BuyVipLoadActivity, "是否联系示例网？", "是的", object : UserDialog.delOnClickListener {
                        override fun delListener(objetc: Any?) {
                            callPhone(url)
                        }
                    })
                    url.startsWith("http://renlairenwang_app_call") -> {
                        if (MyApp.userBean?.isBindingPhone == "0") {
                            ToastUtils.showShort("请先去绑定手机号码")
                            return true
                        }
                        CustomPopChooseSpecs.choosePayType(this@BuyVipLoadActivity, findViewById(R.id.llTitle), object : CustomPopChooseSpecs.choosePayType {
                            override fun chooseType(type: Int) {
                                payType = type
                                var map = getValueByName(url)
                                vipID = map["memberId"]!!
                                if (payType == 3)
                                    startActivityForResult(Intent(this@BuyVipLoadActivity, PasswdActivity::class.java).putExtra("index", 1), 0)
                                else
                                    createOrder(vipID)
                            }
                        })
                    }
                    else -> WebViewUtils.loadUrl(view!!, url)
                }
            }

            return true
        }
    }

    /**
     * Exposes showToast to page JavaScript; the toast uses the application context, not the
     * activity.
     */
    inner class JSInterface {
        @JavascriptInterface
        fun showToast(text: String) {
            Toast.makeText(applicationContext, text, Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * ACTION_CALL dials at once; "123" becomes "tel:123", while "tel:123" is parsed as given.
     */
    @SuppressLint("MissingPermission")
    fun callPhone(phoneNum: String) {
        if (!phoneNum.contains("tel:")) {
            val intent = Intent(Intent.ACTION_CALL);
            intent.data = Uri.parse("tel:" + phoneNum)
            startActivity(intent)
        } else {
            val intent = Intent(Intent.ACTION_CALL);
            intent.data = Uri.parse(phoneNum)
            startActivity(intent)
        }
    }

    /**
     * Back walks web history first and is always consumed, finishing only when no history remains.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (findViewById<WebView>(R.id.web).canGoBack()) {                      //返回网页上一页
                findViewById<WebView>(R.id.web).goBack()
                return true
            }
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * First step: the server creates the VIP order for the member id and returns its number in
     * data; only success with a non-null number continues.
     */
    internal fun createOrder(s: String) {
        HttpManager.getRetrofit().createVipOrder(s)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<String>>(this) {
                    override fun onSuccess(t: ResultBean<String>) {
                        var number = t.data
                        if (t.isSuccess && null != number)
                            createOrderPay(number)
                        else
                            ToastUtils.showShort("" + t.message)
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    private fun createOrderPay(number: String) {
        // Second step: the order number and pay type are sent, and the reply carries the pay
        // fields.
        HttpManager.getRetrofit().createVipOrderPay(number, payType.toString() + "")
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<OrderBean>>(this) {
                    override fun onSuccess(t: ResultBean<OrderBean>) {
                        var data = t.data
                        if (t.isSuccess) {

                            // Message 1 is sent on any success even when data is null, leaving the
                            // handler's guard to decide.
                            if (data != null) {
                                if (payType == 1) {
                                    order = OrderBean()
                                    order?.orderInfo = data.orderInfo
                                } else if (payType == 2)
                                    order = data
                            }
                            handler.sendEmptyMessage(1)
                        } else
                            ToastUtils.showShort(t.message.toString())
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    fun toAliPay(orderInfo: String) {
        // PayTask.pay blocks until the user finishes, so it runs on a new thread and hands its
        // result back as message 2.
        var payThread = object : Runnable {
            public override fun run() {
                // 构造PayTask 对象
                val alipay = PayTask(this@BuyVipLoadActivity)
                // 调用支付接口，获取支付结果
                val result: String = alipay.pay(orderInfo, true)
                val message = Message()
                message.what = 2
                message.obj = result
                handler.sendMessage(message)
            }
        }

        Thread(payThread).start()
    }

    fun wechatPay(orderBean: OrderBean) {
        // Fields are copied from the server bean and packageValue is fixed; no result is handled
        // here, and with a null api nothing is sent.
        val req = PayReq()
        req.appId = orderBean.appid
        req.partnerId = orderBean.mch_id
        req.prepayId = orderBean.prepay_id
        req.nonceStr = orderBean.nonce_str
        req.timeStamp = orderBean.timestamp
        req.packageValue = "Sign=WXPay"
        req.sign = orderBean.sign
        req.extData = "app data"
        val api: IWXAPI? = MyApp.api
        api?.sendReq(req)
    }

    /**
     * Verifies the entered password on the server, then reuses the stored vipID for createOrder.
     */
    private fun checkPaasword(passwd: String) {
        HttpManager.getRetrofit().checkPaasword(passwd)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<Any>>(this) {
                    override fun onSuccess(t: ResultBean<Any>) {
                        if (t.isSuccess)
                            createOrder(vipID)
                        else
                            ToastUtils.showShort("" + t.message)
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A closed screen that returns no intent is ignored.
        if (data == null)
            return
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            var passwd = data.getStringExtra("pwd")
            if (!TextUtils.isEmpty(passwd))
                checkPaasword(passwd!!)
        }

    }

    /**
     * Takes everything after the first '?', or the whole URL when there is none (-1 + 1 = 0); for
     * "a?memberId=7&x", memberId maps to "7" and "x" is logged and skipped, a later duplicate key
     * overwrites an earlier one, and text after a second '=' is dropped.
     */
    fun getValueByName(url: String): HashMap<String, String> {
        var map = HashMap<String, String>()
        url.substring(url.indexOf("?") + 1).split("&").forEach {
            try {
                var temp = it.split("=")
                map.put(temp.get(0), temp.get(1))
            } catch (e: Exception) {
                LOG.E("参数错误", it)
            }
        }
        return map
    }

    /**
     * Caps fontScale at 1, so a system scale of 1.3 becomes 1.0 while smaller scales are kept.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        val configuration = resources.configuration
        if (configuration.fontScale > 1)
            configuration.fontScale = 1f

        resources.updateConfiguration(configuration, resources.displayMetrics)
        return resources
    }
}
