/*
 * Lets the user top up a balance by entering an amount and choosing Alipay or WeChat Pay in
 * SelectPayActivity. The confirm button checks the amount and calls createOrder. That call's order
 * number goes to createRecharge together with the chosen pay type, and the response either starts
 * Alipay on a worker thread or sends a WeChat PayReq. Alipay results return to the main thread
 * through mHandler, which closes the screen on success. The chosen method is held in index, which
 * only onActivityResult sets, so it starts as Alipay.
 */
package com.dream.cy.view

import android.app.Activity
import android.content.Intent
import android.os.Message
import android.text.TextUtils
import android.view.View
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.base.BaseHandler
import com.dream.cy.bean.OrderBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.tencent.mm.opensdk.modelpay.PayReq
import kotlinx.android.synthetic.main.activity_recharge.*

class RechargeActivity : BaseActivity(), View.OnClickListener {

    // Message.what codes that tell mHandler which payment SDK produced a result.
    private val wechatPay = 1
    private val aliPay = 0
    // Selected payment method: 0 means Alipay and any other value means WeChat Pay. It stays 0
    // until the picker returns a choice.
    private var index = 0

    override fun layoutID(): Int {
        return R.layout.activity_recharge
    }

    override fun init() {
        linPayType.setOnClickListener(this)
        linBack.setOnClickListener(this)
        tvSure.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.linBack -> {
                finish()
            }
            R.id.linPayType -> {
                // Request code 1 is matched in onActivityResult to read the picked method.
                startActivityForResult(Intent(this, SelectPayActivity::class.java), 1)
            }
            R.id.tvSure -> {
                val price = editPrice.text.toString().trim()
                if (TextUtils.isEmpty(price) || price.toFloatOrNull() == null) {
                    ToastUtils.showShort("请输入充值金额")
                    return
                }
                // Amounts over 5000 are refused before any request is sent. For example, "5000"
                // passes and "5000.01" is rejected.
                if (price.toFloat() > 5000) {
                    ToastUtils.showShort("输入充值金额不能大于5000")
                    return
                }
                createOrder(price)
            }
        }
    }

    // Takes results posted from the Alipay worker thread so that toasts and finish run on the main
    // thread. Only the aliPay code acts.
    private val mHandler = object : BaseHandler(this) {
        override fun handleMessage(activity: Activity, msg: Message) {
            if (msg.what == aliPay) {
                // The raw Alipay result is turned into text and counted as a success only when it
                // contains "9000". Any other result shows a failure toast and keeps the screen
                // open.
                if (msg.obj.toString().contains("9000")) {
                    ToastUtils.showShort("充值成功")
                    finish()
                } else {
                    ToastUtils.showShort("支付失败")
                }
            } else if (msg.what == wechatPay) {

            }
        }
    }

    // First server step: creates a recharge order for the entered amount. On success the returned
    // string is the order number passed to createRecharge; otherwise the server message is shown.
    private fun createOrder(money: String) {
        HttpManager.getRetrofit().createRechargeOrder(money)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<String>>(this) {
                    override fun onSuccess(t: ResultBean<String>) {
                        if (t.isSuccess && t.data != null) {
                            val orderNum = t.data!!
                            createRecharge(orderNum)
                        } else {
                            ToastUtils.showShort(t.message.toString())
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    private fun createRecharge(orderNumber: String) {
        // The pay type is sent as index + 1, so Alipay (0) goes as "1" and WeChat (1) as "2". The
        // fields of the returned order depend on this choice.
        HttpManager.getRetrofit().createRecharge(orderNumber, (index + 1).toString())
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<OrderBean>>(this) {
                    override fun onSuccess(t: ResultBean<OrderBean>) {
                        if (t.isSuccess && t.data != null) {
                            val order = t.data!!
                            //判断付款方式
                            if (index == 0) {
                                // Alipay needs a non-empty orderInfo. When it is empty nothing
                                // happens and no message is shown.
                                if (!TextUtils.isEmpty(order.orderInfo)) {
                                    toAliPay(order.orderInfo!!)
                                }
                            } else {
                                wechatPay(order)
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

    // PayTask.pay blocks while the Alipay flow runs, so it is called on a new thread. Its result
    // is posted to mHandler instead of touching views from that thread.
    fun toAliPay(orderInfo: String) {
        val runnable = Runnable {
            val pay = PayTask(this@RechargeActivity)
            // 调用支付接口，获取支付结果
            val result = pay.pay(orderInfo, true)
            val msg = Message()
            msg.what = aliPay
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        val payThread = Thread(runnable)
        payThread.start()
    }

    // Copies the server-signed order fields into a WeChat PayReq and sends it through the shared
    // MyApp.api. If api is null the request is skipped, and this class handles no WeChat result.
    fun wechatPay(orderBean: OrderBean) {
        val req = PayReq()
        req.appId = orderBean.appid
        req.partnerId = orderBean.mch_id
        req.prepayId = orderBean.prepay_id
        req.nonceStr = orderBean.nonce_str
        req.timeStamp = orderBean.timestamp
        req.packageValue = "Sign=WXPay"
        req.sign = orderBean.sign
        req.extData = "app data"

        MyApp.api?.sendReq(req)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A back press or cancel in the picker leaves index and the label unchanged.
        if (data == null) {
            return
        } else if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            1 -> {
                // The picker's "position" extra becomes index. A missing extra falls back to 0,
                // which means Alipay.
                index = data.getIntExtra("position", 0)
                if (index == 0) {
                    tvPayType.text = "支付宝支付"
                } else {
                    tvPayType.text = "微信支付"
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any queued Alipay result so it cannot show a toast or call finish after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null)
    }
}
