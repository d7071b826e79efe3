/*
 * Shows the details of a shipped seller order. On create it reads the order id from the intent and
 * sets up two non-scrolling lists, one for goods and one for logistics traces. It then fetches the
 * order details, and only after that request succeeds does it fetch the logistics trail, so
 * setTrails always runs with both orderDetails and orderTrail set. setTrails fills the header
 * text, loads both adapters and may reveal a contact line cut out of one trace text. getResources
 * caps the font scale at 1, so text is never drawn larger than the default size.
 */
package com.dream.cy.view

import android.app.Activity
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.NewSellerOrderDetailsGoodsAdapter
import com.dream.cy.adapter.NewSellerWuliuAdapter
import com.dream.cy.bean.NewSellerOrderDetailsEntity
import com.dream.cy.bean.NewSellerOrderTrailDetailsEntity
import com.dream.cy.bean.ResultBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.LOG
import com.dream.cy.utils.StatusBarUtils
import com.jaeger.library.StatusBarUtil

class NewSellerMallSendDetailsActivity : Activity() {

    var orderTrail: NewSellerOrderTrailDetailsEntity? = null
    var mAdapter: NewSellerOrderDetailsGoodsAdapter? = null
    var orderDetails: NewSellerOrderDetailsEntity? = null
    var orderId: String? = null
    var mWuliuAdapter: NewSellerWuliuAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_seller_mall_send_details)
        StatusBarUtil.setLightMode(this)
        MyApp.instance.addActivity(this)
        init()
    }

    fun init() {

        // The spacer under the status bar takes its height from StatusBarUtils.getStateBar2.
        val parameter = findViewById<LinearLayout>(R.id.llBar).layoutParams
        parameter.height = StatusBarUtils.getStateBar2(this)
        findViewById<LinearLayout>(R.id.llBar).layoutParams = parameter

        findViewById<ImageView>(R.id.ivClose).setOnClickListener(View.OnClickListener {
            finish()
        })

        // Callers must pass an "orderId" string extra, because both requests dereference orderId
        // with !!.
        orderId = intent.getStringExtra("orderId")

        val layoutManager: LinearLayoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                //禁止RecycleView纵向滑动
                return false
            }
        }
        findViewById<RecyclerView>(R.id.detailsRecycle).layoutManager = layoutManager

        mAdapter = NewSellerOrderDetailsGoodsAdapter(this)
        mAdapter!!.onItemClickListener = object : OnItemClickListener {
            override fun onClick(position: Int) {

            }

        }
        findViewById<RecyclerView>(R.id.detailsRecycle).adapter = mAdapter

        val linearLayoutManager: LinearLayoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                //禁止RecycleView纵向滑动
                return false
            }
        }

        findViewById<RecyclerView>(R.id.wuliuRecycle).layoutManager = linearLayoutManager
        mWuliuAdapter = NewSellerWuliuAdapter(this)
        findViewById<RecyclerView>(R.id.wuliuRecycle).adapter = mWuliuAdapter

        // Starts the request chain: order details first, then the trail.
        loadOrderDetails()
    }

    fun setTrails() {
        findViewById<TextView>(R.id.tvOrderNo).text = "订单编号：" + orderId
        // orderDetails and orderTrail are non-null here because loadOrderTrail calls this only
        // after both responses are stored.
        mAdapter!!.setmList(orderDetails!!.orderItemDTOList!!)
        // A null or empty shipment period is shown as a blank line.
        findViewById<TextView>(R.id.tvDates).text = if (TextUtils.isEmpty(orderTrail!!.storeShipmentPeriod)) "" else orderTrail!!.storeShipmentPeriod
        findViewById<TextView>(R.id.tvAddress).text = orderDetails!!.receiverAddress.toString()
        // Joins the parts as shipper, a space, the logistic code, then the state in parentheses,
        // e.g. "X 123(state)".
        findViewById<TextView>(R.id.tvTrailDetails).text = orderTrail!!.shipperName + ' ' + orderTrail!!.logisticCode + '(' + orderTrail!!.state + ')'

        val traceList = ArrayList<NewSellerOrderTrailDetailsEntity.TracesBean>()
        val map = HashMap<Int, String>()
        // An empty trace list leaves the logistics adapter and the contact row untouched.
        if (orderTrail!!.traces!!.size > 0) {
            //逆向排序list
            var index = 0
            // Iterates newest-first, and index counts positions in this reversed order.
            for (bean in orderTrail!!.traces!!.reversed()) {

                // A contact line is looked for only when the trail state equals one of these two
                // literal values.
                if ("已签收" == orderTrail!!.state || "问题件" == orderTrail!!.state) {
                    if (bean.acceptStation!!.contains("】 的")) {
                        if (bean.acceptStation!!.contains("） 正")) {
                            LOG.E("有配送信息")
                            // Because of this guard, only the first matching trace in reversed
                            // order is recorded.
                            if (map.size == 0) {
                                map[index] = getInsideString(bean.acceptStation!!, "】 的", "） 正", 1)
                            }
                        }

                    }
                }
                index++
                traceList.add(bean)
            }

            if (map.size != 0) {
                findViewById<RelativeLayout>(R.id.llPostDetails).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvPhone).setTextColor(Color.parseColor("#919191"))
                // The map holds at most one entry, so the phone text is set once.
                for (key in map.keys) {
                    findViewById<TextView>(R.id.tvPhone).text = map[key]
                }
            }
            // Every trace is passed to the adapter in reversed order, whether or not it matched.
            mWuliuAdapter!!.setmList(traceList)
        }

    }

    fun loadOrderTrail() {
        HttpManager.getRetrofit().getOrderTrail(orderId!!)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<NewSellerOrderTrailDetailsEntity>>(this) {
                    override fun onSuccess(t: ResultBean<NewSellerOrderTrailDetailsEntity>) {
                        LOG.D("物流信息", t)
                        val data = t.data
                        // setTrails runs only on a successful response with data. Otherwise the
                        // server message is shown as a toast.
                        if (t.isSuccess && data!=null) {
                            orderTrail = data
                            setTrails()
                        } else {
                            ToastUtils.showShort(t.message.toString())
                        }
                    }

                    // Transport or request failures surface only as a toast, and the trail views
                    // stay empty.
                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }

                })
    }

    fun loadOrderDetails() {
        HttpManager.getRetrofit().getOrderDetails(orderId!!)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<NewSellerOrderDetailsEntity>>(this) {
                    override fun onSuccess(t: ResultBean<NewSellerOrderDetailsEntity>) {
                        LOG.D(t)

                        val data = t.data
                        if (t.isSuccess && data!=null) {
                            orderDetails = data
                            // Chaining the trail request here keeps setTrails from running before
                            // orderDetails is set.
                            loadOrderTrail()
                        } else {
                            // When the details request fails, the trail is never requested.
                            ToastUtils.showShort(t.message.toString())
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    /**
     * Returns the text from just after the first strStart up to the first strEnd index plus ret
     * characters. For "ab】 的XYZ） 正" with ret 1, begin is 2+3=5 and end is 8+1=9, which gives
     * "XYZ）". It returns an empty string when either marker is missing. strEnd must occur after
     * strStart, otherwise substring throws.
     */
    fun getInsideString(str: String, strStart: String, strEnd: String, ret: Int): String {
        if (str.indexOf(strStart) < 0)
            return ""
        if (str.indexOf(strEnd) < 0)
            return ""
        val start = str.indexOf(strStart)
        return str.substring(start + strStart.length, str.indexOf(strEnd) + ret)
    }

    override fun getResources(): Resources {
        val resources: Resources = super.getResources()
        val configuration: Configuration = resources.configuration

        // Only enlarged scales are clamped, so scales below 1 are kept.
        if (configuration.fontScale > 1) {
            configuration.fontScale = 1f
        }

        // This runs on every getResources call, so each lookup applies the clamped configuration
        // again.
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return resources
    }
}
