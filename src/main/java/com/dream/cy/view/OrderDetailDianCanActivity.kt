/*
 * Shows one dine-in order fetched by ID and lets the user pay for it, add dishes, reopen the store
 * or close the order. init reads the "orderID" and "state" extras, binds a list adapter to the
 * shared companion list, then requests the order. On success orderBean is stored and loadData
 * turns orderState, payType, isPay, orderOnlineState and consolidatedsPaymentId into status text,
 * prices and which buttons show. The click handlers then read orderBean, price, voucher and
 * continueDC to build the extras for the next screen. closeOrder sends a close request and, on
 * success, fetches the order again so loadData runs on the new state.
 */
package com.dream.cy.view

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.R
import com.dream.cy.adapter.OrderShopListAdapter
import com.dream.cy.appMoudle.sellerClient.SellerMainActivity
import com.dream.cy.bean.MenuBean2
import com.dream.cy.bean.OrderBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.fragment.order.DianCanFragment
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.AppUtils
import com.dream.cy.utils.OrderUtils
import kotlinx.android.synthetic.main.activity_order_detail_dian_can.*

class OrderDetailDianCanActivity : BaseActivity(), View.OnClickListener {

    // Null until orderDiancanDetail succeeds. Before that, the string templates in onClick turn
    // each null field into the text "null".
    private var orderBean: OrderBean? = null
    private var orderShopListAdapter: OrderShopListAdapter? = null
    // Set by loadData from the final or summed order amounts, or by refresh from the item list.
    // The pay button sends it to OrderPayActivity.
    var price: Double = 0.0
    var voucher: Double = 0.0
    // Comes from the "orderID" extra and is used both to fetch the order and to close it.
    private var orderID: String = ""
    // Starts empty and is set to "1" only in loadData (or the handler) when orderOnlineState is
    // empty and isPay is 1. It is forwarded unchanged to DianCanActivity.
    var continueDC: String = ""
    // Comes from the "state" extra. It is only compared with "已完成" to decide whether to hide the
    // pay and image add buttons.
    var state: String = ""

    companion object {
        /**
         * Lives in the companion object, so every instance's adapter reads this one list. loadData
         * replaces its contents and refresh sums over it.
         */
        val list: ArrayList<MenuBean2> = ArrayList()
        /**
         * Assigned in init and cleared in onDestroy, so it points at the most recently created
         * screen while that screen is alive.
         */
        var instance: OrderDetailDianCanActivity? = null
    }

    // On what == 0 this repeats loadData's view mapping with two differences. In orderState "2" it
    // only relabels Addition without changing visibility. Its consolidatedsPaymentId test is
    // reversed, as noted at that step.
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg?.what == 0) {
                // Requires orderBean and storeName to be non-null; the !! throws a
                // NullPointerException otherwise.
                setToolbar(orderBean?.storeName!!)
                if (TextUtils.isEmpty(orderBean?.orderOnlineState) && orderBean?.isPay == 1) {
                    if(state.equals("已完成")){
                        tvDiancanPay.visibility = View.GONE
                        findViewById<ImageView>(R.id.tvAddition).visibility = View.GONE
                        findViewById<TextView>(R.id.Addition).visibility = View.VISIBLE

                    }

                    continueDC = "1"
                }

                if (orderBean?.orderState == "0") {
                    findViewById<TextView>(R.id.tvDCStatus).text = "订单进行中"
                    findViewById<Button>(R.id.btCloseOrder).visibility = View.GONE
                } else if (orderBean?.orderState == "1") {
                    findViewById<TextView>(R.id.tvDCStatus).text = "订单已支付"
                    findViewById<Button>(R.id.btCloseOrder).visibility = View.GONE
                    tvDiancanPay.visibility = View.GONE
                    findViewById<ImageView>(R.id.tvAddition).visibility = View.GONE
                    findViewById<TextView>(R.id.Addition).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.Addition).text = "加餐"
                    if (orderBean != null && orderBean?.orderOnlineState != null) {
                        findViewById<LinearLayout>(R.id.linPay).visibility = View.GONE

                    }

                } else if (orderBean?.orderState == "2") {
                    findViewById<TextView>(R.id.tvDCStatus).text = "订单已完成"
                    tvDiancanPay.visibility = View.GONE
                    findViewById<Button>(R.id.btCloseOrder).visibility = View.GONE
                    if (orderBean?.orderOnlineState != null) {
                        findViewById<TextView>(R.id.Addition).text = "继续点餐"
                    }

                } else if (orderBean?.orderState == "3") {
                    findViewById<TextView>(R.id.tvDCStatus).text = "订单已取消"
                    findViewById<TextView>(R.id.Addition).visibility = View.VISIBLE
                    findViewById<Button>(R.id.btCloseOrder).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.linPay).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.tvAddition).visibility = View.GONE
                    tvDiancanPay.visibility = View.GONE
                    findViewById<TextView>(R.id.tvTotalPrice).visibility = View.INVISIBLE
                } else {
                    findViewById<TextView>(R.id.tvDCStatus).text = "订单进行中"
                    findViewById<Button>(R.id.btCloseOrder).visibility = View.GONE
                }

                if (orderBean != null) {
                    if (orderBean?.payType!! in 1..4) {
                        findViewById<Button>(R.id.btCloseOrder).visibility = View.GONE
                    } else {
                        if(orderBean?.orderState == "3"){
                            findViewById<Button>(R.id.btCloseOrder).visibility = View.GONE
                        }else{
                            findViewById<Button>(R.id.btCloseOrder).visibility = View.VISIBLE
                        }
                    }
                } else {
                    if(orderBean?.orderState == "3"){
                        findViewById<Button>(R.id.btCloseOrder).visibility = View.GONE
                    }else{
                        findViewById<Button>(R.id.btCloseOrder).visibility = View.VISIBLE
                    }
                }

                findViewById<TextView>(R.id.tvOrderTime).text =
                        "订单编号：" + orderBean?.onlineOrderingNumber
                findViewById<TextView>(R.id.tvEatTime).text =
                        "就餐时间：" + orderBean?.appointment_time
                findViewById<TextView>(R.id.tvEatOrderTime).text =
                        "下单时间：" + orderBean?.orderTime
                if (orderBean?.payType!! !in 1..4) {
                    price = orderBean?.sumPrice!!
                    voucher = orderBean?.sumVoucher?.toDouble()!!
                    findViewById<TextView>(R.id.tvOrderPrice).text =
                            "¥" + AppUtils.forTwo(orderBean?.sumPrice) + "+" + orderBean?.sumVoucher + "券"
                } else {
                    if (orderBean?.finalMoney != null) {
                        price = orderBean?.finalMoney?.toDouble()!!
                        voucher = orderBean?.finalVoucher?.toDouble()!!
                        findViewById<TextView>(R.id.tvOrderPrice).text =
                                "¥" + AppUtils.forTwo(orderBean?.finalMoney?.toDouble()) + "+" + orderBean?.finalVoucher + "券"

                    } else {
                        price = orderBean?.sumPrice!!
                        voucher = orderBean?.sumVoucher?.toDouble()!!
                        findViewById<TextView>(R.id.tvOrderPrice).text =
                                "¥" + AppUtils.forTwo(orderBean?.sumPrice) + "+" + orderBean?.sumVoucher + "券"
                    }

                }
                findViewById<TextView>(R.id.tvTotalPrice).text =
                        "总价：¥" + AppUtils.forTwo(orderBean?.sumPrice) + "+" + orderBean?.sumVoucher + "券"

                if (orderBean != null) {
                    findViewById<TextView>(R.id.tvDCPayType).text = OrderUtils.payType(orderBean?.payType!!)
                }

                //  存储菜单
                if (orderBean?.storeOrderCommodities != null) {
                    list.clear()
                    for (item in orderBean?.storeOrderCommodities!!) {
                        list.add(item)
                    }

                    if (null != orderShopListAdapter)
                        orderShopListAdapter!!.notifyDataSetChanged()
                }
                findViewById<TextView>(R.id.tvRemark).text = orderBean?.remark

                orderBean?.consolidatedsPaymentId
                // Unlike loadData, nothing happens when the ID is positive. The hiding below
                // applies when the ID is null, zero or negative.
                if (orderBean?.consolidatedsPaymentId != null && orderBean?.consolidatedsPaymentId!! > 0) {

                }else{
                    findViewById<ImageView>(R.id.tvAddition).visibility = View.INVISIBLE
                    tvDiancanPay.visibility = View.INVISIBLE
                    if(orderBean?.orderState == "2"){
                        findViewById<ImageView>(R.id.tvAddition).visibility = View.GONE
                        tvDiancanPay.visibility = View.GONE
                    }else{
                        findViewById<ImageView>(R.id.tvAddition).visibility = View.INVISIBLE
                        tvDiancanPay.visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.Addition).visibility = View.GONE
                    }
                }

            }
        }
    }

    override fun layoutID(): Int {
        return R.layout.activity_order_detail_dian_can
    }

    // The adapter is attached to the shared list before the fetch starts, so the
    // notifyDataSetChanged call in loadData reaches it. Both extras must be present: assigning a
    // null platform String to these non-null properties throws.
    override fun init() {
        instance = this
        orderID = intent.getStringExtra("orderID")
        Log.e("dcorder", "接收到 订单ID ： " + orderID)
        state = intent.getStringExtra("state")
        rvDetailMenus.isNestedScrollingEnabled = false
        rvDetailMenus.layoutManager = LinearLayoutManager(this)
        orderShopListAdapter = OrderShopListAdapter(this, list)
        rvDetailMenus.adapter = orderShopListAdapter
        orderDiancanDetail(orderID)
        findViewById<ImageView>(R.id.tvAddition).setOnClickListener(this)
        findViewById<TextView>(R.id.Addition).setOnClickListener(this)
        tvDiancanPay.setOnClickListener(this)
        // Closes by the ID from the intent, not by orderBean.id.
        btCloseOrder.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                closeOrder(orderID)
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the reference only if it still points here, so destroying an older screen does
        // not wipe a newer one's reference.
        if (instance == this) instance = null
    }

    override fun onClick(v: View?) {
        when (v?.id) {


            // Sends the current price and voucher as one label. For example, voucher 2.0 is
            // printed by Kotlin's Double formatting as "2.0", giving "…+2.0 券" after the forTwo
            // price.
            R.id.tvDiancanPay -> {
                val intent = Intent(this, OrderPayActivity::class.java)
                intent.putExtra("orderNumber", "${orderBean?.id}")
                intent.putExtra("orderType", 3)
                intent.putExtra("price", "${AppUtils.forTwo(price)}" + "+" + voucher + " 券")
                startActivity(intent.putExtra("storeId",  "${orderBean?.storeId}").putExtra("orderId",orderID).putExtra("voucher","$voucher"))
            }
            // orderState "2" opens SellerMainActivity with storeId as a string "id". Every other
            // state opens DianCanActivity with type 2 and onlineOrderingNumber as "orderId".
            R.id.Addition -> {
                if(orderBean?.orderState == "2"){
                    val intent = Intent(this, SellerMainActivity::class.java)
                    startActivity(intent.putExtra("id",  "${orderBean?.storeId}"))
                }else{
                    if (orderBean?.orderState == "1") {
                        val intent = Intent(this, DianCanActivity::class.java)
                        // "id" carries storeId in its own type rather than as a template string,
                        // unlike the SellerMainActivity extra.
                        startActivity(intent.putExtra("orderId",  "${orderBean?.onlineOrderingNumber}")
                                .putExtra("areaId",  "${orderBean?.areaId}")
                                .putExtra("continueDC",  continueDC)
                                .putExtra("id",  orderBean?.storeId)
                                .putExtra("onlineOrderingNumber", "${orderBean?.onlineOrderingNumber}").putExtra("type",2))
                    }else if(orderBean?.orderState == "3"){

                        val intent = Intent(this, DianCanActivity::class.java)
                        startActivity(intent.putExtra("orderId",  "${orderBean?.onlineOrderingNumber}")
                                .putExtra("areaId",  "${orderBean?.areaId}")
                                .putExtra("continueDC",  continueDC)
                                .putExtra("id",  orderBean?.storeId)
                                .putExtra("onlineOrderingNumber", "${orderBean?.onlineOrderingNumber}").putExtra("type",2))

                    }else{
                        // Reached only when orderState is not "1", "2" or "3", for example "0" or
                        // null.
                        if(orderBean?.orderState != "3"){
                            val intent = Intent(this, DianCanActivity::class.java)
                            startActivity(intent.putExtra("orderId",  "${orderBean?.onlineOrderingNumber}")
                                    .putExtra("areaId",  "${orderBean?.areaId}")
                                    .putExtra("continueDC",  continueDC)
                                    .putExtra("id",  orderBean?.storeId)
                                    .putExtra("onlineOrderingNumber", "${orderBean?.onlineOrderingNumber}").putExtra("type",2))
                        }

                    }
                }


            }
            // Differs from Addition in two ways: "orderId" carries orderBean.id instead of
            // onlineOrderingNumber, and orderState "3" launches nothing.
            R.id.tvAddition -> {
                if(orderBean?.orderState == "2"){
                    val intent = Intent(this, SellerMainActivity::class.java)
                    startActivity(intent.putExtra("id",  "${orderBean?.storeId}"))
                }else{
                    if (orderBean?.orderState == "1") {
                        val intent = Intent(this, DianCanActivity::class.java)
                        startActivity(intent.putExtra("orderId",  "${orderBean?.id}")
                                .putExtra("areaId",  "${orderBean?.areaId}")
                                .putExtra("continueDC",  continueDC)
                                .putExtra("id",  orderBean?.storeId)
                                .putExtra("onlineOrderingNumber", "${orderBean?.onlineOrderingNumber}").putExtra("type",2))
                    }else{
                        if(orderBean?.orderState != "3") {
                            val intent = Intent(this, DianCanActivity::class.java)
                            startActivity(intent.putExtra("orderId",  "${orderBean?.id}")
                                    .putExtra("onlineOrderingNumber", "${orderBean?.onlineOrderingNumber}")
                                    .putExtra("areaId",  "${orderBean?.areaId}")
                                    .putExtra("continueDC",  continueDC)
                                    .putExtra("id",  orderBean?.storeId)
                                    .putExtra("type",2))
                        }
                    }

                }

            }

        }
    }

    // Overwrites both price labels with the recomputed totals, so tvTotalPrice stops showing the
    // order's summed fields. Each item's nowPrice must be non-null, or the !! throws.
    fun refresh() {
        price = 0.0
        voucher = 0.0
        for (item in list){
            // Each pass adds the item's nowPrice*amount and voucher*amount, so after the loop
            // price and voucher hold the totals over all items. On an empty list both are 0.
            price += item.nowPrice!!*item.amount
            voucher += item.voucher*item.amount
        }
        // For example, items (nowPrice 10.0, amount 2, voucher 1) and (5.5, 1, 0) give price 25.5
        // and voucher 2.0.
        findViewById<TextView>(R.id.tvOrderPrice).text =
                "¥" + AppUtils.forTwo(price) + "+" + voucher + " 券"
        findViewById<TextView>(R.id.tvTotalPrice).text =
                "总价：¥" + AppUtils.forTwo(price) + "+" + voucher + " 券"
    }

    // Stores the order and redraws only when isSuccess is true and data is non-null. A successful
    // response with null data changes nothing. An unsuccessful response or a transport failure
    // only shows a toast.
    fun orderDiancanDetail(orderId: String) {
        Log.e("dcorder", "订单ID:" + orderId)
        HttpManager.getRetrofit().orderDiancanDetail(orderId).compose(MyObservableTransformer()).subscribe(object : MyObserver<ResultBean<OrderBean>>(this@OrderDetailDianCanActivity) {
            override fun onSuccess(t: ResultBean<OrderBean>) {
                val data= t.data
                if (t.isSuccess) {
                    data?.let {
                        orderBean = data
                        Log.d("", "orderNum=$${orderBean?.id}")
                        loadData()
                    }
                } else {
                    ToastUtils.showShort("${t.message}")
                }
            }

            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
            }
        })
    }

    fun closeOrder(id: String) {
        // The second argument is always "1" here.
        HttpManager.getRetrofit().closeCyOrder(id,"1").compose(MyObservableTransformer()).subscribe(object : MyObserver<ResultBean<Any>>(this@OrderDetailDianCanActivity) {
            override fun onSuccess(t: ResultBean<Any>) {
                val data = t.data
                if (t.isSuccess) {
                    // Fetches the order again so loadData redraws from the server's new state
                    // instead of editing views locally.
                    orderDiancanDetail(id)
                    // Calls the fragment's onResume directly, and only when a fragment instance
                    // exists.
                    if(DianCanFragment.getInstence() != null){
                        DianCanFragment.getInstence()!!.onResume()
                    }
                } else {
                    ToastUtils.showShort("${t.message}")
                }
            }

            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
            }
        })
    }





    // Expects orderBean, storeName and payType to be non-null, since the !! operators throw
    // otherwise. The steps run in order, and later steps override visibilities set earlier. The
    // close button is decided after the status branch, and consolidatedsPaymentId is checked last.
    fun loadData(){

        setToolbar(orderBean?.storeName!!)
        // An empty or null orderOnlineState combined with isPay == 1 enables continueDC for later
        // add-dish launches. The buttons are changed only when the "state" extra also equals
        // "已完成".
        if (TextUtils.isEmpty(orderBean?.orderOnlineState) && orderBean?.isPay == 1) {
            if(state.equals("已完成")){
                tvDiancanPay.visibility = View.GONE
                findViewById<ImageView>(R.id.tvAddition).visibility = View.GONE
                findViewById<TextView>(R.id.Addition).visibility = View.VISIBLE
            }
            continueDC = "1"
        }

        // Chooses the status text from orderState "0" to "3". Any other value, including null,
        // gets the same in-progress text as "0".
        if (orderBean?.orderState == "0") {
            findViewById<TextView>(R.id.tvDCStatus).text = "订单进行中"
            findViewById<Button>(R.id.btCloseOrder).visibility = View.GONE
        } else if (orderBean?.orderState == "1") {
            findViewById<TextView>(R.id.tvDCStatus).text = "订单已支付"
            findViewById<Button>(R.id.btCloseOrder).visibility = View.GONE
            tvDiancanPay.visibility = View.GONE
            findViewById<ImageView>(R.id.tvAddition).visibility = View.GONE
            findViewById<TextView>(R.id.Addition).visibility = View.VISIBLE
            findViewById<TextView>(R.id.Addition).text = "加餐"
            // The payment row is hidden only when orderOnlineState is non-null.
            if (orderBean != null && orderBean?.orderOnlineState != null) {
                findViewById<LinearLayout>(R.id.linPay).visibility = View.GONE

            }

        } else if (orderBean?.orderState == "2") {
            findViewById<TextView>(R.id.tvDCStatus).text = "订单已完成"
            tvDiancanPay.visibility = View.GONE
            findViewById<Button>(R.id.btCloseOrder).visibility = View.GONE
            // The text button is relabelled and shown only when orderOnlineState is non-null.
            // Otherwise it keeps whatever visibility the layout or the earlier step gave it.
            if (orderBean?.orderOnlineState != null) {
                findViewById<ImageView>(R.id.tvAddition).visibility = View.GONE
                findViewById<TextView>(R.id.Addition).text = "继续点餐"
                findViewById<TextView>(R.id.Addition).visibility = View.VISIBLE
            }

        } else if (orderBean?.orderState == "3") {
            findViewById<TextView>(R.id.tvDCStatus).text = "订单已取消"
            findViewById<TextView>(R.id.Addition).visibility = View.VISIBLE
            findViewById<Button>(R.id.btCloseOrder).visibility = View.GONE
            findViewById<LinearLayout>(R.id.linPay).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.tvAddition).visibility = View.GONE
            tvDiancanPay.visibility = View.GONE
            findViewById<TextView>(R.id.tvTotalPrice).visibility = View.INVISIBLE
        } else {
            findViewById<TextView>(R.id.tvDCStatus).text = "订单进行中"
            findViewById<Button>(R.id.btCloseOrder).visibility = View.GONE
        }

        // This overrides the close-button visibility set above. For example, payType 0 with
        // orderState "0" is first hidden, then shown here. Any payType from 1 to 4 keeps it
        // hidden.
        if (orderBean != null) {
            if (orderBean?.payType!! in 1..4) {
                findViewById<Button>(R.id.btCloseOrder).visibility = View.GONE
            } else {
                if(orderBean?.orderState == "3"){
                    findViewById<Button>(R.id.btCloseOrder).visibility = View.GONE
                }else{
                    findViewById<Button>(R.id.btCloseOrder).visibility = View.VISIBLE
                }
            }
        } else {
            if(orderBean?.orderState == "3"){
                findViewById<Button>(R.id.btCloseOrder).visibility = View.GONE
            }else{
                findViewById<Button>(R.id.btCloseOrder).visibility = View.VISIBLE
            }
        }

        findViewById<TextView>(R.id.tvOrderTime).text =
                "订单编号：" + orderBean?.onlineOrderingNumber
        findViewById<TextView>(R.id.tvEatTime).text =
                "就餐时间：" + orderBean?.appointment_time
        findViewById<TextView>(R.id.tvEatOrderTime).text =
                "下单时间：" + orderBean?.orderTime
        // For payType outside 1..4, price and voucher come from sumPrice and sumVoucher. Inside
        // 1..4, finalMoney and finalVoucher are used when finalMoney is non-null, else the sums.
        // For example, payType 2 with finalMoney 18 and finalVoucher 1 gives price 18.0 and
        // voucher 1.0. finalVoucher must be non-null whenever finalMoney is.
        if (orderBean?.payType!! !in 1..4) {
            price = orderBean?.sumPrice!!
            voucher = orderBean?.sumVoucher?.toDouble()!!
            findViewById<TextView>(R.id.tvOrderPrice).text =
                    "¥" + AppUtils.forTwo(orderBean?.sumPrice) + "+" + orderBean?.sumVoucher + "券"
        } else {
            if (orderBean?.finalMoney != null) {
                price = orderBean?.finalMoney?.toDouble()!!
                voucher = orderBean?.finalVoucher?.toDouble()!!
                findViewById<TextView>(R.id.tvOrderPrice).text =
                        "¥" + AppUtils.forTwo(orderBean?.finalMoney?.toDouble()) + "+" + orderBean?.finalVoucher + "券"

            } else {
                price = orderBean?.sumPrice!!
                voucher = orderBean?.sumVoucher?.toDouble()!!
                findViewById<TextView>(R.id.tvOrderPrice).text =
                        "¥" + AppUtils.forTwo(orderBean?.sumPrice) + "+" + orderBean?.sumVoucher + "券"
            }

        }
        // The total label always shows the summed fields, whatever the payType.
        findViewById<TextView>(R.id.tvTotalPrice).text =
                "总价：¥" + AppUtils.forTwo(orderBean?.sumPrice) + "+" + orderBean?.sumVoucher + "券"

        if (orderBean != null) {
            findViewById<TextView>(R.id.tvDCPayType).text = OrderUtils.payType(orderBean?.payType!!)
        }

        //  存储菜单
        if (orderBean?.storeOrderCommodities != null) {
            // Copies the commodities into the shared list and notifies the adapter. When
            // storeOrderCommodities is null, the list keeps its previous contents.
            list.clear()
            for (item in orderBean?.storeOrderCommodities!!) {
                list.add(item)
            }

            if (null != orderShopListAdapter)
                orderShopListAdapter!!.notifyDataSetChanged()
        }
        findViewById<TextView>(R.id.tvRemark).text = orderBean?.remark

        // Runs only for a positive consolidatedsPaymentId. In state "2" both buttons are removed
        // from the layout. Otherwise they become INVISIBLE, which keeps their space, and the text
        // add button is removed.
        if (orderBean?.consolidatedsPaymentId != null && orderBean?.consolidatedsPaymentId!! > 0) {
            if(orderBean?.orderState == "2"){
                findViewById<ImageView>(R.id.tvAddition).visibility = View.GONE
                tvDiancanPay.visibility = View.GONE
            }else{
                findViewById<ImageView>(R.id.tvAddition).visibility = View.INVISIBLE
                tvDiancanPay.visibility = View.INVISIBLE
                findViewById<TextView>(R.id.Addition).visibility = View.GONE
            }

        }

    }
}
