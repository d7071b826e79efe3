/*
 * Loads one group-buy order by the id passed in the launching intent and fills a detail screen
 * from the server's answer. Control runs from initView through init to getOrderDetails, whose
 * success callback stores the order in mDetails and calls setData to set section visibility, text,
 * click handlers and a payment countdown. When that countdown finishes it calls getOrderDetails
 * again, so setData runs again on fresh data. The tracking button calls getOrderTrail, which
 * fetches shipping records into orderTrail and shows them in a dialog. orderId must be read from
 * the intent before either request is made.
 */
package com.dream.cy.view

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.R
import com.dream.cy.base.MyBaseActivity
import com.dream.cy.bean.CollageOrderNotEndEntity
import com.dream.cy.bean.NewSellerOrderTrailDetailsEntity
import com.dream.cy.bean.ResultBean
import com.dream.cy.card.CardView
import com.dream.cy.custom.UserDialog
import com.dream.cy.http.HttpManager
import com.dream.cy.http.HttpUrls
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.ImageLoader
import com.dream.cy.utils.LOG
import com.dream.cy.utils.TimeReaderUtils
import com.valtevio.utilslib.weight.RCImageView
import java.text.SimpleDateFormat

/**
 * Screen for one group-buy order. Every view lookup is a null-safe findViewById, except the pay
 * row, so a missing view is skipped rather than failing.
 */
class CollageOrderDetailsActivity : MyBaseActivity() {
    /**
     * Stays empty until init reads the intent extra. Both requests and the pay button's intent
     * send this value.
     */
    private var orderId = ""
    /**
     * Null until the first successful details response. setData reads every field through it, so a
     * null here leaves text as the string "null".
     */
    private var mDetails: CollageOrderNotEndEntity? = null
    override fun setContextView() = setView(R.layout.activity_collage_order_details)

    override fun initView(view: View) {
        setTitle("订单详情")
        setBack()
        init()
    }

    /**
     * Assigned only in getOrderTrail's success branch. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var orderTrail: NewSellerOrderTrailDetailsEntity
    fun init() {
        // Must come before getOrderDetails, because the request sends whatever orderId holds at
        // that moment.
        orderId = intent.getStringExtra("orderId")
        getOrderDetails()
    }

    fun setData() {
        // Only payState 1 shows the pay row. States 2 to 4 hide it, and any other value, or a null
        // mDetails, leaves the row as the layout set it.
        when (mDetails?.payState) {
            1 -> {//待支付 显示支付按钮
                findViewById<LinearLayout>(R.id.llNeedPay)?.visibility = View.VISIBLE
            }
            2 -> {//支付超时 已取消
                findViewById<LinearLayout>(R.id.llNeedPay)?.visibility = View.GONE
            }
            3 -> {//已取消 不能支付
                findViewById<LinearLayout>(R.id.llNeedPay)?.visibility = View.GONE
            }
            4 -> {//已支付
                findViewById<LinearLayout>(R.id.llNeedPay)?.visibility = View.GONE
            }
        }

        // Types 1 and 2 set up the same views and differ only in the label. Type 3 hides the
        // address card and the tracking row and may show a consume code. Any other type leaves all
        // of these views untouched.
        when (mDetails?.orderType) {
            1 -> {//拼团活动立即发货订单
                findViewById<CardView>(R.id.cdAddress)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llOrderUseAddress)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.llOrderUseTime)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.llCode)?.visibility = View.GONE
                // The tracking row is shown for every deliverGoodsState except 1, including a null
                // state.
                if (mDetails?.deliverGoodsState == 1)//未发货
                {
                    findViewById<LinearLayout>(R.id.llShowPost)?.visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.llShowPost)?.visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.tvOrderType)?.text = "拼团活动立即发货订单"
            }
            2 -> {//拼团活动抢先购买订单
                findViewById<CardView>(R.id.cdAddress)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llOrderUseAddress)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.llOrderUseTime)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.llCode)?.visibility = View.GONE
                if (mDetails?.deliverGoodsState == 1)//未发货
                {
                    findViewById<LinearLayout>(R.id.llShowPost)?.visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.llShowPost)?.visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.tvOrderType)?.text = "拼团活动抢先购买订单"
            }
            3 -> {//拼团活动到店使用订单
                findViewById<CardView>(R.id.cdAddress)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.llShowPost)?.visibility = View.GONE
                // The code is shown only when isSuccesses() is 2. A deliverGoodsState of 4 adds
                // the expired suffix to it. Any other isSuccesses() value hides the code row.
                if (mDetails?.isSuccesses() == 2 && mDetails?.deliverGoodsState == 4) {
                    findViewById<LinearLayout>(R.id.llCode)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvCode)?.apply {
                        text = "${mDetails?.consumeCode}（已失效）"
                    }
                } else if (mDetails?.isSuccesses() == 2) {
                    findViewById<LinearLayout>(R.id.llCode)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvCode)?.apply {
                        text = "${mDetails?.consumeCode}"
                    }
                } else {
                    findViewById<LinearLayout>(R.id.llCode)?.visibility = View.GONE
                }
                findViewById<TextView>(R.id.tvOrderType)?.text = "拼团活动到店使用订单"
            }
        }
        ImageLoader.loadImg(this, findViewById<RCImageView>(R.id.ivActiveHead), mDetails?.mainImg)
        // Formats dates with Chinese year, month and day characters, as in 2023年05月01日 style
        // output.
        var sf = SimpleDateFormat("yyyy年MM月dd日")
        findViewById<TextView>(R.id.tvOrderNo)?.apply {
            text = "${mDetails?.orderNumber}"
        }
        when (mDetails?.unavailableDate) {
            1, 2, 3 ->
                    null
            4 -> "周五"
            5 -> "周四"
            6 -> "周六"
            7 -> "周日"
        }
        // Two text lines. The first holds the start and end dates, and the second holds the start
        // and end times, each pair joined by a dash.
        findViewById<TextView>(R.id.tvOrderUseTime)?.apply {
            text = "${sf.format(mDetails?.useStartDate)}-${sf.format(mDetails?.endStartDate)}\n" +
                    "${mDetails?.useStartTime}-${mDetails?.endStartTime}\n"
        }
        findViewById<TextView>(R.id.tvOrderUseAddress)?.apply {
            text = "${mDetails?.useDetailedAddress}"
        }
        findViewById<TextView>(R.id.tvActiveName)?.apply {
            text = "${mDetails?.itemName}"
        }
        // Parses skuOwnSpec into a slash-joined list of values. It takes the text between the
        // first "{" and the first "}", splits it on commas, takes the part after the colon in each
        // entry and drops that part's first and last characters. For example, {"颜色":"红","尺寸":"L"}
        // becomes 红/L.
        if (!TextUtils.isEmpty(mDetails?.skuOwnSpec)) {
            // With ret set to 0, getInsideString ends the cut exactly at the first "}".
            var specList = getInsideString(mDetails?.skuOwnSpec!!, "{", "}", 0).split(",")
            val spec = StringBuffer()
            for (bean in specList.withIndex()) {
                val split = bean.value.split(":")
                LOG.E(split)
                spec.append(split[1].substring(1, split[1].length - 1))
                if (bean.index < specList.size - 1) {
                    spec.append("/")
                }
            }
            findViewById<TextView>(R.id.tvSpec)?.apply {
                text = spec
            }
            findViewById<TextView>(R.id.tvSpec)?.apply {
                visibility = View.VISIBLE
            }
        } else {
            findViewById<TextView>(R.id.tvSpec)?.apply {
                visibility = View.GONE
            }
        }
        findViewById<TextView>(R.id.tvOrderPrice)?.apply {
            // Shows the cash part and the voucher part together, for example ¥10+5券 if
            // HttpUrls.RMB is the yuan sign.
            text = "${HttpUrls.RMB}${mDetails?.sumPrice}+${mDetails?.sumVoucher}券"
        }
        findViewById<TextView>(R.id.tvOrderNum)?.apply {
            text = "×${mDetails?.buyNumber}"
        }
        // Whether phone is present decides if a delivery contact is shown. Without a phone, the
        // name slot shows a placeholder and the other two fields are cleared.
        if (!TextUtils.isEmpty(mDetails?.phone)) {
            findViewById<TextView>(R.id.tvUserName)?.apply {
                text = "${mDetails?.linkman}"
            }
            findViewById<TextView>(R.id.tvUserPhone)?.apply {
                text = "${mDetails?.phone}"
            }
            findViewById<TextView>(R.id.tvAddress)?.apply {
                text = "${mDetails?.address}${mDetails?.doorplate}"
            }
        } else {
            findViewById<TextView>(R.id.tvUserName)?.apply {
                text = "暂未选择地址"
            }
            findViewById<TextView>(R.id.tvUserPhone)?.apply {
                text = ""
            }
            findViewById<TextView>(R.id.tvAddress)?.apply {
                text = ""
            }
        }
        findViewById<TextView>(R.id.tvRealPay)?.apply {
            text = "实付" + "${HttpUrls.RMB}${mDetails?.sumPrice}"
        }
        findViewById<TextView>(R.id.tvVourch)?.apply {
            text = "电子券抵扣：" + "${HttpUrls.RMB}${mDetails?.sumVoucher}"
        }
        // Handlers are set again on every setData call, so a later call replaces the earlier
        // listeners.
        findViewById<LinearLayout>(R.id.llPay)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Blocks payment only when the displayed text is exactly the all-zero
                        // countdown string. It therefore depends on the countdown callback having
                        // written that text.
                        if (findViewById<TextView>(R.id.tvEndTime).text.toString() == "倒计时：00:00:00") {
                            ToastUtils.showShort("已结束，请重新选择")
                        } else {
                            startActivity(Intent(this@CollageOrderDetailsActivity, CollageSubmitActivity::class.java)
                                    .putExtra("orderId",orderId))
                        }
                    }
                })
        findViewById<Button>(R.id.btShowPost)
                ?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        getOrderTrail()
                    }
                })
        // Remaining time in milliseconds is payExpireTime minus the current time. For example, if
        // payment expires 90,000 ms from now, a 90-second countdown starts. If no time remains, no
        // countdown is started and tvEndTime keeps its previous text.
        if (mDetails?.payExpireTime!! - System.currentTimeMillis() > 0) {
            TimeReaderUtils(this, mDetails?.payExpireTime!! - System.currentTimeMillis())
                    .start(object : TimeReaderUtils.CountDownCallBack {
                        // Only hours, minutes and seconds are displayed. The day value is ignored.
                        override fun timeBack(day: String?, hours: String?, minus: String?, sec: String?) {
                            findViewById<TextView>(R.id.tvEndTime)?.apply {
                                text = "倒计时：$hours:$minus:$sec"
                            }
                        }

                        // Reloads the order so the view reflects its state after expiry. The new
                        // setData call starts another countdown only if the server's payExpireTime
                        // is still in the future.
                        override fun timeFinish() {
                            getOrderDetails()
                        }

                    })
        }
    }

    /**
     * Fetches shipping records for orderId on demand and shows them in a UserDialog. A failed
     * request or an empty result shows a toast instead.
     */
    fun getOrderTrail() {
        HttpManager.getRetrofit()
                .getOrderTrail(orderId)
                .compose(MyObservableTransformer<ResultBean<NewSellerOrderTrailDetailsEntity>>())
                .subscribe(object : MyObserver<ResultBean<NewSellerOrderTrailDetailsEntity>>(this) {
                    override fun onSuccess(t: ResultBean<NewSellerOrderTrailDetailsEntity>) {
                        LOG.D("物流信息", t)
                        val date = t.getData()
                        // Both the success flag and a non-null payload are required. Otherwise the
                        // server's message is shown as a toast.
                        if (t.isSuccess() && date != null) {
                            orderTrail = date
                            //物流信息
                            UserDialog().postDetails(this@CollageOrderDetailsActivity, orderTrail)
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
     * 订单详情
     */
    private fun getOrderDetails() {
        // Requests the order details for orderId. On success it stores the result and calls
        // setData to render the screen.
        HttpManager.getRetrofit()
                .collageOrderDetails(orderId)
                .compose(MyObservableTransformer<ResultBean<CollageOrderNotEndEntity>>())
                .subscribe(object : MyObserver<ResultBean<CollageOrderNotEndEntity>>(this) {
                    override fun onSuccess(t: ResultBean<CollageOrderNotEndEntity>) {
                        LOG.E("订单详情", t)
                        // On failure mDetails keeps its previous value and setData is not called,
                        // so the screen keeps showing the last loaded data.
                        if (t.isSuccess() && t.getData() != null) {
                            mDetails = t.getData()
                            setData()
                        } else {
                            ToastUtils.showShort(t.message)
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }

                })
    }

    /**
     * Returns the text after the first strStart, up to the first strEnd index plus the ret offset.
     * For example, "a{b:c}d" with "{", "}" and 0 gives a start of 2 and an end of 5, which yields
     * "b:c".
     */
    fun getInsideString(str: String, strStart: String, strEnd: String, ret: Int): String {    //截取两个字符串首次出现位置之间的内容
        var ret = ret
        // If either marker is absent, the result is empty rather than an exception.
        if (str.indexOf(strStart) < 0) return ""
        if (str.indexOf(strEnd) < 0) return ""
        // ret becomes the end index that is passed to substring.
        ret = str.indexOf(strEnd) + ret
        return str.substring(str.indexOf(strStart) + strStart.length, ret)
    }
}
