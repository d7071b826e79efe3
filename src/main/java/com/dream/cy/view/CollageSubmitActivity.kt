/*
 * Drives the checkout screen for an existing group-buy order: it loads the order by `orderId`,
 * fills the layout, lets the user pick a payment method and voucher type, and submits payment.
 * Loading the order triggers a chain of three balance requests: general voucher, then dedicated
 * voucher, then wallet. Each step starts the next whether it succeeds or fails, and the chain ends
 * by refreshing the price labels through `chooseVoucherType`. Submitting goes through
 * `payCollage`, which hands the server reply to Alipay, WeChat Pay or the success screen. The
 * selections made in the UI live in `payTypeNum`, `voucherTypeNum` and `addressBean`, and
 * `payCollage` reads them when it sends the order.
 */
package com.dream.cy.view

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.base.MyBaseActivity
import com.dream.cy.bean.AddressBean
import com.dream.cy.bean.CollageDetailsEntity
import com.dream.cy.bean.CollageOrderNotEndEntity
import com.dream.cy.bean.NewSellerGoodsDetailsEntity
import com.dream.cy.bean.OrderBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.VoucherBean
import com.dream.cy.card.CardView
import com.dream.cy.http.HttpManager
import com.dream.cy.http.HttpUrls
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.ImageLoader
import com.dream.cy.utils.LOG
import com.dream.cy.utils.PersonUtils
import com.valtevio.utilslib.weight.RCImageView
import com.tencent.mm.opensdk.modelpay.PayReq
import java.math.BigDecimal

class CollageSubmitActivity : MyBaseActivity() {
    /**
     * Holds the server order reply for the Alipay and WeChat branches of `payCollage`.
     */
    private var order: OrderBean? = null
    /**
     * `payType` is the index into `paytypeIcon` (0 WeChat, 1 Alipay, 2 wallet), used only to
     * highlight an icon.
     */
    var payType = 0//支付方式 分别为微信、支付宝、余额
    /**
     * Server payment code sent by `payCollage`: 2 WeChat, 1 Alipay, 3 wallet. It defaults to
     * WeChat to match `payType` 0.
     */
    var payTypeNum = 2
    /**
     * Icons in the same order as the `payType` indexes, filled in `init`.
     */
    var paytypeIcon: Array<ImageView>? = null

    var voucherType = 0//优惠券类型 0是专用券 1是通用券
    var isChooseAddress = false//是否选择了地址，如果商品需要寄送则是必须要选择地址的
    /**
     * Voucher code sent to the server: 1 for the dedicated voucher (`voucherType` 0) and 0 for the
     * general voucher (`voucherType` 1).
     */
    var voucherTypeNum = 1   //提交订单时传给后台的券类型参数

    var sellerGoodsEntity: CollageDetailsEntity? = null
    var storeId: String? = null
    /**
     * Icons indexed by `voucherType`: the dedicated voucher first, then the general voucher.
     */
    var voucherTypeIcon: Array<ImageView>? = null
    /**
     * Request code for the address picker. The password screen uses request code 0, so
     * `onActivityResult` tells the two apart by this value.
     */
    private val RESULT_ADDRESS_CODE = 100
    var addressBean: AddressBean? = null
    var sku: NewSellerGoodsDetailsEntity.SkuListBean? = null
    var ZYVourvher = "0"
    var orderId = ""
    /**
     * General-voucher balance, truncated to a whole number in `myOrdinaryVoucher`.
     */
    var availableVoucher = 0
    /**
     * Order details from `getOrderDetails`. The screen setup and the price logic read it and skip
     * their work while it is null.
     */
    var mDetails: CollageOrderNotEndEntity? = null

    override fun setContextView() {
        setView(R.layout.activity_collage_submit)
    }

    override fun initView(view: View) {
        setTitle("示例商城拼团活动")
        setBack()
        // Exposes the live screen through the companion object until `onDestroy` clears it.
        instence = this
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        instence = null
    }

    fun init() {
        // A missing or mismatched "sku" extra throws inside the `try` and is ignored, which leaves
        // `sku` null.
        try {
            sku = intent.getSerializableExtra("sku") as NewSellerGoodsDetailsEntity.SkuListBean
        } catch (e: Exception) {
        }
        orderId = intent.getStringExtra("orderId")
        // Starts the asynchronous load. Its success callback runs `setData`, which starts the
        // balance chain.
        getOrderDetails()
        // The array order must match the `payType` indexes used by `choosePayType`.
        paytypeIcon = arrayOf(findViewById(R.id.ivWxChoose),
                findViewById(R.id.ivAlipayChoose),
                findViewById(R.id.ivWalletChoose))
        voucherTypeIcon = arrayOf(findViewById(R.id.ivZYChoose),
                findViewById(R.id.ivNormalChoose))
        findViewById<LinearLayout>(R.id.tvCollageChooseAddress).setOnClickListener {
            // The "resultFlag" extra tells the address screen to return a pick. The pick comes
            // back to `onActivityResult` under `RESULT_ADDRESS_CODE`.
            startActivityForResult(Intent(this@CollageSubmitActivity, AddressActivity::class.java)
                    .putExtra("resultFlag", 2), RESULT_ADDRESS_CODE)
        }
        //点击微信
        findViewById<RelativeLayout>(R.id.rlWxpay).setOnClickListener {
            // Each payment row sets both the icon index and the server code, and the two must stay
            // paired.
            payType = 0
            payTypeNum = 2
            choosePayType()

        }
        //点击支付宝
        findViewById<RelativeLayout>(R.id.rlAlipay).setOnClickListener {
            payType = 1
            payTypeNum = 1
            choosePayType()

        }
        //点击零钱支付
        findViewById<RelativeLayout>(R.id.rlWalletPay).setOnClickListener {
            payType = 2
            payTypeNum = 3
            choosePayType()

        }

        //选中专用电子券
        findViewById<RelativeLayout>(R.id.rlZYPay).setOnClickListener {
            voucherType = 0
            voucherTypeNum = 1
            chooseVoucherType()
        }
        //选中通用优惠券
        findViewById<RelativeLayout>(R.id.rlNormalPay).setOnClickListener {
            voucherType = 1
            voucherTypeNum = 0
            chooseVoucherType()
        }
        //购买数量加
        findViewById<ImageView>(R.id.ivAdd).setOnClickListener {
            // The quantity is read back from the displayed text, so that text must always hold an
            // integer.
            val i = findViewById<TextView>(R.id.tvNum).text.toString().toInt() + 1
            findViewById<TextView>(R.id.tvNum).text = i.toString()
        }
        //购买数量减
        findViewById<ImageView>(R.id.ivSub).setOnClickListener {
            var i = findViewById<TextView>(R.id.tvNum).text.toString().toInt()
            // Keeps the displayed quantity at 1 or more.
            if (i == 1) {
                ToastUtils.showShort("不能再减了")
                return@setOnClickListener
            }
            i -= 1

            findViewById<TextView>(R.id.tvNum).text = i.toString()
        }
        //点击购买
        findViewById<TextView>(R.id.tvPay).setOnClickListener {

            sellerGoodsEntity?.isNewRetail

            // Because `&&` binds tighter than `||`, this passes for a virtual order (`orderType`
            // 3) or once any address has been picked.
            if (mDetails != null && mDetails!!.orderType == 3 || addressBean != null) {
                if (payTypeNum == 3) {
                    //点击支付提供输入法密码校验：除非确认尚未设置密码，否则执行下面
                    if (MyApp.userBean?.isPayment == null || MyApp.userBean?.isPayment!!) {
                        val flag = 3
                        val intent = Intent(this@CollageSubmitActivity, PasswdActivity::class.java)
                                .putExtra("index", flag)
                        // The password screen returns "pwd" under request code 0, and
                        // `onActivityResult` then calls `payCollage` with it.
                        startActivityForResult(intent, 0)
                    } else {
                        ToastUtils.showShort("请先设置支付密码")
                        startActivity(Intent(this@CollageSubmitActivity, ChangePaymentActivity::class.java))
                    }

                } else {
                    // WeChat and Alipay submit straight away with no password.
                    payCollage(null)
                }
            } else {
                ToastUtils.showShort("请先选择地址")
            }
        }
    }

    //设置数据
    fun setData() {
        // `storeId` feeds `myZYOrdinaryNum` later in the chain.
        storeId = mDetails?.storeId.toString()
        ImageLoader.loadImg(this, findViewById<RCImageView>(R.id.ivHead), mDetails?.mainImg)

        if (findViewById<TextView>(R.id.tvActiveName) != null) {
            findViewById<TextView>(R.id.tvActiveName).text = mDetails?.itemName.toString()
        }
        // This overwrites the quantity field with the order's own `buyNumber`.
        findViewById<TextView>(R.id.tvNum).text = mDetails?.buyNumber.toString()
        if (findViewById<TextView>(R.id.tvActivePrice) != null) {
            findViewById<TextView>(R.id.tvActivePrice).text = HttpUrls.RMB + mDetails?.sumPrice + "+" + mDetails?.sumVoucher + '券'
        }
        if (!TextUtils.isEmpty(mDetails?.skuOwnSpec)) {
            val buffer = StringBuffer()
            var i = 0
            // Example: a `skuOwnSpec` of {"color":"red","size":"L"} leaves
            // "color":"red","size":"L" between the braces. Splitting on commas and then colons and
            // stripping the quotes gives "red/L".
            val spec = getInsideString(mDetails?.skuOwnSpec!!, "{", "}", 0).split(",")
            spec.forEach {
                //取每组规格冒号后去掉引号的值，用"/"连接
                val str = it.split(":")
                LOG.E(str)
                // `substring(1, length - 1)` drops the first and last character, which are the
                // value's quotes.
                buffer.append(str[1].substring(1, str[1].length - 1))
                if (i < spec.size - 1) {
                    buffer.append("/")
                }
                i++
            }
            findViewById<TextView>(R.id.tvActiveSpec)?.text = buffer
            findViewById<TextView>(R.id.tvActiveSpec)?.visibility = View.VISIBLE

        } else {
            findViewById<TextView>(R.id.tvActiveSpec)?.visibility = View.GONE
        }
        myOrdinaryVoucher()
        //判断是否为新零售电子券，新零售电子券需要寄送地址
        //需要寄送就显示地址，不需要就不显示,订单需要单独启动这个布局
        if (mDetails != null) {
            // The `orderType` check below sets the address card's visibility again in both
            // branches, so its result is what the user sees.
            if (mDetails!!.isNewRetail != 1) {
                findViewById<CardView>(R.id.cdAddress).visibility = View.GONE
            }

            //判断是否为虚拟和通用优惠券
            if (mDetails!!.orderType == 3) {
                //虚拟卡券
                findViewById<CardView>(R.id.cdAddress).visibility = View.GONE
                // Virtual vouchers need no delivery, so the instructions from `message` are shown
                // instead of the address card.
                findViewById<LinearLayout>(R.id.llInstructions).visibility = View.VISIBLE
                findViewById<CardView>(R.id.cvInstructions).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvInstructions).text = "\t\t" + mDetails!!.message
            } else {
                //显示地址
                findViewById<CardView>(R.id.cdAddress).visibility = View.VISIBLE
                // Physical orders show the address card, which the pay button then requires to be
                // filled.
                findViewById<LinearLayout>(R.id.llInstructions).visibility = View.GONE
                findViewById<CardView>(R.id.cvInstructions).visibility = View.GONE
            }
        } else {
            //显示地址
            findViewById<CardView>(R.id.cdAddress).visibility = View.VISIBLE
            // This is the fallback layout when no details were loaded.
            findViewById<LinearLayout>(R.id.llInstructions).visibility = View.GONE
            findViewById<CardView>(R.id.cvInstructions).visibility = View.GONE
        }

    }


    //-------------------计算---------------------------//
    fun getInsideString(str: String, strStart: String, strEnd: String, ret: Int): String {
        // Returns the text between the first `strStart` and the first `strEnd`, with `ret` moving
        // the end index. It returns "" if either marker is missing. Example: "a{b}c" with "{", "}"
        // and 0 gives substring(2, 3) = "b".
        return if (str.indexOf(strStart, 0) < 0) {
            ""
        } else if (str.indexOf(strEnd, 0) < 0) {
            ""
        } else {
            str.substring(str.indexOf(strStart, 0) + strStart.length, str.indexOf(strEnd, 0) + ret)
        }
    }


    /**
     * Highlights only the icon whose index equals `payType` and clears the others.
     */
    fun choosePayType() {
        for (i in paytypeIcon!!.indices) {
            if (payType == i) {
                paytypeIcon!![i].setImageResource(R.mipmap.collage_paytype_click)
            } else {
                paytypeIcon!![i].setImageResource(R.mipmap.collage_paytype_unclick)
            }
        }
    }

    /**
     * Marks the selected voucher icon, then rewrites the price, voucher and postage labels from
     * `mDetails`.
     */
    fun chooseVoucherType() {
        for (i in voucherTypeIcon!!.indices) {
            if (voucherType == i) {
                voucherTypeIcon!![i].setImageResource(R.mipmap.collage_paytype_click)
            } else {
                voucherTypeIcon!![i].setImageResource(R.mipmap.collage_paytype_unclick)
            }
        }
        // The icons still update before this return, so a click before the details arrive changes
        // only the selection.
        if (mDetails == null) return
        //根据选择的券类型，判断余额是否大于需要支付的
        //判断余额充足
        if (voucherTypeNum == 0) {
            // General voucher: compares `availableVoucher` with the order's `activitiesVolume`.
            if (availableVoucher >= mDetails!!.activitiesVolume) {
                if (findViewById<TextView>(R.id.tvRealPay) != null) {
                    findViewById<TextView>(R.id.tvRealPay).text = HttpUrls.RMB + mDetails!!.sumPrice
                }

                if (findViewById<TextView>(R.id.tvVourch) != null) {
                    findViewById<TextView>(R.id.tvVourch).text = "+" + mDetails!!.sumVoucher + "劵"
                }
                if (findViewById<TextView>(R.id.tvPostage) != null)
                    findViewById<TextView>(R.id.tvPostage).text = "邮费：" + mDetails!!.postage + '元'
            } else {
                if (findViewById<TextView>(R.id.tvRealPay) != null) {
                    findViewById<TextView>(R.id.tvRealPay).text = HttpUrls.RMB + mDetails?.sumPrice
                }

                if (findViewById<TextView>(R.id.tvVourch) != null) {
                    findViewById<TextView>(R.id.tvVourch).text = "+" + mDetails?.sumVoucher + "劵"
                }
                if (findViewById<TextView>(R.id.tvPostage) != null)
                    findViewById<TextView>(R.id.tvPostage).text = "邮费：" + mDetails?.postage + '元'
            }


        } else {
            //判断专用余额充足
            if (ZYVourvher.toDouble() >= mDetails!!.activitiesVolume) {
                // Dedicated voucher: the string balance is parsed on each call. In every branch
                // the labels show `sumPrice`, `sumVoucher` and postage.
                if (findViewById<TextView>(R.id.tvRealPay) != null) {
                    findViewById<TextView>(R.id.tvRealPay).text = HttpUrls.RMB + mDetails!!.sumPrice
                }

                if (findViewById<TextView>(R.id.tvVourch) != null) {
                    findViewById<TextView>(R.id.tvVourch).text = "+" + mDetails!!.sumVoucher + "劵"
                }
                if (findViewById<TextView>(R.id.tvPostage) != null)
                    findViewById<TextView>(R.id.tvPostage).text = "邮费：" + mDetails!!.postage + '元'
            } else {
                if (findViewById<TextView>(R.id.tvRealPay) != null) {
                    findViewById<TextView>(R.id.tvRealPay).text = HttpUrls.RMB + mDetails!!.sumPrice
                }

                if (findViewById<TextView>(R.id.tvVourch) != null) {
                    findViewById<TextView>(R.id.tvVourch).text = "+" + mDetails!!.sumVoucher + "劵"
                }
                if (findViewById<TextView>(R.id.tvPostage) != null)
                    findViewById<TextView>(R.id.tvPostage).text = "邮费：" + mDetails!!.postage + '元'
            }
        }
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or empty results are ignored, so the previous address or payment state is
        // kept.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return
        }
        // A picked address enables the pay button's address check and replaces the "choose
        // address" prompt with the contact details.
        if (requestCode == RESULT_ADDRESS_CODE) {
            addressBean = data.getSerializableExtra("address") as AddressBean
            LOG.D("选中地址", addressBean)
            if (addressBean != null) {
                isChooseAddress = true
                findViewById<TextView>(R.id.tvChooseAddress).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.llAddress).visibility = View.VISIBLE
                findViewById<TextView>(R.id.llUserPhone).text = addressBean!!.phone.toString()
                findViewById<TextView>(R.id.llUserName).text = addressBean!!.linkman + PersonUtils.sex(addressBean!!.sex)
                findViewById<TextView>(R.id.llUserAddress).text = addressBean!!.address + addressBean!!.doorplate
            }
        } else if (requestCode == 0) {
            // Only a non-empty password starts the wallet payment.
            val pwd = data.getStringExtra("pwd")
            if (!TextUtils.isEmpty(pwd)) {
                payCollage(pwd)
            }
        }

    }

    /**
     * 获取订单详情
     */
    private fun getOrderDetails() {
        // Uses the `orderId` from the intent. On failure the screen stays unfilled and the balance
        // chain never starts.
        HttpManager.retrofit
                .collageOrderDetails(orderId)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<CollageOrderNotEndEntity>>(this@CollageSubmitActivity) {
                    public override fun onSuccess(entityResultBean: ResultBean<CollageOrderNotEndEntity>) {
                        LOG.E("订单详情", entityResultBean)
                        // Both a success flag and a non-null payload are needed before the screen
                        // is filled.
                        if (entityResultBean.isSuccess() && entityResultBean.data != null) {
                            mDetails = entityResultBean.data
                            setData()
                        } else {
                            ToastUtils.showShort(entityResultBean.message)
                        }
                    }

                    public override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    /**
     * 获取我的零钱
     */
    private fun myMoney() {
        // Last link of the balance chain, and the one that refreshes the price labels.
        HttpManager.retrofit.myMoney()
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<String>>(null) {
                    public override fun onSuccess(t: ResultBean<String>) {


                        val myMoney = t.data
                        if (t.isSuccess()) {
                            if (myMoney != null) {
                                // The balance is rounded half-up to 2 decimals, e.g. "3.456" shows
                                // as 3.46.
                                findViewById<TextView>(R.id.tvUserWallet).text = "零钱支付(余额：" + HttpUrls.RMB + BigDecimal(myMoney).setScale(2, BigDecimal.ROUND_HALF_UP) + ')'
                                // The labels are refreshed only when the wallet request succeeds
                                // with data, or in `onFaild`.
                                chooseVoucherType()
                            }
                        } else {
                            ToastUtils.showShort(t.message.toString())
                        }
                    }

                    public override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                        chooseVoucherType()
                    }
                })
    }

    //-----------------------------------------支付专项--------------------------//

    /**
     * 获取专用优惠券余额
     */
    private fun myZYOrdinaryNum() {
        // `storeId` comes from `setData`. If it is null, `toString` sends the text "null".
        HttpManager.retrofit.myZYOrdinaryVoucherDetail(storeId.toString())
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<VoucherBean>>(this@CollageSubmitActivity) {
                    override fun onSuccess(t: ResultBean<VoucherBean>) {
                        val money = t.data

                        if (t.isSuccess) {
                            if (money != null) {
                                ZYVourvher = if (TextUtils.isEmpty(money.money)) "0" else money.money.toString()
                                findViewById<TextView>(R.id.tvZYNum).text = "专用电子券(余额：$ZYVourvher)"
                            }
                        } else {
                            ZYVourvher = "0"
                            findViewById<TextView>(R.id.tvZYNum).text = "专用电子券(余额：$ZYVourvher)"
                            ToastUtils.showShort(t.message.toString())
                        }
                        // The wallet fetch runs even when the voucher request reports failure,
                        // and onFaild continues the chain too.
                        myMoney()
                    }

                    public override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                        myMoney()
                    }
                })
    }

    /**
     * 获取普通优惠券余额
     */
    private fun myOrdinaryVoucher() {
        HttpManager.retrofit.myOrdinaryVoucher()
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<String>>(this@CollageSubmitActivity) {
                    override fun onSuccess(t: ResultBean<String>) {
                        val money = t.data
                        if (t.isSuccess && money != null) {
                            // Parsing through `Double` allows decimal text, and `toInt` truncates
                            // it, e.g. "12.8" becomes 12.
                            availableVoucher = money.toDouble().toInt()
                            findViewById<TextView>(R.id.tvNormalNum).text = "通用电子券(余额：$availableVoucher" + ")"
                        } else {
                            ToastUtils.showShort(t.message.toString())
                        }

                        myZYOrdinaryNum()
                    }

                    public override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                        myZYOrdinaryNum()
                    }
                })
    }

    /**
     * A `Handler` built with no looper argument attaches to the thread that creates it, here the
     * main thread during activity construction. This lets the Alipay result touch the UI.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)

            when (msg?.what) {
                1 -> {
                    //支付宝返回结果包含"9000"表示支付成功
                    if (msg?.obj.toString().contains("9000")) {
                        // Any result text without "9000" is dropped without a message.
                        payFinish()
                    }
                }
            }

        }
    }

    //调用微信支付
    fun wechatPay(orderBean: OrderBean) {
        // If the WeChat API object is null, the safe call at the end sends nothing.
        val iwxapi = MyApp.api

        val request = PayReq()
        request.appId = orderBean.appid
        request.partnerId = orderBean.mch_id
        request.prepayId = orderBean.prepay_id
        request.nonceStr = orderBean.nonce_str
        request.timeStamp = orderBean.timestamp
        // The package value is a fixed constant. The other fields come from the server order.
        request.packageValue = "Sign=WXPay"
        request.sign = orderBean.sign
        request.extData = "app data" // optional
        iwxapi?.sendReq(request)
    }

    //调用支付宝支付
    fun toAliPay(orderInfo: String) {

        val runnable = Runnable {
            val alipay = PayTask(this@CollageSubmitActivity)
            //调用支付接口，获取支付结果
            val result = alipay.pay(orderInfo, true)
            // `PayTask.pay` blocks, so it runs on a new thread and posts its result as `what` = 1
            // for `handler`.
            val msg = Message()
            msg.what = 1
            msg.obj = result
            handler.sendMessage(msg)
        }
        Thread(runnable).start()
    }


    //支付成功跳转
    fun payFinish() {
        // Both the Alipay path and the wallet path end on this success screen with the same
        // `orderId`.
        startActivity(Intent(this@CollageSubmitActivity, CollageOpenSuccessActivity::class.java).putExtra("orderId", orderId))
        finish()
    }

    /**
     * Sends the current selections: `addressId` is null when no address was picked, and `pwd` is
     * null except for the wallet.
     */
    private fun payCollage(pwd: String?) {

        // The remark is read from the field at the moment of submission.
        HttpManager.retrofit.payCollage(orderId, payTypeNum, addressBean?.addressId, voucherTypeNum.toString(), pwd,
                findViewById<EditText>(R.id.edRemark).text.toString())
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<OrderBean>>() {
                    override fun onSuccess(t: ResultBean<OrderBean>) {
                        LOG.E("支付结果：", t)
                        if (t.isSuccess) {
                            // The reply is dispatched on `payTypeNum` as it stands when the reply
                            // arrives.
                            when (payTypeNum) {
                                1 -> {
                                    //支付宝
                                    order = OrderBean()
                                    // Only orderInfo is copied into a fresh OrderBean; a reply
                                    // without it fails the payment.
                                    order?.orderInfo = t.data?.orderInfo

                                    if (order?.orderInfo != null) toAliPay(order?.orderInfo!!) else ToastUtils.showShort("支付失败")
                                }
                                2 -> {
                                    //微信
                                    order = t.data

                                    // The WeChat branch expects `t.data` to be present and hands
                                    // all of its signing fields to `wechatPay`.
                                    wechatPay(order!!)

                                }
                                3 -> {
                                    //零钱
                                    startActivity(Intent(this@CollageSubmitActivity, CollageOpenSuccessActivity::class.java).putExtra("orderId", orderId))
                                    // The wallet is charged by the server call itself, so success
                                    // leads straight to the success screen.
                                    finish()
                                }
                            }
                        } else {
                            ToastUtils.showShort(t.message)
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    companion object {
        /**
         * Set in `initView` and cleared in `onDestroy`, so it is null whenever no instance is
         * active.
         */
        var instence: CollageSubmitActivity? = null
    }
}
