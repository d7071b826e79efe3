/*
 * Runs the checkout screen for one order. On start it loads, one request after another, the
 * ordinary voucher count, the store's own voucher amount, the wallet balance and then the order
 * details, and builds the price text from them. The user picks wallet, WeChat or Alipay payment
 * (payType 1–3) and one of two voucher kinds (volumeType); the pay button sends both, with orderNo
 * and storeId, through orderPay. Wallet payment first asks for a password through PasswdActivity
 * and comes back through onActivityResult, while Alipay runs on a worker thread and reports to
 * mHandler. After success it removes the bought items from the cart screen when that screen is
 * alive, then opens PaySuccessActivity and closes the order screens.
 */
package com.dream.cy.view

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.base.MyCallBack
import com.dream.cy.bean.NewSellerAlipayEntity
import com.dream.cy.bean.NewSellerOrderDetailsEntity
import com.dream.cy.bean.NewSellerWxPayEntity
import com.dream.cy.bean.PayResult
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.VoucherBean
import com.dream.cy.bizs.OrderPayBiz
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.GsonUtil
import com.dream.cy.utils.LOG
import com.dream.cy.utils.StatusBarUtils
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.jaeger.library.StatusBarUtil
import com.tencent.mm.opensdk.modelpay.PayReq
import java.io.Serializable
import java.math.BigDecimal

/**
 * 结算
 */
class NewSellerPayActivityNew:Activity() {
    var orderDetails: NewSellerOrderDetailsEntity? = null
    var orderNo: String? = null
    /**
     * Selected payment method, always choosePay's index plus one: 1 wallet, 2 WeChat, 3 Alipay. It
     * starts at 1 to match the choosePay(0) call in init.
     */
    var payType = 1
    var storeId: String? = null
    /**
     * Cash part recomputed by setMoney when the voucher balance cannot cover the order's coupon
     * amount; it only feeds the displayed text.
     */
    private var price = 0.0//最终金额
    /**
     * Price text built by loadOrderDetails as "¥cash" or "¥cash + N券". setMoney parses it back,
     * so it must keep the form "¥" followed by parts joined with "+".
     */
    var allPrice = ""//                  订单金额   优惠券
    /**
     * Wallet balance loaded by myMoney; compared with authPay before a wallet payment.
     */
    var wallet = 0.0
    /**
     * Cash amount in yuan set by loadOrderDetails. A value of 0.0 blocks WeChat and Alipay, and
     * wallet payment needs wallet to be at least this much.
     */
    var authPay = 0.0//实际下单金额
    private var orderPrice = ""//订单金额
    /**
     * "1" selects the store's voucher (zyVoucherNumber) and anything else the ordinary one
     * (voucher); check keeps volumeType in step with it.
     */
    var voucherType = "0"
    var voucher = "0"
    var zyVoucherNumber="0"
    /**
     * Sum of electronicCoupon × quantity over the order lines, in hundredths; a positive value
     * makes setMoney parse the coupon part of allPrice.
     */
    var priceCoupon = BigDecimal("0")
    /**
     * Voucher kind sent to orderPay2: 2 when voucherType is "1", otherwise 1.
     */
    var volumeType=1
    private var biz=OrderPayBiz()

    /**
     * Main-thread handler that writes voucher counts into the view: what 1 shows voucher and what
     * 2 shows zyVoucherNumber, both truncated by BigDecimal.toInt, so "12.7" shows as 12.
     */
    val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                1 -> findViewById<TextView>(R.id.tvVoucherNum)?.text = BigDecimal(
                    voucher
                ).toInt().toString()
                2 -> {
                    findViewById<TextView>(R.id.tvSpecialVoucherNum)?.run {
                        this.text = BigDecimal(zyVoucherNumber).toInt().toString()
                    }
                }
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_seller_pay_new)
        StatusBarUtil.setLightMode(this)
        // Registers with MyApp before init wires the views and starts the loading chain.
        MyApp.instance.addActivity(this)
        init()
    }
    /**
     * Runs check before orderNo and storeId are read, while allPrice is still empty and
     * priceCoupon is zero, so the price view starts blank until loadOrderDetails calls setMoney
     * again.
     */
    private fun init() {
        instence=this
        check(voucherType)
        // On API 23 and later the llBar spacer is resized to the status bar height reported by
        // StatusBarUtils.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            val linearParams = findViewById<LinearLayout>(R.id.llBar).layoutParams
            linearParams.height = StatusBarUtils.getStateBar2(this)
            findViewById<LinearLayout>(R.id.llBar).layoutParams = linearParams
        }
        choosePay(0)
        findViewById<ImageView>(R.id.ivWallet).setOnClickListener { choosePay(0) }
        findViewById<ImageView>(R.id.ivWePay).setOnClickListener { choosePay(1) }
        findViewById<ImageView>(R.id.ivAlipay).setOnClickListener { choosePay(2) }
        findViewById<LinearLayout>(R.id.linCheck1).setOnClickListener { voucherType = "1"
            check(voucherType) }
        findViewById<LinearLayout>(R.id.linCheck2).setOnClickListener { voucherType = "0"
            check(voucherType) }
        // Both extras are required: orderPay uses orderNo and storeId with !!, and
        // loadOrderDetails uses orderNo the same way.
        orderNo = intent.getStringExtra("orderNo")
        storeId = intent.getStringExtra("storeId")
        findViewById<TextView>(R.id.tvPay).setOnClickListener {
            // Wallet payment needs enough balance and a payment password. It then opens
            // PasswdActivity with request code 0, and the request itself is sent from
            // onActivityResult.
            when (payType) {
                1 -> {
                    if (wallet < authPay) {
                        ToastUtils.showShort("余额不足，请选择其他支付方式")
                        return@setOnClickListener
                    }
                    // When userBean is null the password check is skipped and PasswdActivity opens
                    // anyway.
                    if (MyApp.userBean != null)
                        if (!MyApp.userBean!!.isPayment) {
                            ToastUtils.showShort("请先设置支付密码")
                            startActivity(Intent(this, ChangePaymentActivity::class.java))
                            return@setOnClickListener
                        }
                    startActivityForResult(
                        Intent(this, PasswdActivity::class.java).putExtra(
                            "index",
                            2
                        ), 0
                    )
                }
                // WeChat and Alipay refuse a zero amount and send the order without a password;
                // the server replies with the data for the chosen SDK.
                2 -> {
                    if (authPay == 0.0) {
                        ToastUtils.showShort("该订单实付O元，请选择零钱支付")
                        return@setOnClickListener
                    }
                    orderPay(null)
                }
                3 -> {
                    if (authPay == 0.0) {
                        ToastUtils.showShort("该订单实付O元，请选择零钱支付")
                        return@setOnClickListener
                    }
                    orderPay(null)
                }
            }
        }
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { finish() }
        // Each step of the chain myOrdinaryVoucher → myZYOrdinaryNum → myMoney → loadOrderDetails
        // → setMoney is started from the previous step's success callback.
        myOrdinaryVoucher()
    }
    /**
     * Clears the shared instance and drops pending messages on handler, so no voucher update runs
     * after the screen is gone; mHandler is not cleared here.
     */
    override fun onDestroy() {
        super.onDestroy()
        instence=null
        handler.removeCallbacksAndMessages(null)
    }
    /**
     * Applies a voucher choice: sets volumeType and the two checkbox states, then redraws the
     * price for that choice.
     */
    fun check(type: String)
    {
        if (priceCoupon.toInt() > 0) {
            priceCoupon.divide(BigDecimal("100")).toString()
        }
        if (type == "1") {
            volumeType=2
            findViewById<CheckBox>(R.id.cbSelVoucher1).isChecked = true
            findViewById<CheckBox>(R.id.cbSelVoucher2).isChecked = false
            findViewById<CheckBox>(R.id.cbSelVoucher1).setBackgroundResource(R.mipmap.comm_selecter_circle_on)
            findViewById<CheckBox>(R.id.cbSelVoucher2).setBackgroundResource(R.mipmap.comm_selecter_circle_off)
        } else {
            volumeType = 1
            findViewById<CheckBox>(R.id.cbSelVoucher1).isChecked = false
            findViewById<CheckBox>(R.id.cbSelVoucher2).isChecked = true
            findViewById<CheckBox>(R.id.cbSelVoucher2).setBackgroundResource(R.mipmap.comm_selecter_circle_on)
            findViewById<CheckBox>(R.id.cbSelVoucher1).setBackgroundResource(R.mipmap.comm_selecter_circle_off)
        }
        setMoney()
    }
    /**
     * Builds the price text from allPrice and the chosen voucher balance. When the order's coupon
     * amount exceeds that balance, the shortfall is added to the cash part: allPrice "¥12.50 +
     * 30券" with zyVoucherNumber "20" gives 12.50 + (30 − 20) = 22.5, shown as "¥22.5 + 20券".
     * authPay is not changed here.
     */
    fun setMoney() {
        var money: String? = ""
        LOG.E("allPrice====", allPrice)
        try {
            if (priceCoupon.toInt() <= 0) money =
                allPrice else {
                // Drops the leading "¥" before splitting on "+" into cash and coupon parts; an
                // empty allPrice throws here, and the catch then leaves the price blank.
                val orderPrice = allPrice.substring(1)
                if (orderPrice.contains("+")) {
                    val allPrice2 = allPrice.substring(1)
                    val priceArr = allPrice2.split("+")
                    LOG.E("allPrice2====", priceArr)
                    if (!priceArr.isEmpty()) {
                        price = priceArr[0].toDouble()
                        if (voucherType == "1") {
                            // Special-voucher branch. Spaces and 券 are removed before comparing,
                            // so " 30券" compares as 30.
                            if (priceArr[1].replace("券", "").replace(" ", "").toDouble()>zyVoucherNumber.toDouble()) {
                                LOG.E("orderPrice金额",priceArr[1].replace("券","").toDouble())
                                price=BigDecimal(price).add(BigDecimal(priceArr[1].replace("券","").toDouble()).subtract(BigDecimal(zyVoucherNumber))).setScale(2,BigDecimal.ROUND_HALF_UP).toDouble()
                                money= "¥$price + ${zyVoucherNumber}券"
                                LOG.E("金额", money)
                            } else money =
                                allPrice
                        } else {
                            if (priceArr[1].replace("券", "").replace(" ","")
                                    .toDouble() > voucher.toDouble()
                            ) {
                                price=BigDecimal(price).add(BigDecimal(priceArr[1].replace("券","").toDouble()).subtract(BigDecimal(voucher.toDouble()))).setScale(2,BigDecimal.ROUND_HALF_UP).toDouble()
                                money = "¥$price + ${voucher.toDouble()}券"
                                LOG.E("金额", money)
                            } else money =
                                allPrice
                        }
                    }
                } else money =
                    allPrice
            }
        } catch (e: Exception) {
            // Any parse failure, such as no part after "+", leaves the price view empty.
            money = ""
           e.printStackTrace()
        }
        LOG.E("价格", money)
        findViewById<TextView>(R.id.tvPayPrice).text=money
    }
    /**
     * Shows the selected icon for index 0 wallet, 1 WeChat or 2 Alipay and stores the index plus
     * one in payType; an index outside 0..2 changes payType without changing any icon.
     */
    fun choosePay(x: Int) {
        when (x) {
            0 -> {
                findViewById<ImageView>(R.id.ivWallet).setImageResource(R.mipmap.comm_selecter_circle_on)
                findViewById<ImageView>(R.id.ivWePay).setImageResource(
                    R.mipmap.comm_selecter_circle_off
                )
                findViewById<ImageView>(R.id.ivAlipay).setImageResource(
                    R.mipmap.comm_selecter_circle_off
                )
            }
            1 -> {
                findViewById<ImageView>(R.id.ivWallet).setImageResource(
                    R.mipmap.comm_selecter_circle_off
                )
                findViewById<ImageView>(R.id.ivWePay).setImageResource(R.mipmap.comm_selecter_circle_on)
                findViewById<ImageView>(R.id.ivAlipay).setImageResource(
                    R.mipmap.comm_selecter_circle_off
                )
            }
            2 -> {
                findViewById<ImageView>(R.id.ivWallet).setImageResource(
                    R.mipmap.comm_selecter_circle_off
                )
                findViewById<ImageView>(R.id.ivWePay).setImageResource(
                    R.mipmap.comm_selecter_circle_off
                )
                findViewById<ImageView>(R.id.ivAlipay).setImageResource(R.mipmap.comm_selecter_circle_on)
            }
        }
        payType = x + 1
    }
    /**
     * Sends the payment with orderNo, the password (given only for wallet payment), payType,
     * storeId and volumeType. payType is read again when the reply arrives: a wallet payment is
     * already complete then, while WeChat and Alipay data are handed to their SDKs.
     */
    fun orderPay(pwd: String?) {
        HttpManager.getRetrofit().orderPay2(orderNo!!, pwd, payType, storeId!!, volumeType)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<Any?>>(this@NewSellerPayActivityNew) {
                override fun onSuccess(t: ResultBean<Any?>) {
                    val data = t.data
                    // The server message is shown on every reply, whether or not it reports
                    // success.
                    ToastUtils.showShort(t.message.toString())
                    LOG.D("支付数据", t)
                    if (t.isSuccess) {
                        when (payType) {
                            1 -> {
                                // Marks the order list for refresh, then either removes the paid
                                // items from the cart screen (delCart ends the flow) or goes
                                // straight to PaySuccessActivity.
                                NewSellerMineOrderActivity.Companion.refresh = true
                                if (NewSellerCartsActivity.Companion.instence != null) {
                                    val shopsIds = NewSellerCartsActivity.Companion.instence!!.ids.toString()
                                    delCart(shopsIds)
                                } else {
                                    startActivity(
                                        Intent(
                                            this@NewSellerPayActivityNew,
                                            PaySuccessActivity::class.java
                                        ).putExtra("orderId", orderNo)
                                            .putExtra("storeId", storeId)
                                    )
                                    if (NewSellerSubmitOrderActivity.Companion.instence != null) NewSellerSubmitOrderActivity.Companion.instence!!.finish()
                                    Log.e("PayLog", "购物车界面没啦")
                                    finish()
                                }
                            }
                            2 -> {
                                LOG.E("微信订单信息", data as Serializable)
                                // data is round-tripped through Gson to map the untyped reply onto
                                // the field names of NewSellerWxPayEntity.
                                val wxPayEntity =
                                    Gson().fromJson(
                                        Gson().toJson(
                                            data as Serializable
                                        ), NewSellerWxPayEntity::class.java
                                    )
                                if (MyApp.api!!.isWXAppInstalled) {
                                    val request = PayReq()
                                    request.appId = wxPayEntity.appid
                                    request.partnerId = wxPayEntity.mch_id
                                    request.prepayId = wxPayEntity.prepay_id
                                    // Fixed package value the WeChat SDK expects for app payments;
                                    // the other fields, the sign included, come from the server's
                                    // reply.
                                    request.packageValue = "Sign=WXPay"
                                    request.nonceStr = wxPayEntity.nonce_str
                                    request.timeStamp = wxPayEntity.timestamp.toString() + ""
                                    request.sign = wxPayEntity.sign
                                    // sendReq hands over to the WeChat app, and this method does
                                    // not receive the payment outcome.
                                    MyApp.api!!.sendReq(request)
                                } else {
                                    ToastUtils.showShort("请先安装微信客户端")
                                }
                            }
                            3 -> {
                                val aliEntity =
                                    Gson().fromJson(
                                        Gson().toJson(
                                            data as Serializable
                                        ), NewSellerAlipayEntity::class.java
                                    )
                                // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a
                                // new thread and posts the result map to mHandler, which handles
                                // it on the main thread.
                                val payRunnable =
                                    Runnable {
                                        val alipay =
                                            PayTask(this@NewSellerPayActivityNew)
                                        val result = alipay.payV2(
                                            aliEntity.orderInfo,
                                            true
                                        )
                                        val msg = Message()
                                        msg.obj = result
                                        mHandler.sendMessage(msg)
                                    }
                                val payThread = Thread(payRunnable)
                                payThread.start()
                            }
                        }
                    }
                }
                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
            })
    }
    /**
     * Ends the flow after an Alipay success in the same way as the wallet branch of orderPay, but
     * builds the cart id list itself from the skuIds in chooseMap.
     */
    fun dofinish() {
        NewSellerMineOrderActivity.Companion.refresh = true
        if (NewSellerCartsActivity.Companion.instence != null) {
            val ids = StringBuffer()
            for (i in NewSellerCartsActivity.Companion.instence!!.chooseMap.keys) {
                ids.append(NewSellerCartsActivity.Companion.instence!!.chooseMap[i]!!.skuId.toString())
                // A comma follows every entry whose key differs from size − 1, so keys 0, 1 and 2
                // with skus a, b and c give "a,b,c".
                if (i != NewSellerCartsActivity.Companion.instence!!.chooseMap.size - 1) ids.append(",")
            }
            val shopsIds = ids.toString()
            delCart(shopsIds)
        } else {
            startActivity(
                Intent(
                    this@NewSellerPayActivityNew,
                    PaySuccessActivity::class.java
                ).putExtra("orderId", orderNo)
                    .putExtra("storeId", storeId)
            )
            if (NewSellerSubmitOrderActivity.Companion.instence != null) NewSellerSubmitOrderActivity.Companion.instence!!.finish()
            finish()
        }
    }
    /**
     * Receives the Alipay result map from the worker thread. Only resultStatus "9000" counts as
     * success and leads to dofinish; every other status shows the failure toast.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            val result = msg.obj as Map<String, String>
            val payResult = PayResult(result)
            payResult.result
            val resultStatus = payResult.resultStatus
            if (TextUtils.equals(resultStatus, "9000")) {
                ToastUtils.showShort("支付成功")
                dofinish()
            } else {
                ToastUtils.showShort("支付失败")
            }
        }
    }
    /**
     * Deletes the given cart items. Only when the server reports success does it open
     * PaySuccessActivity and close the submit-order screen, the cart screen and this one;
     * otherwise the screen stays open and shows the server message.
     */
    fun delCart(ids: String) {
        HttpManager.getRetrofit().delCart(ids)
            .compose(
                MyObservableTransformer()
            )
            .subscribe(object : MyObserver<ResultBean<Any?>>(this) {
                override fun onSuccess(t: ResultBean<Any?>) {
                    val data = t.data
                    LOG.D(t)
                    if (t.isSuccess) {
                        startActivity(
                            Intent(
                                this@NewSellerPayActivityNew,
                                PaySuccessActivity::class.java
                            ).putExtra("orderId", orderNo)
                                .putExtra("storeId", storeId)
                        )
                        if (NewSellerSubmitOrderActivity.Companion.instence != null) NewSellerSubmitOrderActivity.Companion.instence!!.finish()
                        // Uses !!, so the cart screen must still be alive when this reply arrives.
                        NewSellerCartsActivity.Companion.instence!!.finish()
                        finish()
                    } else ToastUtils.showShort(t.message.toString())
                }
                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
            })
    }
    /**
     * First step of the loading chain: stores the ordinary voucher count and shows it through
     * handler. myZYOrdinaryNum follows any reply, successful or not, and also a failed request, so
     * the balance and order details still load.
     */
    private fun myOrdinaryVoucher() {
        HttpManager.getRetrofit().myOrdinaryVoucher()
            .compose(
                MyObservableTransformer()
            )
            .subscribe(
                object : MyObserver<ResultBean<String>>(null) {
                    override fun onSuccess(t: ResultBean<String>) {

                        val data = t.data
                            if (t.isSuccess) {
                                if (data != null) {
                                    voucher =
                                        data
                                    handler.sendEmptyMessage(1)
                                }
                            } else ToastUtils.showShort(t.message.toString())
                        myZYOrdinaryNum()
                    }
                    override fun onFaild(msg: String) {
                        myZYOrdinaryNum()
                    }
                })
    }
    /**
     * Loads the store's vouchers through OrderPayBiz and keeps the money of the last entry whose
     * storeId equals this screen's storeId. When none matches, zyVoucherNumber stays "0". myMoney
     * always follows.
     */
    private  fun myZYOrdinaryNum(){
        biz.getZhuanyongquan(storeId.toString(),object :MyCallBack(this){
            override fun onSuccess(data: JsonElement?) {
                Log.e("PayLog","专用券： "+data)
                var thisVoucher:VoucherBean?=null

                // A null reply prints as "null", whether it is a JSON null or a Kotlin null, and
                // parsing is then skipped.
                if ("null"!=data.toString())
                {
                    val vouchers = GsonUtil.parseJsonArrayWithGson(
                        data.toString(),
                        VoucherBean::class.java)
                    for (item in vouchers)
                    {
                        Log.e("PayLog","当前ID："+storeId)
                        Log.e("PayLog","券ID："+item.storeId)
                        if (storeId==item.storeId.toString())thisVoucher=item
                    }
                    thisVoucher?.money?.let {
                        zyVoucherNumber=it
                        // Shown as returned, unlike the ordinary count, which handler truncates to
                        // a whole number.
                        findViewById<TextView>(R.id.tvSpecialVoucherNum).text=zyVoucherNumber
                    }

                }
                myMoney()

            }

        })
    }
    /**
     * Loads the wallet balance into wallet and MyApp.userBean and shows it to two places with
     * half-up rounding. loadOrderDetails runs when the reply reports success, even if the
     * balance itself is null, and after a failed request.
     */
    private fun myMoney() {
        HttpManager.getRetrofit().myMoney()
            .compose(
                MyObservableTransformer()
            )
            .subscribe(
                object : MyObserver<ResultBean<String>>(null) {
                    override fun onSuccess(t: ResultBean<String>) {

                        val data = t.data
                        if (t.isSuccess) {
                            if (data != null) {
                                val voucher = data.toDouble()
                                wallet = voucher
                                if (MyApp.userBean != null) MyApp.userBean!!.money =
                                    data.toDouble()
                                findViewById<TextView>(R.id.tvWallet).text="零钱 (¥"+BigDecimal(voucher).setScale(2,BigDecimal.ROUND_HALF_UP)+")"
                            }
                            loadOrderDetails()
                        } else ToastUtils.showShort(t.message.toString())

                    }
                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                        loadOrderDetails()
                    }
                })
    }
    /**
     * Handles the return from PasswdActivity (request 0). Only RESULT_OK with a non-empty "pwd"
     * extra sends the wallet payment; cancelling or an empty password does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        when (resultCode) {
            RESULT_OK -> when (requestCode) {
                0 -> if (!TextUtils.isEmpty(data.getStringExtra("pwd"))) orderPay(
                    data.getStringExtra("pwd")
                )
            }
        }
    }
    /**
     * Loads the order and derives authPay and allPrice from its lines. Amounts arrive in
     * hundredths and are divided by 100: price 1250 × quantity 2 gives 2500, shown as "¥25.00",
     * and electronicCoupon 1000 × 2 makes the text "¥25.00 + 20券".
     */
    fun loadOrderDetails() {
        HttpManager.getRetrofit().getOrderDetails(orderNo!!)
            .compose(MyObservableTransformer())
            .subscribe(
                object : MyObserver<ResultBean<NewSellerOrderDetailsEntity?>>(
                    this@NewSellerPayActivityNew
                ) {
                    override fun onSuccess(t: ResultBean<NewSellerOrderDetailsEntity?>) {
                        LOG.D(t)
                        val data = t.data
                        if (t.isSuccess && data != null) {
                            orderDetails = data
                            val orderMsg = StringBuffer()
                            var money = BigDecimal("0")
                            // orderItemDTOList must be non-null. priceCoupon is added to and never
                            // reset, so its value is right only when this runs once per screen.
                            for (entity in orderDetails!!.orderItemDTOList!!) {
                                money = money.add(
                                    BigDecimal(
                                        entity.price
                                    ).multiply(BigDecimal(entity.quantity))
                                )
                                priceCoupon =
                                    priceCoupon.add(
                                        BigDecimal(entity.electronicCoupon).multiply(
                                            BigDecimal(entity.quantity)
                                        )
                                    )
                            }
                            // Without a giftToken the amount depends on shippingMethod: 0 and 1
                            // use the goods total, 2 adds postFee (2500 + 600 → ¥31.00), and any
                            // other value leaves authPay at 0.0 and the cash text empty. With a
                            // giftToken only the goods total is used.
                            if (TextUtils.isEmpty(data.giftToken)) {
                                if (TextUtils.isEmpty(data.shippingMethod.toString())) {
                                    orderMsg.append("¥" + money.divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP))
                                    authPay = money.divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP)
                                        .toDouble()
                                } else {
                                    when (data.shippingMethod) {
                                        0 -> {
                                            authPay = money.divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP)
                                                .toDouble()
                                            orderMsg.append("¥" + money.divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP))
                                        }
                                        1 -> {
                                            authPay = money.divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP)
                                                .toDouble()
                                            orderMsg.append("¥" + money.divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP))
                                        }
                                        2 -> {
                                            authPay = money.add(BigDecimal(data.postFee)).divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                                            orderMsg.append("¥" + money.add(BigDecimal(data.postFee)).divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP))
                                        }
                                    }
                                }
                            } else {
                                orderMsg.append("¥" + money.divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP))
                                authPay = money.divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                            }
                            // The coupon part is divided without setScale, so 2000 prints as 20
                            // and 2050 as 20.5.
                            if (priceCoupon.toInt() > 0) orderMsg.append( " + ${priceCoupon.divide(BigDecimal("100"))}券")
                            allPrice = orderMsg.toString()
                            // setMoney then applies the current voucher choice to this text.
                            setMoney()
                        } else ToastUtils.showShort(t.message.toString())
                    }
                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }
    /**
     * Caps fontScale at 1.0 on every resource lookup, so a larger system font does not enlarge
     * this screen's text; smaller scales are kept.
     */
    override fun getResources(): Resources {
        val mResources = super.getResources()
        val config = mResources.configuration
        if (config.fontScale > 1.0f) {
            config.fontScale = 1.0f
        }
        mResources.updateConfiguration(config, mResources.displayMetrics)
        return mResources
    }
    companion object {

        /**
         * Set in init and cleared in onDestroy, so other screens can reach the live checkout
         * screen.
         */
        var instence: NewSellerPayActivityNew? = null
    }
}
