/*
 * Lets the user choose a membership level and a payment method, then pays for that level by
 * Alipay, WeChat or account balance. init builds both lists and requests the level list and the
 * balance. A pay tap runs createOrder, then createOrderPay, then handler message 1, which starts
 * the chosen payment. Balance payment first goes through PasswdActivity and checkPaasword. The
 * fields vipID, price, payType and order carry the user's choice and the server's order between
 * these asynchronous steps.
 */
package com.dream.cy.view

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.SelectPayAdapter
import com.dream.cy.adapter.VipLevelAdapter
import com.dream.cy.base.BaseHandler
import com.dream.cy.bean.OrderBean
import com.dream.cy.bean.PayBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.VipBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.AppUtils
import com.dream.cy.utils.ImageLoader
import com.makeramen.roundedimageview.RoundedImageView
import com.tencent.mm.opensdk.modelpay.PayReq

class VipDetailActivity : BaseActivity(), View.OnClickListener {

    private var vipLevelAdapter: VipLevelAdapter? = null
    private var payAdapter: SelectPayAdapter? = null

    /**
     * imgs and names are parallel arrays. Entry i becomes payList row i, and row i maps to payType
     * i + 1 (1 Alipay, 2 WeChat, 3 balance). names must be at least as long as imgs, because init
     * indexes it over imgs' range.
     */
    private var imgs = arrayOf(R.drawable.pay_ali, R.drawable.pay_wechat, R.drawable.pay_yue)
    private var names = arrayOf("支付宝支付", "微信支付", "余额支付")
    private val payList = ArrayList<PayBean>()

    private var vipList = ArrayList<VipBean>()

    /**
     * Used only for display in tvTotalPrice; the amount is not sent with the order requests.
     */
    private var price = ""
    /**
     * Starts at 1, so Alipay is used until another payment row is tapped. It also picks the
     * branches in createOrderPay and in message 1.
     */
    private var payType = 1

    /**
     * An empty value means no level is chosen, and onClick refuses to pay until message 0 or a
     * level tap fills it.
     */
    private var vipID = ""

    private var order: OrderBean? = null

    /**
     * Message 0 follows a loaded level list, message 1 a ready payment order, and message 2
     * carries the Alipay result string from toAliPay's worker thread.
     */
    private val mHandler = object : BaseHandler(this) {
        override fun handleMessage(activity: Activity, msg: Message) {
            when (msg.what) {
                0 -> {
                    if (!vipList.isEmpty()) {
                        // The first level is selected by default, so the user can pay without
                        // tapping a level.
                        vipID = vipList[0].memberId.toString()
                        price = AppUtils.forTwo(vipList[0].memberMoney).toString()
                        findViewById<TextView>(R.id.tvTotalPrice).text = price
                    }
                    vipLevelAdapter?.notifyDataSetChanged()
                }
                1 -> {
                    // Both branches below use the force operator. For Alipay, order is the
                    // instance made in init with orderInfo copied in. For WeChat, order is
                    // replaced by the server's OrderBean. If no data came back, Alipay sends no
                    // message and WeChat has the empty bean from init.
                    if (order == null) {
                        return
                    }
                    // payType 3 needs no third-party step, because the balance order was already
                    // paid by the time this message arrives, so it is reported as success.
                    when (payType) {
                        1 -> toAliPay(order?.orderInfo!!)
                        2 -> wechatPay(order!!)
                        else -> {
                            ToastUtils.showShort("支付成功")
                            finish()
                        }
                    }
                }
                2 -> {
                    // Only a result text containing "9000" counts as success and closes the
                    // screen. Any other result, including a cancelled payment, stays on this
                    // screen with a failure toast.
                    if (msg.obj.toString().contains("9000")) {
                        ToastUtils.showShort("支付成功")
                        finish()
                    } else {
                        ToastUtils.showShort("支付失败")
                    }
                }
            }
        }
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.linBack -> finish()
            R.id.tvNextPay -> {
                if (!TextUtils.isEmpty(vipID)) {
                    // A value of "0" means no phone is bound, and payment is blocked.
                    if (MyApp.userBean?.isBindingPhone == "0") {
                        ToastUtils.showShort("请先去绑定手机号码")
                        return
                    }
                    // Request code 0 is the one onActivityResult matches when reading the returned
                    // password.
                    if (payType == 3) {
                        startActivityForResult(Intent(this, PasswdActivity::class.java).putExtra("index", 1), 0)
                    } else {
                        createOrder(vipID)
                    }
                } else {
                    ToastUtils.showShort("请选择会员类型")
                }
            }
            R.id.tvVIPDetail -> startActivity(Intent(this, AboutActivity::class.java).putExtra("type", "1"))
        }
    }

    override fun layoutID(): Int {
        return R.layout.activity_vip_detail
    }

    override fun init() {
        // The order is created empty here so the Alipay path has a bean to copy orderInfo into
        // later.
        order = OrderBean()
        findViewById<RecyclerView>(R.id.rvVips).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rvVips).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvPays).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rvPays).layoutManager = LinearLayoutManager(this)

        if (MyApp.userBean != null) {
            ImageLoader.loadImg(this, findViewById<RoundedImageView>(R.id.imgUserHead), MyApp.userBean?.userPhoto)
            findViewById<TextView>(R.id.tvUserName).text = MyApp.userBean?.name
            findViewById<TextView>(R.id.tvMember).text = MyApp.userBean?.memberName
        }

        // This builds one PayBean per icon, giving three rows in the same order as the payType
        // numbers.
        for (index in 0 until imgs.size) {
            val bean = PayBean()
            bean.img = imgs[index]
            bean.name = names[index]
            payList.add(bean)
        }

        vipLevelAdapter = VipLevelAdapter(this, vipList)
        findViewById<RecyclerView>(R.id.rvVips).adapter = vipLevelAdapter
        vipLevelAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {
                // A tap sets the same vipID and price state as message 0, then moves the adapter's
                // highlight to the tapped row.
                vipID = vipList[position].memberId.toString()
                price = AppUtils.forTwo(vipList[position].memberMoney).toString()
                findViewById<TextView>(R.id.tvTotalPrice).text = price

                vipLevelAdapter?.index = position
                vipLevelAdapter?.notifyDataSetChanged()
            }
        })

        payAdapter = SelectPayAdapter(this, payList)
        findViewById<RecyclerView>(R.id.rvPays).adapter = payAdapter
        payAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {
                // For example, tapping the second row (position 1) sets payType 2, which is
                // WeChat.
                payType = position + 1

                payAdapter?.index = position
                payAdapter?.notifyDataSetChanged()
            }
        })

        // The two requests run independently, and either may answer first, since they touch
        // different state.
        vipList()
        myMoney()

        findViewById<LinearLayout>(R.id.linBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvTotalPrice).setOnClickListener(this)
        findViewById<TextView>(R.id.tvNextPay).setOnClickListener(this)
        findViewById<TextView>(R.id.tvVIPDetail).setOnClickListener(this)
    }

    //会员列表
    private fun vipList() {
        HttpManager.getRetrofit().vipList()
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<MutableList<VipBean>>>(null) {
                override fun onSuccess(t: ResultBean<MutableList<VipBean>>) {
                    val data = t.data
                    if (t.isSuccess && data != null) {
                        // Clearing before refilling means a repeated response replaces the list
                        // instead of appending to it.
                        vipList.clear()
                        for (bean in data) {
                            vipList.add(bean)
                        }
                        // The view update is posted to mHandler instead of being done inside this
                        // callback.
                        mHandler?.sendEmptyMessage(0)
                    } else {
                        ToastUtils.showShort(t.message.toString())
                    }
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
            })
    }

    //创建会员订单
    private fun createOrder(type: String) {
        // type receives vipID, the chosen level's memberId.
        HttpManager.getRetrofit().createVipOrder(type)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<String>>(this@VipDetailActivity) {
                override fun onSuccess(t: ResultBean<String>) {
                    val data = t.data
                    if (t.isSuccess && data != null) {
                        // On success the data is an order number, which is paid with the payType
                        // current at this moment.
                        createOrderPay(data)
                    } else {
                        ToastUtils.showShort(t.message.toString())
                    }
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
            })
    }

    // 去支付
    private fun createOrderPay(number: String) {
        // payType is sent as its digit, "1", "2" or "3".
        HttpManager.getRetrofit().createVipOrderPay(number, payType.toString())
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<OrderBean>>(this@VipDetailActivity) {
                override fun onSuccess(t: ResultBean<OrderBean>) {
                    val data = t.data
                    if (t.isSuccess) {
                        if (data != null) {
                            // For Alipay, only the signed orderInfo string is kept on the existing
                            // order. For WeChat, the whole bean is kept because wechatPay needs
                            // appid, prepay_id, nonce, timestamp and sign. Message 1 is sent even
                            // when data is null, except for Alipay.
                            if (payType == 1) {
                                order?.orderInfo = data.orderInfo
                            } else if (payType == 2) {
                                order = data
                            }
                        } else if (payType == 1) {
                            ToastUtils.showShort(t.message.toString())
                            return
                        }
                        // This message also fires for balance payment, where data is not needed.
                        mHandler?.sendEmptyMessage(1)
                    } else {
                        ToastUtils.showShort(t.message.toString())
                    }
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
            })
    }

    //余额
    private fun myMoney() {
        HttpManager.getRetrofit().myMoney()
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<String>>(null) {
                override fun onSuccess(t: ResultBean<String>) {
                    val data = t.data
                    if (t.isSuccess) {
                        if (data != null) {
                            // The balance is stored on the shared user bean and passed, formatted
                            // by forTwo, to the balance row of the payment list.
                            MyApp.userBean?.money = data.toDouble()
                            payAdapter?.setMoney(AppUtils.forTwo(data.toDouble()).toString())
                            payAdapter?.notifyDataSetChanged()
                        }
                    } else {
                        ToastUtils.showShort(t.message.toString())
                    }
                }

                // Failures are ignored, so the balance row keeps whatever it showed before.
                override fun onFaild(msg: String) {

                }
            })
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The second
     * argument asks the SDK to show its loading view.
     */
    fun toAliPay(orderInfo: String) {
        val runnable = Runnable {
            val alipay = PayTask(this@VipDetailActivity)
            val result = alipay.pay(orderInfo, true)

            val msg = Message()
            msg.what = 2
            msg.obj = result
            // The raw result goes back through mHandler so that message 2 can update the UI.
            mHandler?.sendMessage(msg)
        }
        Thread(runnable).start()
    }

    /**
     * The request is built from the server's OrderBean fields, and packageValue is the fixed value
     * the WeChat SDK expects. No reply to this request is read in this class.
     */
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

    /**
     * Only a successful password check goes on to createOrder. This makes the balance path
     * PasswdActivity, then onActivityResult, then this method, then createOrder, createOrderPay
     * and message 1.
     */
    private fun checkPaasword(passwd: String) {
        HttpManager.getRetrofit().checkPaasword(passwd)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<Any>>(this@VipDetailActivity) {
                override fun onSuccess(t: ResultBean<Any>) {
                    if (t.isSuccess) {
                        createOrder(vipID)
                    } else
                        ToastUtils.showShort(t.message.toString())
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with no data Intent, such as a cancelled password screen, does nothing.
        if (data == null) return
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                0 -> {
                    val pwd = data.getStringExtra("pwd")
                    // An empty password is dropped silently, with no toast.
                    if (!TextUtils.isEmpty(pwd)) {
                        checkPaasword(pwd)
                    }
                }
                else -> {}
            }
        }
    }

    // 字体大小
    override fun getResources(): Resources {
        // Font scale is capped at 1 on every call. For example, a system scale of 1.3 becomes 1,
        // while 0.85 is kept.
        val res = super.getResources()
        val config = res.configuration
        if (config.fontScale > 1f) {
            config.fontScale = 1f
        }
        res.updateConfiguration(config, res.displayMetrics)
        return res
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending messages are removed so a late network or Alipay reply does not touch this
        // activity's views after it is destroyed.
        mHandler?.removeCallbacksAndMessages(null)
    }
}
