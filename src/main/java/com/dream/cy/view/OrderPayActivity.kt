/*
 * Runs the order payment screen. It reads the order's price, number and kind from the launching
 * intent. It then loads the user's general voucher count, store-specific voucher balance and
 * wallet money in a chain, and recomputes the cash-plus-voucher total as each value arrives.
 * Paying goes through a main-thread Handler: message 11 picks the server pay call by qrType and
 * orderType, each call stores the returned pay data in order and posts message 10, and message 10
 * launches Alipay on a worker thread, sends a WeChat request or treats a wallet payment as done.
 * After success, checKShake asks the server for the order's state and closes or redirects the
 * screen.
 */
package com.dream.cy.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.SelectPayAdapter
import com.dream.cy.base.MyCallBack
import com.dream.cy.bean.CheckShakeBean
import com.dream.cy.bean.OrderBean
import com.dream.cy.bean.PayBean
import com.dream.cy.bean.PayMallInfoEntity
import com.dream.cy.bean.QuickpayBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.StoreEntity
import com.dream.cy.bean.VoucherBean
import com.dream.cy.bizs.OrderPayBiz
import com.dream.cy.http.HttpManager
import com.dream.cy.http.HttpUrls
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.AppUtils
import com.dream.cy.utils.GsonUtil
import com.dream.cy.utils.ImageLoader
import com.dream.cy.utils.LOG
import com.google.gson.JsonElement
import com.valtevio.utilslib.utils.SPUtil
import com.tencent.mm.opensdk.modelpay.PayReq
import kotlinx.android.synthetic.main.activity_order_pay.*
import java.math.BigDecimal

/**
 * Implements View.OnClickListener itself, so the two voucher rows and the pay button all share the
 * one onClick below.
 */
class OrderPayActivity : BaseActivity(), View.OnClickListener {
    /**
     * Holds the pay data for the current attempt. init sets it to an empty OrderBean so Alipay
     * replies have an object to copy orderInfo into, while WeChat replies replace it outright.
     */
    private var order: OrderBean? = null
    /**
     * Message code for the Alipay result posted from the worker thread in toAliPay; with its value
     * 0 it must stay distinct from the codes 10 to 13 used below.
     */
    private var aliPay: Int = 0
    /**
     * Selected payment method, set to list position + 1 by the adapter click listener: 1 is
     * Alipay, 2 is WeChat and 3 is wallet money, matching the order of imgs and names.
     */
    private var type = 1
    private var payList = arrayListOf<PayBean>()
    private var payAdapter: SelectPayAdapter? = null
    /**
     * imgs and names are parallel arrays: index i of each builds the i-th PayBean in init, so both
     * must keep the same length and order as the type numbers.
     */
    private var imgs = arrayOf(//图片数组
        R.drawable.pay_ali, R.drawable.pay_wechat,
        R.drawable.pay_yue
    )

    private var names = arrayOf("支付宝支付", "微信支付", "零钱支付")


    //订单金额
    var allPrice: String? = null
    //可用优惠券
    var availableVoucher = 0
    //指定商家的余额(专用券)
    var zyVoucherNumber = "0"
    //当前支付的订单金额
    private var price = 0.00
    // 支付优惠券
    var voucher = 0
    private var orderType = 0
    private var discountID = ""
    /**
     * Raw price extra from the intent, read by setMoney as cash, then "+", then a voucher amount
     * with the " 券" suffix, for example "20+5 券".
     */
    private var orderPrice = ""
    //店铺id
    var storeId = ""
    var number = 1
    private var quickOrder: QuickpayBean? = null
    private var biz = OrderPayBiz()
    /**
     * Main-thread message hub for the whole flow. 10 means pay data has arrived, 11 means start
     * the server pay call, 12 and 13 refresh the voucher labels, and aliPay carries the Alipay
     * result back from the worker thread.
     */
    @SuppressLint("SetTextI18n")
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            // msg is nullable here, so a null message matches no branch but still reaches the
            // voucher re-check at the end.
            when (msg?.what) {
                aliPay -> {
                    // The raw Alipay result string is searched for 9000 anywhere in it; any result
                    // without it is reported as a failure and leaves the order state untouched.
                    if (msg.obj.toString().contains("9000")) {
                        ToastUtils.showShort("支付成功")
                        // checKShake closes this screen (toFinish or the success page) once its
                        // answer arrives, as on the wallet path.
                        checKShake()

                        if (!TextUtils.isEmpty(qrType)) {
                            finish()
                        }
                        // Maps orderType to the value passed to MyApp.setOrderState: 0 gives 2, 1
                        // gives 3, 2 and 3 give 0, 4 gives 5; any other orderType sets nothing.
                        when (orderType) {
                            0 -> {
                                MyApp.setOrderState(2)
                            }
                            1 -> {
                                MyApp.setOrderState(3)
                            }
                            2 -> {
                                MyApp.setOrderState(0)
                            }
                            3 -> {
                                MyApp.setOrderState(0)
                            }
                            4 -> {
                                MyApp.setOrderState(5)
                            }
                        }
                    } else
                        ToastUtils.showShort("支付失败")
                }
                10 -> {
                    // Skips silently when a WeChat reply replaced order with null data.
                    if (order != null) {
                        when (type) {
                            // For Alipay, only orderInfo was copied into order; a reply without
                            // it fails the payment.
                            1 -> if (order!!.orderInfo != null) toAliPay(order!!.orderInfo!!) else ToastUtils.showShort("支付失败")
                            // WeChat payment is only handed to the SDK here; this handler gets no
                            // success or failure message back for it.
                            2 -> wechatPay(order!!)
                            else -> {
                                // Reached only for wallet payments (type 3): the server call that
                                // posted message 10 already completed the charge, so success is
                                // shown without any third-party step.
                                ToastUtils.showShort("支付成功")

                                if (!TextUtils.isEmpty(qrType)) {
                                    finish()
                                }
                                when (orderType) {
                                    0 -> {
                                        MyApp.setOrderState(2)
                                    }
                                    1 -> {
                                        MyApp.setOrderState(3)
                                    }
                                    2 -> {
                                        MyApp.setOrderState(0)
                                    }
                                    3 -> {
                                        MyApp.setOrderState(0)
                                    }
                                    4 -> {
                                        MyApp.setOrderState(5)
                                    }
                                }
                                checKShake()
                            }
                        }
                    }
                }
                11 -> {
                    // Every route needs orderNumber, including qrType "5", whose quickPayOrder
                    // call does not send it; for orderType 4 it is filled asynchronously by
                    // sellerDiscountOrderCreate, so tapping pay before that reply gives the "no
                    // pay data" toast.
                    if (!TextUtils.isEmpty(orderNumber)) {
                        // With no qrType, orderType alone picks the endpoint, for example
                        // orderType 2 leads to sellerDiancanPay. An orderType outside 0 to 4 makes
                        // no call at all.
                        if(TextUtils.isEmpty(qrType)){
                            when (orderType) {
                                0 -> sellerWaiMaiPay(orderNumber)
                                1 -> sellerTuangouPay(orderNumber)
                                2 -> sellerDiancanPay(orderNumber)
                                3 -> sellerDiancanPay2(orderNumber)
                                4 -> sellerDiscountOrderPay(orderNumber)
                            }
                        }else{
                            // qrType "3", "4" and "5" choose the quick-pay, store-pay and
                            // amount-based quick-pay endpoints. Any other non-empty qrType falls
                            // back to the same orderType dispatch as above.
                            when(qrType){
                                "3"->payQuickPayOrder(orderNumber)
                                "4"->storePayOrder(orderNumber)
                                "5"->quickPayOrder()
                                else->{
                                    when (orderType) {
                                        0 -> sellerWaiMaiPay(orderNumber)
                                        1 -> sellerTuangouPay(orderNumber)
                                        2 -> sellerDiancanPay(orderNumber)
                                        3 -> sellerDiancanPay2(orderNumber)
                                        4 -> sellerDiscountOrderPay(orderNumber)
                                    }
                                }
                            }
                        }
                    } else {
                        ToastUtils.showShort("未获取到支付数据")
                    }
                }
                // 12 and 13 only copy already-stored counts into their labels; the recalculation
                // happens in the shared check below.
                12 -> {
                    tvVoucherNum.text = availableVoucher.toString()
                }
                13 -> {
                    tvSpecialVoucherNum.text = zyVoucherNumber
                }
            }
            // Runs after every message, payment ones included: it re-applies the checkbox state
            // for voucherType and recomputes the totals through setMoney. zyVoucherNumber starts
            // as "0", so this is skipped only if it is set to an empty string.
            if (!TextUtils.isEmpty(zyVoucherNumber)) {
                check(voucherType)
            }
        }
    }
    /**
     * Splits orderPrice into cash and voucher parts and moves any voucher shortfall into cash. For
     * example, "20+5 券" with only 3 vouchers available gives price 22.0 and allPrice "22.0+3 券".
     * It resets price from the first part on each run, so the repeated calls made as balances
     * arrive do not pile up.
     */
    @SuppressLint("SetTextI18n")
    fun setMoney() {

        try {
            // A price without "+" leaves price and allPrice as they were, so the labels below show
            // the earlier values.
            if (orderPrice.contains("+")) {
                val parts = orderPrice.split("+")
                if (parts.isNotEmpty()) {
                    price = parts[0].toDouble()
                    if (parts.size > 1) {
                        // voucherType "1" compares against the store-specific balance
                        // zyVoucherNumber (a string). Any other value compares against the general
                        // count availableVoucher (an int).
                        when (voucherType) {
                            "1" -> {//使用指定店铺的
                                if (parts[1].replace(" 券", "").toDouble() > zyVoucherNumber.toDouble()) {
                                    // The shortfall is computed in BigDecimal from the voucher
                                    // text, so whole and decimal voucher amounts subtract exactly.
                                    val difference = BigDecimal(parts[1].replace(" 券", "")).subtract(
                                        BigDecimal(
                                            zyVoucherNumber
                                        )
                                    )
                                    // BigDecimal(price) keeps the double's full binary expansion;
                                    // setScale(2, ROUND_HALF_UP) trims the sum back to cents
                                    // before it is turned back into a double.
                                    price = BigDecimal(price).add(difference)
                                        .setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                                    allPrice = price.toString() + "+" + zyVoucherNumber + " 券"
                                    LOG.E("金额",allPrice)
                                    tvNewPrice.text = HttpUrls.RMB + price
                                    tvNewTicket.text = zyVoucherNumber + "券"

                                } else {
                                    // Enough vouchers: the cash part is shown as parsed and
                                    // allPrice keeps the original text unchanged.
                                    tvNewPrice.text = HttpUrls.RMB + price
                                    tvNewTicket.text = parts[1].replace(" 券", "") + "券"
                                    allPrice = orderPrice
                                }
                            }
                            else -> {//使用电子劵
                                if (parts[1].replace(" 券", "").toDouble() > availableVoucher) {
                                    val difference = BigDecimal(parts[1].replace(" 券", "")).subtract(
                                        BigDecimal(
                                            availableVoucher
                                        )
                                    )
                                    price = BigDecimal(price).add(difference)
                                        .setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                                    allPrice = price.toString() + "+" + availableVoucher + " 券"
                                    tvNewPrice.text = HttpUrls.RMB + price
                                    tvNewTicket.text = availableVoucher.toString() + "券"
                                    LOG.E("金额",allPrice)
                                } else {
                                    allPrice = orderPrice
                                    tvNewPrice.text = HttpUrls.RMB + price
                                    tvNewTicket.text = parts[1].replace(" 券", "") + "券"
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // allPrice is nullable, so before any successful split these labels read "null".
        tvPay.text = "确认支付:\u00A5" + allPrice
        tvPrice.text = allPrice.toString()

    }

    /**
     * "1" selects the store-specific voucher and any other value the general voucher. It is sent
     * as-is to the server pay calls, while quickPayOrder maps "0" to "1" and everything else to
     * "2".
     */
    var voucherType = "0"
    /**
     * Keeps exactly one of the two voucher checkboxes ticked and then recomputes the amounts, so
     * every voucher switch and every handler message ends in setMoney.
     */
    fun check(type: String) {
        if (type == "1") {
            cbSelVoucher1.isChecked = true
            cbSelVoucher2.isChecked = false
        } else {
            cbSelVoucher1.isChecked = false
            cbSelVoucher2.isChecked = true
        }
        setMoney()
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and the result
     * comes back through the handler on the main thread.
     */
    fun toAliPay(orderInfo: String) {
        //异步处理
        val runnable = object : Runnable {
            override fun run() {
                val payTask = PayTask(this@OrderPayActivity)
                val result = payTask.pay(orderInfo, true)
                val msg = Message()
                msg.what = aliPay
                msg.obj = result
                // Posting through the handler moves the UI work, including checKShake and finish,
                // back onto the main thread.
                handler.sendMessage(msg)
            }
        }
        val payThread = Thread(runnable)
        payThread.start()
    }

    /**
     * Copies the server's prepay fields one to one into a WeChat PayReq; the request is not sent
     * when MyApp.api is null.
     */
    fun wechatPay(orderBean: OrderBean) {
        val req = PayReq()
        req.appId = orderBean.appid
        req.partnerId = orderBean.mch_id
        req.prepayId = orderBean.prepay_id
        req.nonceStr = orderBean.nonce_str
        req.timeStamp = orderBean.timestamp
        // Fixed package value expected by the WeChat SDK for app payments; only the other fields
        // come from the server reply.
        req.packageValue = "Sign=WXPay"
        req.sign = orderBean.sign
        req.extData = "app data"
        MyApp.api?.sendReq(req)
    }

    fun toFinish(){
        // Leaving the screen depends on orderType: 1 opens the group-buy details for orderId, 5
        // closes the fast-payment screen, and every other value calls MyApp.jump with 1, clears
        // the activity stack and closes the ordering detail screen if it is open. This screen then
        // finishes in every case.
        if (orderType == 1) {
            startActivity(
                Intent(this, GroupBuyDetailsActivity::class.java)
                    .putExtra("orderID", orderId)
            )
        } else if (orderType == 5) {
            FastPaymentActivity.instence?.finish()

        } else {
            MyApp.instance.jump(this, 1)
            MyApp.instance?.clearActivity()
            if (OrderDetailDianCanActivity.instance != null)
                OrderDetailDianCanActivity.instance!!.finish()
        }
        finish()
    }
/**
 * Asks the server for the order's state once a payment has succeeded, and is the step that closes
 * this screen. Codes 0 and -1 call toFinish; code 1 opens the success page for orderType 3 and
 * calls toFinish otherwise. Any other code, a failed result or a null data field leaves the screen
 * open.
 */
fun checKShake(){
    // orderNumber wins whenever it is set; orderId from the intent is used only when no order
    // number was passed or created.
    val orderId1: String = if (orderNumber == "")
        orderId
    else
        orderNumber

    HttpManager.getRetrofit().checKShake(orderId1,"D")
        .compose(MyObservableTransformer())
        .subscribe(object : MyObserver<ResultBean<CheckShakeBean>>(null) {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(result: ResultBean<CheckShakeBean>) {
                val data = result.data
                if (result.isSuccess && data != null) {
                    LOG.E("返回的状态",data.code)
                    when(data.code){
                        0 -> {
                            toFinish()
                        }
                        -1 -> {
                            toFinish()
                        }
                        1 -> {
                            if(orderType==3){
                                // The success page gets the displayed total with a yuan sign in
                                // front, plus the same id that was checked.
                                startActivity(Intent(this@OrderPayActivity, OderpaysuccessActivity::class.java).putExtra("allPrice","\u00A5"+allPrice).putExtra("orderID", orderId1))
                                finish()
                            }else{
                                toFinish()
                            }
                        }
                    }
                }
            }

            override fun onFaild(error: String) {
                ToastUtils.showShort(error)
            }
        })
}


    /**
     * 卖家团购支付
     */
    @SuppressLint("SetTextI18n")
    private fun sellerTuangouPay(orderNumber: String) {
        // Pays a group-buy order; like the other seller calls it sends the order number, the
        // method as "1", "2" or "3", and voucherType.
        HttpManager.getRetrofit().sellerTuangouPay(orderNumber, type.toString(), voucherType)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<OrderBean?>>(this) {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(result: ResultBean<OrderBean?>) {
                    val data = result.data
                    if (result.isSuccess) {
                        // Alipay needs only orderInfo, copied into the existing order. WeChat
                        // needs the whole reply, so order is replaced. Wallet payments copy
                        // nothing, because message 10 treats type 3 as already paid.
                        if (type == 1) {
                            order?.orderInfo = data?.orderInfo
                        } else if (type == 2) {
                            order = data
                        }
                        handler.sendEmptyMessage(10)
                    } else
                        ToastUtils.showShort(result.message.toString())
                }

                override fun onFaild(error: String) {
                    ToastUtils.showShort(error)
                }
            })
    }

    /**
     * 外卖
     */
    @SuppressLint("SetTextI18n")
    private fun sellerWaiMaiPay(orderNumber: String) {
        // Also sends the orderType of the live DianCanActivity; the !! throws if that screen's
        // instance is null when this runs.
        HttpManager.getRetrofit().sellerWaiMaiPay(orderNumber, type.toString(), voucherType,
            DianCanActivity.instance!!.orderType)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<OrderBean?>>(this) {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(result: ResultBean<OrderBean?>) {
                    val data = result.data
                    if (result.isSuccess) {
                        if (type == 1) {
                            order?.orderInfo = data?.orderInfo
                        } else if (type == 2) {
                            order = data
                        }
                        handler.sendEmptyMessage(10)
                    } else
                        ToastUtils.showShort(result.message.toString())
                }

                override fun onFaild(error: String) {
                    ToastUtils.showShort(error)
                }
            })
    }

    /**
     * 卖家点餐支付
     */
    @SuppressLint("SetTextI18n")
    private fun sellerDiancanPay(orderNumber: String) {
        HttpManager.getRetrofit().sellerDiancanPay(orderNumber, type.toString(), voucherType)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<OrderBean?>>(this) {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(result: ResultBean<OrderBean?>) {
                    val data = result.data
                    if (result.isSuccess) {
                        // The "tab" preference holds a JSON StoreEntity whose table is keyed by
                        // store id; a successful dine-in payment removes this store's entry.
                        val s = SPUtil["tab", ""] as String
                        Log.e("tabdelect", s)
                        if (s.isNotEmpty()) {
                            var storeEntity = JSONObject.parseObject(s, StoreEntity::class.java)
                            if (storeEntity.table.containsKey(storeId)) {
                                // 2 * 60 * 60 * 1000 is 7,200,000 ms, two hours: entries at least
                                // that old are removed here, and the check after this removes the
                                // entry whatever its age, so after both checks the store's entry
                                // is gone.
                                if (System.currentTimeMillis() - storeEntity.table[storeId]!!.saveTime >= 2 * 60 * 60 * 1000) {
                                    storeEntity.table.remove(storeId)
                                    SPUtil.put("tab", JSONObject.toJSONString(storeEntity))
                                }
                            }
                            if (storeEntity.table.containsKey(storeId)) {
                                storeEntity.table.remove(storeId)
                                SPUtil.put("tab", JSONObject.toJSONString(storeEntity))
                            }
                        }
                        if (type == 1) {
                            order?.orderInfo = data?.orderInfo
                        } else if (type == 2) {
                            order = data
                        }
                        handler.sendEmptyMessage(10)
                    } else
                        ToastUtils.showShort(result.message.toString())
                }

                override fun onFaild(error: String) {
                    ToastUtils.showShort(error)
                }
            })
    }

    /**
     * 卖家点餐支付2
     */
    @SuppressLint("SetTextI18n")
    private fun sellerDiancanPay2(orderId: String) {
        // Same flow as sellerDiancanPay against the second dine-in endpoint, including the "tab"
        // cleanup for storeId.
        HttpManager.getRetrofit().sellerDiancanPay2(orderId, type.toString(), voucherType)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<OrderBean?>>(this) {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(result: ResultBean<OrderBean?>) {
                    val data = result.data
                    if (result.isSuccess) {
                        val s = SPUtil["tab", ""] as String
                        Log.e("tabdelect", s)
                        if (s.isNotEmpty()) {
                            var storeEntity = JSONObject.parseObject(s, StoreEntity::class.java)
                            if (storeEntity.table.containsKey(storeId)) {
                                if (System.currentTimeMillis() - storeEntity.table[storeId]!!.saveTime >= 2 * 60 * 60 * 1000) {
                                    storeEntity.table.remove(storeId)
                                    SPUtil.put("tab", JSONObject.toJSONString(storeEntity))
                                }
                            }
                            if (storeEntity.table.containsKey(storeId)) {
                                storeEntity.table.remove(storeId)
                                SPUtil.put("tab", JSONObject.toJSONString(storeEntity))
                            }
                        }
                        if (type == 1) {
                            order?.orderInfo = data?.orderInfo
                        } else if (type == 2) {
                            order = data
                        }
                        handler.sendEmptyMessage(10)
                    } else
                        ToastUtils.showShort(result.message.toString())
                }

                override fun onFaild(error: String) {
                    ToastUtils.showShort(error)
                }
            })
    }

    /**
     * 优惠买单
     */
    private fun sellerDiscountOrderPay(orderId: String) {

        // Pays the discount order whose number sellerDiscountOrderCreate stored in orderNumber.
        HttpManager.getRetrofit().sellerDiscountOrderPay(orderId, type.toString(), voucherType)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<OrderBean?>>(this) {
                override fun onSuccess(result: ResultBean<OrderBean?>) {
                    val data = result.data
                    if (result.isSuccess) {
                        if (type == 1) {
                            order?.orderInfo = data?.orderInfo
                        } else if (type == 2) {
                            order = data
                        }
                        handler.sendEmptyMessage(10)
                    } else
                        ToastUtils.showShort(result.message.toString())
                }

                override fun onFaild(error: String) {
                    ToastUtils.showShort(error)
                }
            })
    }
    /**
     * Builds the payment from the computed amounts instead of an order number: method, cash price,
     * a voucher flag ("1" for general, "2" otherwise), the voucher extra from the intent, and
     * storeId.
     */
    private fun quickPayOrder(){
        HttpManager.getRetrofit().quickPayOrder(type.toString(),price.toString(),if(voucherType=="0") "1" else "2",voucher.toString(),storeId)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<QuickpayBean>>(this) {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(result: ResultBean<QuickpayBean>) {
                    LOG.E("支付结果",result)
                    val data = result.data
                    if (result.isSuccess) {
                        if (type == 1) {
                            order?.orderInfo = data?.orderInfo
                        } else if (type == 2) {
                            // The reply is a QuickpayBean, not an OrderBean, so the WeChat fields
                            // are copied one by one into the existing order instead of replacing
                            // it.
                            order?.appid = data?.appid
                            order?.mch_id = data?.mch_id
                            order?.prepay_id = data?.prepay_id
                            order?.nonce_str = data?.nonce_str
                            order?.timestamp = data?.timestamp
                            order?.sign = data?.sign
                        }
                        handler.sendEmptyMessage(10)
                    } else
                        ToastUtils.showShort(result.message.toString())
                }

                override fun onFaild(error: String) {
                    ToastUtils.showShort(error)
                }
            })
    }

    /**
     * Store payment for qrType "4"; same reply handling as the seller calls.
     */
    private fun storePayOrder(orderId:String){
        HttpManager.getRetrofit().storePayOrder(orderId, type.toString(), voucherType)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<OrderBean?>>(this) {
                override fun onSuccess(result: ResultBean<OrderBean?>) {
                    val data = result.data
                    if (result.isSuccess) {
                        if (type == 1) {
                            order?.orderInfo = data?.orderInfo
                        } else if (type == 2) {
                            order = data
                        }
                        handler.sendEmptyMessage(10)
                    } else
                        ToastUtils.showShort(result.message.toString())
                }

                override fun onFaild(error: String) {
                    ToastUtils.showShort(error)
                }
            })
    }

    /**
     * Quick-pay order payment for qrType "3"; same reply handling as the seller calls.
     */
    private fun payQuickPayOrder(orderId:String){
        HttpManager.getRetrofit().payQuickPayOrderNew(orderId, type.toString(), voucherType)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<OrderBean?>>(this) {
                override fun onSuccess(result: ResultBean<OrderBean?>) {
                    val data = result.data
                    if (result.isSuccess) {
                        if (type == 1) {
                            order?.orderInfo = data?.orderInfo
                        } else if (type == 2) {
                            order = data
                        }
                        handler.sendEmptyMessage(10)
                    } else
                        ToastUtils.showShort(result.message.toString())
                }

                override fun onFaild(error: String) {
                    ToastUtils.showShort(error)
                }
            })
    }

    /**
     * 优惠购买订单创建
     */
    private fun sellerDiscountOrderCreate(discountID: String) {
        // Creates the discount order for storeId and discountID; it only stores the returned
        // number, and payment starts later when the user taps pay.
        HttpManager.getRetrofit().sellerDiscountOrderCreate(storeId, discountID)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<String?>>(this) {
                override fun onSuccess(result: ResultBean<String?>) {
                    if (result.isSuccess) {
                        // An empty or null number leaves orderNumber unchanged, so message 11 will
                        // refuse to pay.
                        if (!TextUtils.isEmpty(result.data))
                            orderNumber = result.data!!
                    } else
                        ToastUtils.showShort(result.message.toString())
                }

                override fun onFaild(error: String) {
                    ToastUtils.showShort(error)
                }
            })
    }

    /**
     * Verifies the wallet password on the server; only success posts message 11, which starts the
     * pay call for type 3.
     */
    private fun checkPaasword(passwd: String) {
        HttpManager.getRetrofit().checkPaasword(passwd).compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<Any?>>(this) {
                override fun onSuccess(result: ResultBean<Any?>) {
                    if (result.isSuccess) {
                        handler.sendEmptyMessage(11)
                    } else {
                        ToastUtils.showShort(result.message.toString())
                    }
                }

                override fun onFaild(error: String) {
                    ToastUtils.showShort(error)
                }
            })
    }

    /**
     * 获取普通优惠券数量
     */
    private fun myOrdinaryVoucher() {
        // First step of the balance chain started in init: general vouchers, then store-specific
        // vouchers, then wallet money, each step starting the next.
        HttpManager.getRetrofit().myOrdinaryVoucher()
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<String?>>(this) {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(result: ResultBean<String?>) {
                    val data = result.data
                    if (result.isSuccess && data != null) {
                        // The count arrives as text and may carry decimals, for example "3.0"
                        // becomes 3; a non-numeric value throws here.
                        availableVoucher = data.toDouble().toInt()
                        Log.e("ramon", "电子券：" + availableVoucher)
                        handler.sendEmptyMessage(12)
                    } else
                        ToastUtils.showShort(result.message.toString())
                    // Called on both success and failure so the rest of the chain still runs when
                    // the voucher count cannot be loaded.
                    myZYOrdinaryNum()
                }

                override fun onFaild(error: String) {
                    ToastUtils.showShort(error)
                    myZYOrdinaryNum()
                }
            })
    }

    /**
     * 获取指定店铺专用优惠券数量
     */
    private fun myZYOrdinaryNum() {
        // Loads the store-specific voucher balance for storeId and moves on to the wallet balance.
        biz.getZhuanyongquan(storeId, object : MyCallBack(this) {
            override fun onSuccess(data: JsonElement?) {
                Log.e("ramon", "专用券： $data")
                // data.toString() is "null" both for a Kotlin null and for a JSON null, so one
                // comparison covers both.
                if ("null" != data.toString()) {
                    var bean: VoucherBean? = null
                    // If several entries match storeId, the last one in the list wins.
                    for (voucherBean in GsonUtil.parseJsonArrayWithGson(data.toString(), VoucherBean::class.java)) {
                        Log.e("ramon", "当前ID：" + storeId)
                        Log.e("ramon", "券ID：" + voucherBean.storeId)
                        if (storeId == voucherBean.storeId.toString()) {
                            bean = voucherBean
                        }
                    }
                    // With no match or no money value, zyVoucherNumber keeps its previous value,
                    // "0" at first.
                    if (bean?.money != null) {
                        zyVoucherNumber = bean.money!!
                        tvSpecialVoucherNum.text = zyVoucherNumber
                    }
                }
                // Runs even when no voucher data came back, so the wallet balance is always
                // requested.
                getMyMoney()
            }
        })
    }

    /**
     * Last step of the chain: stores the wallet balance on the user, shows it to two decimals in
     * the pay list and recomputes the totals.
     */
    private fun getMyMoney() {
        biz.getMyMoney(object : MyCallBack(this) {
            override fun onSuccess(data: JsonElement?) {
                super.onSuccess(data)
                Log.e("ramon", "我的零钱： $data")
                val money = data.toString()
                if (data != null) {
                    MyApp.userBean?.money = money.toDouble()
                    // The adapter receives the balance already formatted by AppUtils.forTwo and is
                    // redrawn so the wallet row shows it.
                    payAdapter?.setMoney(AppUtils.forTwo(money.toDouble()).toString())
                    payAdapter?.notifyDataSetChanged()
                }
                // Called whether or not a balance arrived, so the totals are refreshed at the end
                // of the chain.
                setMoney()
            }
        })
    }

    /**
     * Order id from the intent; checKShake uses it only when orderNumber is empty, and toFinish
     * passes it to the group-buy details screen.
     */
    var orderId = ""
    /**
     * Fills the store picture, order id and store name for the given order number, then recomputes
     * the totals; a failed request is ignored.
     */
    private fun mallInfo(number: String) {
        HttpManager.getRetrofit().getPayMallInfo(number)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<PayMallInfoEntity>>(null) {
                override fun onSuccess(t: ResultBean<PayMallInfoEntity>) {
                    val data = t.data
                    if (t.isSuccess) {
                        if (data != null) {
                            ImageLoader.loadImgNotype(this@OrderPayActivity, ivMallImg, data.storePicture)
                            tvOrderNo.text = "订单编号：" + data.orderId
                            tvMNallName.text = data.storeName.toString()
                        }
                        setMoney()
                    } else {
                        ToastUtils.showShort(t.message.toString())
                    }
                }

                override fun onFaild(error: String) {

                }
            })
    }

    companion object {

        /**
         * Points at the live screen from init until onDestroy, so other code can reach it while it
         * is open.
         */
        var instence: OrderPayActivity? = null
    }
    /**
     * Empty unless the intent passes "qrtype"; when set, it picks the payment endpoint in message
     * 11 and makes payment success close this screen.
     */
    var qrType = ""
    private var orderNumber = ""
    /**
     * Each extra is read inside its own try because assigning a missing (null) string extra to a
     * non-null field throws; the field then keeps its default. The price extra is read outside any
     * try, so it must be present.
     */
    override fun init() {
        setToolbar("支付订单")
        instence = this@OrderPayActivity
        orderPrice = intent.getStringExtra("price")
        LOG.E("价格", orderPrice)
        try {
            qrType = intent.getStringExtra("qrtype")
        }catch (e:Exception){
            qrType=""
        }

        try {
            // The voucher extra is text that may carry decimals, for example "2.0" becomes 2; a
            // missing or non-numeric value leaves voucher at 0.
            voucher = intent.getStringExtra("voucher").toDouble().toInt()
        } catch (e: Exception) {

        }
        try {
            orderType = intent.getIntExtra("orderType", 0)
            // Only discount orders (orderType 4) read the "id" extra, which
            // sellerDiscountOrderCreate needs.
            if (orderType == 4) {
                discountID = intent.getStringExtra("id")
            }
        } catch (e: Exception) {

        }
        try {
            orderNumber = intent.getStringExtra("orderNumber")

        } catch (e: Exception) {

        }
        try {
            storeId = intent.getStringExtra("storeId")
        } catch (e: Exception) {
        }
        try {
            orderId = intent.getStringExtra("orderId")
            LOG.E("订单id",orderId)
        } catch (e: Exception) {
        }

        // Gives Alipay replies an object to write orderInfo into, because they copy into order
        // instead of replacing it.
        if (order == null){
            order = OrderBean()
        }
        rvPays.isNestedScrollingEnabled = false
        rvPays.layoutManager = LinearLayoutManager(this)
        // Builds one row per payment method, so list position p maps to type p + 1 in the click
        // listener.
        for (i in imgs.indices) {//循环从数组中取数据
            val pay = PayBean()
            pay.img = imgs[i]
            pay.name = names[i]
            payList.add(pay)
        }

        payAdapter = SelectPayAdapter(this, payList)
        rvPays.adapter = payAdapter
        payAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {
                // A different row sets type at once; the adapter only moves the highlight.
                type = position + 1
                payAdapter?.setIndex(position)
                payAdapter?.notifyDataSetChanged()
            }
        })

        // Discount orders get their order number from the server here; the other kinds bring
        // theirs in the intent.
        if (orderType == 4) {
            //优惠买单支付时，先生成订单
            sellerDiscountOrderCreate(discountID)
        }
        // Starts the voucher and balance chain that ends in setMoney.
        myOrdinaryVoucher()
        // Shown until myZYOrdinaryNum returns a store balance.
        tvSpecialVoucherNum.text = "0"

        tvPay.setOnClickListener(this)
        linCheck1.setOnClickListener(this)
        linCheck2.setOnClickListener(this)
    }

    /**
     * Clears the static reference so nothing keeps a destroyed screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        instence = null
    }

    override fun layoutID(): Int = R.layout.activity_order_pay

    /**
     * The two voucher rows set voucherType and recompute the totals; the pay button checks the
     * amount and then starts payment.
     */
    @SuppressLint("SetTextI18n")
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.linCheck1 -> {
                voucherType = "1"
                check(voucherType)
            }
            R.id.linCheck2 -> {
                voucherType = "0"
                check(voucherType)
            }
            R.id.tvPay -> {
                val usevoucher = availableVoucher
                val vouchers = voucher
                // Alipay and WeChat are refused for amounts below one cent, so a zero-cost order
                // can only be paid from the wallet.
                if (price < 0.01 && type != 3) {
                    ToastUtils.showShort("0元订单请选择余额支付")
                    return
                }
                when (type) {
                    3 -> {
                        // Only an explicit false (no payment password set) sends the user to set
                        // one; a null user or flag goes on to the password screen.
                        if (MyApp.userBean?.isPayment == false) {
                            ToastUtils.showShort("请先设置支付密码")
                            startActivity(Intent(this@OrderPayActivity, ChangePaymentActivity::class.java))
                        } else {
                            // Request code 0 ties the password screen's reply to the branch in
                            // onActivityResult.
                            startActivityForResult(Intent(this@OrderPayActivity, PasswdActivity::class.java).putExtra("index", 0), 0)
                        }

                    }
                    else -> {
                        // Alipay and WeChat skip the password step and go straight to the server
                        // pay call.
                        handler.sendEmptyMessage(11)
                    }
                }
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A closed password screen without a result intent is ignored, so nothing is paid.
        if (data == null) {
            return
        }
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    0 -> {
                        // An empty password is dropped here; a non-empty one is checked by the
                        // server before message 11 pays.
                        val pwd = data.getStringExtra("pwd")
                        if (!TextUtils.isEmpty(pwd))
                            checkPaasword(pwd)
                    }
                }
            }
            Activity.RESULT_CANCELED -> {
            }
        }
    }


}
