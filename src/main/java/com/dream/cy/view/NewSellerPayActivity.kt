/*
 * Lets the user pay one order by wallet balance, WeChat or Alipay, then removes the bought items
 * from the cart and opens a success screen. On creation it reads the order number from the intent.
 * It then loads the order to work out the amount due and loads the wallet balance, both
 * asynchronously, into fields the pay button later reads. Wallet payment first goes through a
 * password screen whose result comes back through onActivityResult to orderPay; WeChat and Alipay
 * call orderPay directly and pass the server's returned data to the matching SDK. Alipay runs on a
 * worker thread and reports back through mHandler, and companion references let these screens
 * finish one another.
 */
package com.dream.cy.view

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils

import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.bean.NewSellerAlipayEntity
import com.dream.cy.bean.NewSellerOrderDetailsEntity
import com.dream.cy.bean.NewSellerWxPayEntity
import com.dream.cy.bean.PayResult
import com.dream.cy.bean.ResultBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.LOG
import com.dream.cy.utils.StatusBarUtils
import com.google.gson.Gson
import com.jaeger.library.StatusBarUtil
import com.tencent.mm.opensdk.modelpay.PayReq
import kotlinx.android.synthetic.main.activity_new_seller_pay.*

import java.io.Serializable
import java.math.BigDecimal

class NewSellerPayActivity :Activity() {
    /**
     * 支付宝支付结果
     */
    private val mHandler = object : Handler() {
        // Receives the map that PayTask.payV2 returned on the worker thread started in orderPay;
        // only status 9000 goes on to dofinish, and any other status leaves this screen open after
        // the failure toast.
        override fun handleMessage(msg: Message) {
            val alipayResult = msg.obj as Map<String, String>
            val payResult = PayResult(alipayResult)
            val resultInfo = payResult.result// 同步返回需要验证的信息
            val resultStatus = payResult.resultStatus
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                ToastUtils.showShort("支付成功")
                dofinish()
            } else {
                ToastUtils.showShort("支付失败")
            }
        }
    }

    /**
     * Always set by choosePay as the selected index plus one, so the default of 1 matches the
     * choosePay(0) call in init.
     */
    var payType:Int = 1//1零钱 2微信 3支付宝
    var orderNo:String? = null
    /**
     * Balance in yuan, filled by myMoney; it stays 0.0 until that request succeeds, so an early
     * wallet tap is rejected whenever authPay is above zero.
     */
    var wallet:Double = 0.0
    /**
     * Amount due in yuan, rounded to two decimals by loadOrderDetails; it stays 0.0 until the
     * order details arrive.
     */
    var authPay:Double = 0.0
    var orderDetails:NewSellerOrderDetailsEntity? = null
    var allPrice:String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_seller_pay)
        StatusBarUtil.setLightMode(this)
        // Adds this screen to the app's activity list.
        MyApp.instance.addActivity(this)
        init()
    }

    private fun init(){
        // Set here and cleared in onDestroy, so other screens can reach this activity only while
        // it exists.
        instence = this
        val layoutParams = llBar.layoutParams
        // Sizes the top bar to the status bar height so the content starts below it.
        layoutParams.height = StatusBarUtils.getStateBar2(this)
        llBar.layoutParams = layoutParams
        choosePay(0)
        ivWallet.setOnClickListener{
            choosePay(0)
        }
        ivWePay.setOnClickListener{
            choosePay(1)
        }
        ivAlipay.setOnClickListener{
            choosePay(2)
        }

        // Must be present: orderPay and loadOrderDetails both read orderNo with !! and throw if
        // the extra is missing.
        orderNo = intent.getStringExtra("orderNo")

        tvPay.setOnClickListener{
            when(payType){
                1->{
                    // Example: a wallet of 5.0 against authPay 12.5 shows the toast and sends no
                    // request.
                    if(wallet < authPay){
                        ToastUtils.showShort("余额不足，请选择其他支付方式")
                        return@setOnClickListener
                    }else{
                        // When no user bean is loaded, this check is skipped and the password
                        // screen opens anyway.
                        if(MyApp.userBean != null && !MyApp.userBean!!.isPayment){
                            ToastUtils.showShort("请先设置支付密码")
                            startActivity(Intent(this,ChangePaymentActivity::class.java))
                            return@setOnClickListener
                        }
                    }
                    // Request code 0 is the only code handled in onActivityResult, which passes
                    // the entered password to orderPay.
                    startActivityForResult(Intent(this,PasswdActivity::class.java).putExtra("index",2),0)
                }
                2->{
                    // Also blocks payment while the order details are still loading, because
                    // authPay is 0.0 until then.
                    if(authPay == 0.0){
                        ToastUtils.showShort("该订单实付O元，请选择零钱支付")
                        return@setOnClickListener
                    }
                    orderPay(null)
                }
                3->{
                    if(authPay == 0.0){
                        ToastUtils.showShort("该订单实付O元，请选择零钱支付")
                        return@setOnClickListener
                    }
                    orderPay(null)
                }
            }
        }
        ivClose.setOnClickListener {
            finish()
        }

        loadOrderDetails()
        myMoney()
    }

    override fun onDestroy() {
        super.onDestroy()
        instence = null
    }

    /**
     * Indexes 0, 1 and 2 select wallet, WeChat and Alipay icons; any other index changes no icon
     * but still sets payType to x+1.
     */
    fun choosePay( x:Int){
        when(x){
            0->{
                ivWallet.setImageResource(R.mipmap.comm_selecter_circle_on)
                ivWePay.setImageResource(R.mipmap.comm_selecter_circle_off)
                ivAlipay.setImageResource(R.mipmap.comm_selecter_circle_off)
            }
            1->{
                ivWallet.setImageResource(R.mipmap.comm_selecter_circle_off)
                ivWePay.setImageResource(R.mipmap.comm_selecter_circle_on)
                ivAlipay.setImageResource(R.mipmap.comm_selecter_circle_off)
            }
            2->{
                ivWallet.setImageResource(R.mipmap.comm_selecter_circle_off)
                ivWePay.setImageResource(R.mipmap.comm_selecter_circle_off)
                ivAlipay.setImageResource(R.mipmap.comm_selecter_circle_on)

            }
        }

        payType = x+1
    }

    /**
     * Sends the order number, the optional password and payType to the server. The success branch
     * uses the payType taken when the request is sent, so changing the selection while the request
     * is in flight does not change which branch handles the data.
     */
    fun orderPay(pwd:String?){

        val type = payType
        HttpManager.retrofit.orderPay(orderNo!!,pwd,type).compose(MyObservableTransformer<ResultBean<kotlin.Any>>()).subscribe(object :MyObserver<ResultBean<kotlin.Any>>(this){
            override fun onSuccess(t: ResultBean<kotlin.Any>) {
                LOG.D("支付数据",t)
                // The server message is shown whether or not the call succeeded.
                ToastUtils.showShort("${t.message}")
                if(t.isSuccess){
                    when(type){
                        1->{
                            // Flags the order list to reload.
                            NewSellerMineOrderActivity.refresh = true
                            if(NewSellerCartsActivity.instence != null) {
                                val idBuffer = StringBuffer()
                                // Joins the skuIds of the cart selections under keys 0 to size-1
                                // with commas and no trailing comma, for example three entries
                                // give "a,b,c"; a missing key makes the !! throw.
                                for (i in 0..NewSellerCartsActivity.instence!!.chooseMap.size - 1) {
                                    idBuffer.append(NewSellerCartsActivity.instence!!.chooseMap[i]!!.skuId)
                                    if (i != NewSellerCartsActivity.instence!!.chooseMap.size - 1) {
                                        idBuffer.append(",");
                                    }
                                }
                                val ids = idBuffer.toString()
                                delCart(ids!!)
                            }else{
                                startActivity(Intent(this@NewSellerPayActivity,PaySuccessActivity::class.java).putExtra("orderId",orderNo))
                                if(NewSellerSubmitOrderActivity.instence != null){
                                    NewSellerSubmitOrderActivity.instence!!.finish()
                                }
                                finish()
                            }
                        }
                        2->{
                            LOG.E("微信订单信息",t.data as Serializable)
                            // t.data is untyped, so it is serialised back to JSON and parsed as
                            // the WeChat entity.
                            var entity = Gson().fromJson<NewSellerWxPayEntity>(Gson().toJson(t.data as Serializable),NewSellerWxPayEntity::class.java)

                            //微信支付
                            if (MyApp.api?.isWXAppInstalled!!) {
                                //请求参数
                                val req = PayReq()
                                req.appId = entity.appid
                                req.partnerId = entity.mch_id
                                req.prepayId = entity.prepay_id
                                // Fixed package value expected by the WeChat SDK for app payment.
                                req.packageValue = "Sign=WXPay"
                                req.nonceStr = entity.nonce_str
                                // The request needs the timestamp as a string.
                                req.timeStamp = entity.timestamp.toString() + ""
                                req.sign = entity.sign
                                //前去请求支付
                                MyApp.api!!.sendReq(req)
                            } else {
                                ToastUtils.showShort("请先安装微信客户端")
                            }

                        }
                        3->{
                            // Same JSON round trip, producing the signed order string for Alipay.
                            var alipayDatas = Gson().fromJson<NewSellerAlipayEntity>(Gson().toJson(t.data as Serializable),NewSellerAlipayEntity::class.java)

                            // payV2 blocks until the Alipay flow ends, so it must not run on the
                            // main thread; true asks the SDK to show its loading indicator.
                            val payRunnable = Runnable {
                                val alipay = PayTask(this@NewSellerPayActivity)
                                val result = alipay.payV2(alipayDatas.orderInfo, true)

                                // The result map goes back to the main thread through mHandler,
                                // where it is read as msg.obj.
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

            // Transport or server failure only shows a toast; the screen stays open so the user
            // can retry.
            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
            }
        })
    }

    /**
     * Success path after Alipay, matching the wallet branch of orderPay: clear the cart selections
     * if the cart screen is alive, otherwise go straight to the success screen.
     */
    fun dofinish(){
        NewSellerMineOrderActivity.refresh = true
        if(NewSellerCartsActivity.instence != null) {
            val idBuffer = StringBuffer()
            for (i in NewSellerCartsActivity.instence!!.chooseMap.keys){
                idBuffer.append(NewSellerCartsActivity.instence!!.chooseMap[i!!]!!.skuId)
                // A comma is left out after the key equal to size-1, so keys 0 to n-1 give the
                // same joined list as in orderPay.
                if (i.toInt() != NewSellerCartsActivity.instence!!.chooseMap.size - 1) {
                    idBuffer.append(",");
                }
            }
            val ids = idBuffer.toString()
            delCart(ids!!)
        }else{
            startActivity(Intent(this,PaySuccessActivity::class.java).putExtra("orderId",orderNo))
            if(NewSellerSubmitOrderActivity.instence != null){
                NewSellerSubmitOrderActivity.instence!!.finish()
            }
            finish()
        }
    }

    /**
     * Deletes the given skuIds from the cart. Only a successful response opens the success screen
     * and closes the submit, cart and pay screens; otherwise the user stays here with the server
     * message.
     */
    fun delCart(ids:String){
        HttpManager.retrofit.delCart(ids).compose(MyObservableTransformer<ResultBean<kotlin.Any>>()).subscribe(object :MyObserver<ResultBean<kotlin.Any>>(this){
            override fun onSuccess(t: ResultBean<kotlin.Any>) {
                LOG.D(t)
                if(t.isSuccess){
                    startActivity(Intent(this@NewSellerPayActivity,PaySuccessActivity::class.java).putExtra("orderId",orderNo))
                    if(NewSellerSubmitOrderActivity.instence != null){
                        NewSellerSubmitOrderActivity.instence!!.finish()
                    }
                    NewSellerCartsActivity.instence!!.finish()
                    finish()
                }else{
                    ToastUtils.showShort("${t.message}")
                }
            }

            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
            }
        })
    }

    /**
     * Its observer gets null instead of this activity, and failures are silent, so the balance
     * label simply keeps its layout text.
     */
    private fun myMoney() {
        HttpManager.retrofit.myMoney().compose(MyObservableTransformer<ResultBean<String>>()).subscribe(object :MyObserver<ResultBean<String>>(null){
            override fun onSuccess(t: ResultBean<String>) {
                val money = t.data
                if (t.isSuccess) {
                    if (money != null) {
                        wallet = money!!.toDouble()
                        if(MyApp.userBean != null) {
                            // Copies the new balance into the shared user bean so other screens
                            // see the same value.
                            MyApp.userBean!!.money = money!!.toDouble()
                        }
                        // Rounds half-up to two decimals, for example 8.5 is shown as
                        // 8.50.
                        tvWallet.text = "零钱 (¥${BigDecimal(wallet).setScale(2, BigDecimal.ROUND_HALF_UP)})"

                    }
                } else {
                    ToastUtils.showShort("${t.message}")
                }

            }

            override fun onFaild(msg: String) {
            }
        })
    }


    /**
     * Only request code 0 with RESULT_OK and a non-empty password leads to payment; a cancelled or
     * empty result does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                0 -> {
                    val pwd = data.getStringExtra("pwd")
                    if (!TextUtils.isEmpty(pwd)) {
                        orderPay(pwd)
                    }
                }
            }
        }
    }

    /**
     * Adds up line totals in cents and converts them to yuan for authPay and the price label. The
     * coupon total is only shown, never charged.
     */
    fun loadOrderDetails(){
        HttpManager.retrofit.getOrderDetails(orderNo!!).compose(
            MyObservableTransformer<ResultBean<NewSellerOrderDetailsEntity>>()).
        subscribe(object : MyObserver<ResultBean<NewSellerOrderDetailsEntity>>(this){
            override fun onSuccess(t: ResultBean<NewSellerOrderDetailsEntity>) {
                LOG.D(t)
                val data = t.data
                if(t.isSuccess && data != null) {
                    orderDetails = data

                    var allPriceStringBuffer = StringBuffer()
                    var price = BigDecimal("0")
                    var electronicCoupon = BigDecimal("0")
                    orderDetails!!.orderItemDTOList!!.forEach {
                        // Example: price 1999 with quantity 2 adds 3998 cents, later shown as
                        // ¥39.98.
                        price = price!!.add(BigDecimal(it.price).multiply(BigDecimal(it.quantity)))
                        electronicCoupon = electronicCoupon.add(BigDecimal(it.electronicCoupon).multiply(BigDecimal(it.quantity)))
                    }
                    // Postage is added only for orders without a giftToken and with shipping
                    // method 2; gift orders and methods 0 and 1 charge the items alone.
                    if(TextUtils.isEmpty(data.giftToken)) {
                        if (!TextUtils.isEmpty("${data.shippingMethod}")) {
                            when (data.shippingMethod) {
                                0 -> {
                                    // Shipping method values other than 0, 1 and 2 match no
                                    // branch, so authPay and the label keep their earlier values.
                                    allPriceStringBuffer.append("¥${price!!.divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP)}")
                                    authPay = price!!.divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                                }
                                1 -> {
                                    allPriceStringBuffer.append("¥${price!!.divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP)}")
                                    authPay = price!!.divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                                }
                                2 -> {
                                    //快递
                                    allPriceStringBuffer.append("¥${price!!.add(BigDecimal(data!!.postFee)).divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP)}")
                                    // Example: 3998 cents plus a postFee of 800 gives 4798, so
                                    // authPay is 47.98.
                                    authPay = price!!.add(BigDecimal(data!!.postFee)).divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                                }
                            }
                        } else {
                            allPriceStringBuffer.append("¥${price!!.divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP)}")
                            authPay = price!!.divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                        }
                    }else{
                        allPriceStringBuffer.append("¥${price!!.divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP)}")
                        authPay = price!!.divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                    }
                    // Shown only when the coupon total is at least one whole cent; 500 cents
                    // appends " + 5券".
                    if (electronicCoupon.toInt() > 0) {
                        //电子券
                        allPriceStringBuffer.append(" + "+electronicCoupon.divide(BigDecimal("100")) + "券")
                    }
                    allPrice = allPriceStringBuffer.toString()

                    tvPayPrice.text = allPriceStringBuffer.toString()
                }else{
                    ToastUtils.showShort("${t.message}")
                }
            }

            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
            }
        })
    }


    companion object{
        /**
         * Holds the live pay screen for other activities and is null once it is destroyed.
         */
        var instence:NewSellerPayActivity? = null
    }

    /**
     * Caps the font scale at 1 so a larger system font does not enlarge this layout; smaller
     * scales are kept as they are.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        val configuration = resources.configuration
        if (configuration.fontScale > 1) {
            configuration.fontScale = 1f
        }
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return resources
    }
}
