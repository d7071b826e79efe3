/*
 * Lets a user pay a seller an amount, optionally paying part of it with special or general
 * electronic vouchers, and choose WeChat, Alipay or the account balance as the payment method.
 * initView sets up the screen and starts three requests that fill in the balance and both voucher
 * balances. The two voucher rows and two text watchers keep payMoney, voucherMoney, voucherType
 * and payType in step with the inputs. The pay button opens OrderPayActivity; a password returned
 * through onActivityResult goes to checkPaasword, then quickPayOrder places the order from the
 * stored fields, and handler message 2 starts the chosen payment. choosePosition and payType must
 * stay paired (0 with "2", 1 with "1", 2 with "3"), because the order uses payType while the
 * dispatch after it uses choosePosition.
 */
package com.dream.cy.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.os.Message
import android.support.annotation.RequiresApi
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.BaseRecycleAdapter
import com.dream.cy.base.MyBaseActivity
import com.dream.cy.bean.QuickpayBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.custom.UserDialog
import com.dream.cy.http.HttpManager
import com.dream.cy.http.HttpUrls
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.EditTextUtil
import com.dream.cy.utils.LOG
import com.tencent.mm.opensdk.modelpay.PayReq

import java.math.BigDecimal
import java.util.ArrayList
import java.util.regex.Pattern

/**
 * Order data lives in fields rather than being read from the views at pay time: quickPayOrder
 * sends only payType, payMoney, voucherType, voucherMoney and sellerId.
 */
class FastPaymentActivity : MyBaseActivity() {
    private var payTypeAdapter: BaseRecycleAdapter<VH>? = null
    /**
     * Index of the selected payment row in types; it defaults to 2, the balance row, which matches
     * the default payType "3".
     */
    private var choosePosition = 2
    /**
     * Row labels; null until getType runs from the balance reply.
     */
    private var types: ArrayList<String>? = null
    /**
     * Balance rounded half-up to two places, so a server value of "12.345" becomes 12.35; null
     * until myMoney succeeds.
     */
    private var curMoney: Double? = null
    /**
     * Integer part of curMoney, for example 12 for 12.35.
     */
    private var smallMoney: Int = 0
    private var bannerImg = ""
    /**
     * Kept as the server's string; the general row parses it with BigDecimal, and an empty string
     * counts as 0.
     */
    private var voucher = "" //代金券余额
    /**
     * Handled the same way as voucher, but used by the special row.
     */
    private var zyVoucherNumber = ""//专用电子券
    /**
     * Integer part of the cash amount sent to quickPayOrder; BigDecimal.toInt drops the fraction,
     * so "12.75" gives 12.
     */
    private var payMoney: Int = 0
    /**
     * Integer part of the voucher amount sent with the order; it is capped at the selected voucher
     * balance only when a voucher row is clicked.
     */
    private var voucherMoney: Int = 0
    /**
     * Balance of the selected voucher kind, set again on each row click.
     */
    private var getvoucherMoney: Int = 0
    /**
     * Order code for the payment method: "2" WeChat, "1" Alipay, "3" balance, set from the row
     * position in onItemClickListener.
     */
    private var payType = "3"
    /**
     * "2" for the special voucher row, "1" for the general one.
     */
    private var voucherType = "2"
    /**
     * Taken from the launching intent and sent as the store of the order.
     */
    private var sellerId = ""
    fun getChoosePosition(): Int {
        return choosePosition
    }

    fun setChoosePosition(choosePosition: Int) {
        this.choosePosition = choosePosition
    }

    fun getCurMoney(): Double? {
        return curMoney
    }

    fun setCurMoney(curMoney: Double?) {
        this.curMoney = curMoney
    }

    fun getVoucher(): String {
        return voucher
    }

    fun setVoucher(voucher: String) {
        this.voucher = voucher
    }

    fun getZyVoucherNumber(): String {
        return zyVoucherNumber
    }

    fun setZyVoucherNumber(zyVoucherNumber: String) {
        this.zyVoucherNumber = zyVoucherNumber
    }

    fun getSmallMoney(): Int {
        return smallMoney
    }

    fun setSmallMoney(smallMoney: Int) {
        this.smallMoney = smallMoney
    }

    fun getPayMoney(): Int {
        return payMoney
    }

    fun setPayMoney(payMoney: Int) {
        this.payMoney = payMoney
    }

    fun getVoucherMoney(): Int {
        return voucherMoney
    }

    fun setVoucherMoney(voucherMoney: Int) {
        this.voucherMoney = voucherMoney
    }

    fun getGetvoucherMoney(): Int {
        return getvoucherMoney
    }

    fun setGetvoucherMoney(getvoucherMoney: Int) {
        this.getvoucherMoney = getvoucherMoney
    }

    /**
     * Holds one payment row: its label, the selection marker, and the container whose background
     * shows the selection.
     */
    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        var tv_money: TextView
        var tv_circle: TextView
        var llPaytype: LinearLayout

        init {
            tv_money = view.findViewById(R.id.tv_money)
            tv_circle = view.findViewById(R.id.tv_circle)
            llPaytype = view.findViewById(R.id.llPaytype)
        }


    }

    override fun setContextView() {
        setView(R.layout.activity_fast_payment)
    }

    companion object {
        /**
         * Points at this activity from initView until onDestroy, and is null at other times.
         */
        var instence: FastPaymentActivity? = null


    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared so the static reference does not outlive the screen.
        instence = null
    }

    @SuppressLint("WrongConstant")
    @RequiresApi(Build.VERSION_CODES.O)
    override fun initView(view: View) {
        setTitle("快捷支付")
        setBack()
        instence = this
        findViewById<TextView>(R.id.tvMoney1).text = HttpUrls.RMB.toString()
        findViewById<TextView>(R.id.tvMoney2).text = HttpUrls.RMB.toString()
        // The three requests run side by side and fill fields and labels as their replies arrive,
        // so a voucher row clicked before its reply reads the empty balance as 0.
        myMoney()
        myOrdinaryVoucher()
        myZYOrdinaryNum()
        // The banner is loaded only when a non-empty image URL was passed.
        bannerImg = intent.getStringExtra("bannerImg")
        sellerId=intent.getStringExtra("sellerId")
        findViewById<TextView>(R.id.tv_sellname).text = intent.getStringExtra("sellName")
        if (bannerImg != "") {
            Glide.with(this).load(bannerImg).into(findViewById<ImageView>(R.id.img_banner))
        }

        var dialog: Dialog? = null
        findViewById<LinearLayout>(R.id.ll_Special).setOnClickListener {
            voucherType = "2"
            findViewById<LinearLayout>(R.id.ll_Special).background = resources.getDrawable(R.drawable.shape_5_orage)
            findViewById<LinearLayout>(R.id.ll_General).background = ColorDrawable(Color.parseColor("#ffffff"))
            findViewById<TextView>(R.id.Specialcircle).visibility = View.VISIBLE
            findViewById<TextView>(R.id.Generalcircle).visibility = View.INVISIBLE
            // An empty special balance counts as 0; BigDecimal.toInt keeps only the integer part,
            // so "30.80" gives 30.
            setGetvoucherMoney(if (TextUtils.isEmpty(getZyVoucherNumber())) 0 else BigDecimal(getZyVoucherNumber()).toInt())
            if (delayRun != null) {   //每次点击文本框都移除延迟任务
                delhandler.removeCallbacks(delayRun)
            }
            // Only a numeric voucher entry is checked against the balance; otherwise payMoney and
            // voucherMoney stay as the text watchers left them.
            if (voucherIsNumber()) {
                if (getGetvoucherMoney() < BigDecimal(findViewById<EditText>(R.id.etVoucher).text.toString()).toInt()) {
                    //电子券不足弹出框
                    dialog = UserDialog().nocoupon(this)
                    // The voucher shortfall moves to the cash amount: with payMoney 100,
                    // voucherMoney 50 and a balance of 30, payMoney becomes 120 and voucherMoney
                    // 30. A second click adds nothing, because voucherMoney already equals the
                    // balance.
                    setPayMoney(getPayMoney() + (getVoucherMoney() - getGetvoucherMoney()))
                    setVoucherMoney(getGetvoucherMoney())
                } else {
                    // When the balance covers the voucher, both amounts are read back from the
                    // fields, which undoes any shortfall moved earlier.
                    if (!TextUtils.isEmpty(findViewById<EditText>(R.id.etPaymoney).text.toString())) {
                        setPayMoney(BigDecimal(findViewById<EditText>(R.id.etPaymoney).text.toString()).toInt())
                    } else {
                        setPayMoney(0)
                    }
                    setVoucherMoney(BigDecimal(findViewById<EditText>(R.id.etVoucher).text.toString()).toInt())
                }
                // Reschedules delayRun 800 ms later; removing it first leaves only one pending.
                delhandler.postDelayed(delayRun, 800)//延迟时间
            }
        }
        findViewById<LinearLayout>(R.id.ll_General).setOnClickListener {
            voucherType = "1"
            findViewById<LinearLayout>(R.id.ll_General).background = resources.getDrawable(R.drawable.shape_5_orage)
            findViewById<LinearLayout>(R.id.ll_Special).background = ColorDrawable(Color.parseColor("#ffffff"))
            findViewById<TextView>(R.id.Generalcircle).visibility = View.VISIBLE
            findViewById<TextView>(R.id.Specialcircle).visibility = View.INVISIBLE
            LOG.E("通用电子券",getVoucher())
            // Same rule as the special row, but against the general voucher balance.
            setGetvoucherMoney(if (TextUtils.isEmpty(getVoucher())) 0 else BigDecimal(getVoucher()).toInt())
            if (delayRun != null) {   //每次点击文本框都移除延迟任务
                delhandler.removeCallbacks(delayRun)
            }
            if (voucherIsNumber()) {
                if (getGetvoucherMoney() < BigDecimal(findViewById<EditText>(R.id.etVoucher).text.toString()).toInt()) {
                    //通用电子券弹出框
                    dialog = UserDialog().nocoupon(this)
                    // Same shift as the special row: the part of voucherMoney above the general
                    // balance is added to payMoney.
                    setPayMoney(getPayMoney() + (getVoucherMoney() - getGetvoucherMoney()))
                    setVoucherMoney(getGetvoucherMoney())
                } else {
                    // As in the special row, an empty amount field resets payMoney to 0 here.
                    if (!TextUtils.isEmpty(findViewById<EditText>(R.id.etPaymoney).text.toString())) {
                        setPayMoney(BigDecimal(findViewById<EditText>(R.id.etPaymoney).text.toString()).toInt())
                    } else {
                        setPayMoney(0)
                    }
                    setVoucherMoney(BigDecimal(findViewById<EditText>(R.id.etVoucher).text.toString()).toInt())
                }
                delhandler.postDelayed(delayRun, 800)//延迟时间
            }
        }
        findViewById<RecyclerView>(R.id.recycle).layoutManager = object : LinearLayoutManager(this) {          //重写linearlayoutmanager的canScrollVertically()禁止滑动
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        payTypeAdapter = BaseRecycleAdapter(this)
        payTypeAdapter!!.setCallBack(object :
            BaseRecycleAdapter.AdapterCallBack<VH> {
            override fun bindData(vh: VH?, position: Int) {
                // Reads types, which exists only after myMoney has succeeded and called getType.
                vh!!.tv_money.text = types!!.get(position).toString()
                // Only the row at choosePosition is highlighted, so notifyDataSetChanged after a
                // tap moves the marker.
                if (position == getChoosePosition()) {
                    vh?.llPaytype?.background = resources.getDrawable(R.drawable.shape_5_orage)
                    vh?.tv_circle?.visibility = View.VISIBLE
                } else {
                    vh?.llPaytype?.background = ColorDrawable(Color.parseColor("#ffffff"))
                    vh?.tv_circle?.visibility = View.INVISIBLE
                }
            }

            override fun bindVh(parent: ViewGroup?): VH {
                val view = LayoutInflater.from(this@FastPaymentActivity)
                    .inflate(
                        R.layout.pay_type_layout,
                        parent,
                        false
                    )
                return VH(view)
            }

            override fun onItemClickListener(position: Int) {
                // A method can be chosen only once a cash amount is entered; taps while the amount
                // is empty keep the previous choice.
                if (!TextUtils.isEmpty(findViewById<EditText>(R.id.etPaymoney).text.toString())) {
                    setChoosePosition(position)
                    // Maps the row order from getType to order codes: the WeChat row 0 gives "2",
                    // the Alipay row 1 gives "1", and the balance row 2 gives "3".
                    when (getChoosePosition().toString()) {
                        "0" -> {
                            payType = "2"
                        }
                        "1" -> {
                            payType = "1"
                        }
                        "2" -> {
                            payType = "3"
                        }
                        else -> {
                        }
                    }
                    payTypeAdapter!!.notifyDataSetChanged()
                }
            }
        })
        findViewById<RecyclerView>(R.id.recycle).adapter = payTypeAdapter
        findViewById<EditText>(R.id.etPaymoney).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Reset first, so an empty or unfinished entry such as "12." leaves payMoney at 0.
                setPayMoney(0)
                delhandler.removeCallbacks(delayRun) //每次点击文本框都移除延迟任务
                EditTextUtil.keepTwoDecimals(findViewById(R.id.etPaymoney), 8)
                // Only text that starts with digits and does not end in "." is parsed; "12.5" sets
                // payMoney to 12.
                if (!TextUtils.isEmpty(s) && !s.toString()
                        .endsWith(".", true) && Pattern.compile("[0-9]+.*[0-9]*")
                        .matcher(s.toString()).matches()
                ) {
                    setPayMoney(BigDecimal(s.toString()).toInt())
                }
                // On every cash edit the voucher amount is read again from its field without a
                // cap; only the voucher row clicks apply the balance cap.
                setVoucherMoney(if (!voucherIsNumber()) 0 else BigDecimal(
                    findViewById<EditText>(R.id.etVoucher).text.toString()
                ).toInt())
                delhandler.postDelayed(delayRun, 800)//延迟时间
            }

        })
        findViewById<EditText>(R.id.etVoucher).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Starts from 0, so a cleared voucher field sends no voucher.
                setVoucherMoney(0)
                // Cash is read again from its field, which drops any shortfall that a row click
                // added to payMoney.
                if (!TextUtils.isEmpty(findViewById<EditText>(R.id.etPaymoney).text.toString())) {
                    setPayMoney(BigDecimal(findViewById<EditText>(R.id.etPaymoney).text.toString()).toInt())
                }
                delhandler.removeCallbacks(delayRun) //每次点击文本框都移除延迟任务
                if (!TextUtils.isEmpty(s) && !s.toString()
                        .endsWith(".", true) && Pattern.compile("[0-9]+.*[0-9]*")
                        .matcher(s.toString()).matches()
                ) {
                    setVoucherMoney(BigDecimal(s.toString()).toInt())
                }
                // voucherMoney ends with the value from this line, which uses the same pattern as
                // above but has no trailing-dot check; "5." parses to 5.
                setVoucherMoney(if (!voucherIsNumber()) 0 else BigDecimal(
                    findViewById<EditText>(R.id.etVoucher).text.toString()
                ).toInt())
                delhandler.postDelayed(delayRun, 800)//延迟时间
            }

        })

        findViewById<Button>(R.id.bt_pay).setOnClickListener {
            // Nothing happens while both fields are empty.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.etVoucher).text.toString()) && TextUtils.isEmpty(
                    findViewById<EditText>(R.id.etPaymoney).text.toString()
                )
            ) {
                return@setOnClickListener
            }
            // Passes the amounts as display text: cash "20" and voucher "5" give the price "20+5
            // 券", and an empty field shows as "0". The voucher extra is the raw field text, and
            // the stored payMoney and voucherMoney are not sent here.
            startActivity(Intent(getActivity(), OrderPayActivity::class.java)
                .putExtra("orderNumber", "1001").putExtra("orderType", 5)
                .putExtra(
                    "price", "${
                        if (TextUtils.isEmpty(findViewById<EditText>(R.id.etPaymoney).text)) "0" else findViewById<EditText>(
                            R.id.etPaymoney
                        ).text
                    }+${
                        if (TextUtils.isEmpty(findViewById<EditText>(R.id.etVoucher).text)) "0" else findViewById<EditText>(
                            R.id.etVoucher
                        ).text
                    } 券"
                ).putExtra("storeId", sellerId)
                .putExtra(
                    "voucher",
                    if (TextUtils.isEmpty(findViewById<EditText>(R.id.etVoucher).text)) "0" else findViewById<EditText>(
                        R.id.etVoucher
                    ).text.toString()
                ).putExtra("qrtype", "5")
            )
        }
    }

    /**
     * 输入变化后延迟执行的任务
     */
    private val delhandler = Handler()

    private val delayRun = Runnable {
    }

    /** Whether the voucher field holds a number that BigDecimal reads ("." alone does not). */
    private fun voucherIsNumber() = Pattern.compile("[0-9]+.*[0-9]*")
        .matcher(findViewById<EditText>(R.id.etVoucher).text.toString()).matches()

    /**
     * Rebuilds the labels on each call; the balance label includes curMoney, so this must run
     * after setCurMoney.
     */
    private fun getType(): ArrayList<String> {
        types = ArrayList()
        types?.add("微信支付")
        types?.add("支付宝支付")

        types?.add("零钱支付" + "(余额：${HttpUrls.RMB} $curMoney )")
        return types!!
    }

    /**
     * 余额
     */
    private fun myMoney() {
        HttpManager.getRetrofit().myMoney()
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<String?>>(null) {

                override fun onSuccess(t: ResultBean<String?>) {
                    // This local string shadows the field; the field itself is set through
                    // setCurMoney.
                    var curMoney = t.data
                    if (t.isSuccess) {
                        if (curMoney != null) {
                            LOG.E(
                                "curMoney2---",
                                BigDecimal("111111111111111111111").divide(BigDecimal("100"))
                            .setScale(2, BigDecimal.ROUND_HALF_UP).toString()
                            )
                            // Rounds half-up to two places, then stores the result as a Double.
                            setCurMoney(BigDecimal(curMoney).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble())
                            setSmallMoney(BigDecimal(getCurMoney()!!).toInt())
                            // The app-wide user money gets the unrounded server string.
                            MyApp.userBean?.money = curMoney.toDouble()
                            // The payment rows are created from this reply, after curMoney is set,
                            // so the balance label shows it.
                            payTypeAdapter!!.setSize(getType().size)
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

    /**
     * 通用电子券
     */
    private fun myOrdinaryVoucher() {
        HttpManager.getRetrofit().myOrdinaryVoucher()
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<String?>>(null) {

                override fun onSuccess(t: ResultBean<String?>) {
                    val voucher = t.data
                    if (t.isSuccess) {
                        if (voucher != null) {
                            // Stored as text; it is parsed only when the general row is clicked.
                            setVoucher(voucher!!)
                            findViewById<TextView>(R.id.tv_voucher).text =
                                "通用电子券（余额：${HttpUrls.RMB} ${getVoucher()} ）"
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

    /**
     * 指定用电子券数量
     */
    private fun myZYOrdinaryNum() {
        HttpManager.getRetrofit().myZYOrdinaryNum()
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<String?>>(null) {

                override fun onSuccess(t: ResultBean<String?>) {
                    val voucher = t.data
                    if (t.isSuccess) {
                        if (voucher != null) {
                            // Stored as text; it is parsed only when the special row is clicked.
                            setZyVoucherNumber(voucher!!)
                            findViewById<TextView>(R.id.tv_zyVoucherNumber).text =
                                "专用电子券（余额：${HttpUrls.RMB} ${getZyVoucherNumber()} ）"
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

    /**
     * Created as an activity field on the main thread, so messages sent from the Alipay worker
     * thread are handled on the UI thread, where finish and the toasts run.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                0 -> {
                    // Message 0 carries the Alipay result; a result containing "9000" counts as
                    // success and closes the screen, and anything else only shows a failure toast.
                    if (msg.obj.toString().contains("9000")) {
                        ToastUtils.showShort("支付成功")
                        finish()
                    } else {
                        ToastUtils.showShort("支付失败")
                    }
                }
                1 -> {

                }
                // Message 2 follows a placed order, and choosePosition picks the route: 0 goes to
                // WeChat, 1 goes to Alipay with the order string, and any other value (the balance
                // row) is reported as paid and closes the screen.
                2 -> {
                    // If order is null, for example after a WeChat reply with no data, nothing
                    // happens.
                    order?.let {
                        when (choosePosition) {
                            0 -> {
                                wechatPay(it)
                            }
                            1 -> {
                                if (it.orderInfo != null) toAliPay(it.orderInfo!!) else ToastUtils.showShort("支付失败")
                            }
                            else -> {
                                ToastUtils.showShort("支付成功")
                                finish()
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * 支付宝支付
     */
    fun toAliPay(orderInfo: String) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and hands its
        // result back as message 0.
        val runnable = Runnable {
            val pay = PayTask(this@FastPaymentActivity)
            val result = pay.pay(orderInfo, true);
            val msg = Message()
            msg.what = 0
            msg.obj = result
            handler.sendMessage(msg)
        }

        Thread(runnable).start()
    }

    /**
     * 微信购买
     */
    fun wechatPay(quickpayBean: QuickpayBean) {
        // Copies the server-signed prepay fields; packageValue is the fixed value that the WeChat
        // SDK expects for app payments.
        val req = PayReq()
        req.appId = quickpayBean.appid
        req.partnerId = quickpayBean.mch_id
        req.prepayId = quickpayBean.prepay_id
        req.nonceStr = quickpayBean.nonce_str
        req.timeStamp = quickpayBean.timestamp
        req.packageValue = "Sign=WXPay"
        req.sign = quickpayBean.sign
        req.extData = "app data" // optional
        // With no API instance, nothing is sent and no error is shown.
        MyApp.api?.sendReq(req)
    }

    /**
     *验证支付密码
     */
    private fun checkPaasword(passwd: String) {
        HttpManager.getRetrofit().checkPaasword(passwd)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<Any?>>(this) {
                // Only a confirmed password leads to quickPayOrder; a rejected one shows the
                // server message.
                override fun onSuccess(t: ResultBean<Any?>) {
                    //跳转支付
                    if (t.isSuccess) {
                        quickPayOrder()
                    } else {
                        ToastUtils.showShort(t.message.toString())
                    }
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        // Request code 0 with RESULT_OK carries the entered password under "pwd"; an empty
        // password is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {//输入密码成功
            val result = data.getStringExtra("pwd")
            if (!TextUtils.isEmpty(result)) {
                checkPaasword(result)
            }
        }
    }

    //发送订单后，进行支付
    private var order: QuickpayBean? = null

    /**
     * 快捷支付下单，成功后发起支付
     */
    private fun quickPayOrder() {
        // Sends the stored fields rather than the field texts, so payMoney and voucherMoney are
        // the integer parts computed by the watchers and row clicks.
        HttpManager.getRetrofit().quickPayOrder(
            payType,
            payMoney.toString(), voucherType, voucherMoney.toString(), sellerId
        )
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<QuickpayBean?>>(this) {
                override fun onSuccess(t: ResultBean<QuickpayBean?>) {
                    LOG.E("支付结果",t)
                    val quickpayBean = t.data
                    if (t.isSuccess) {
                        // For Alipay only orderInfo is kept, and for WeChat the whole reply
                        // replaces order. For balance, order stays an empty bean, which message 2
                        // treats as paid.
                        order = QuickpayBean()
                        if (payType == "1") {
                            order?.orderInfo = quickpayBean?.orderInfo//支付宝
                        } else if (payType == "2") {
                            order = quickpayBean//微信
                        }
                        // Payment starts through handler message 2, which picks the route by
                        // choosePosition.
                        handler.sendEmptyMessage(2)
                    } else {
                        ToastUtils.showShort(t.message.toString())
                    }
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
            })
    }
}
