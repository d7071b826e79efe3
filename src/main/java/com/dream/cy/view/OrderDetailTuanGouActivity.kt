/*
 * Shows one group-buy order's details. The activity reads an order id from its launching intent,
 * requests that order from the server and fills its views once the reply arrives. The network
 * callback only stores the returned bean and sends message 0 to a handler. The handler then reads
 * the stored bean to set the header texts and append the order's menu items to the adapter's list.
 * The refund row opens a refund screen with the shown price text and the same id.
 */
package com.dream.cy.view

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.R
import com.dream.cy.adapter.OrderShopListAdapter
import com.dream.cy.bean.MenuBean2
import com.dream.cy.bean.MenuTuanGouBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.AppUtils
import com.dream.cy.utils.DateUtils
import kotlinx.android.synthetic.main.activity_order_detail_tuan_gou.*

class OrderDetailTuanGouActivity : BaseActivity() {
    // Assigned in onSuccess before message 0 is sent, because the handler reads it rather than the
    // message.
    private var menuTuanGouBean: MenuTuanGouBean<MenuBean2>? = null
    override fun layoutID(): Int = R.layout.activity_order_detail_tuan_gou
    private var orderShopListAdapter: OrderShopListAdapter? = null
    // Same list instance the adapter was built with, so the handler's appends show up after
    // notifyDataSetChanged; replacing the list would leave the adapter on the old one.
    private var list = arrayListOf<MenuBean2>()
    var orderID = ""
    override fun init() {
        orderID = intent.getStringExtra("orderID")
        rvTGDetailMenus.isNestedScrollingEnabled = false
        rvTGDetailMenus.layoutManager = LinearLayoutManager(this)
        orderShopListAdapter = OrderShopListAdapter(this, list)
        rvTGDetailMenus.adapter = orderShopListAdapter
        // The request is started only after the adapter is attached, so the handler always has an
        // adapter to notify.
        orderTuangouDetail(orderID)

        llAplyBack.setOnClickListener {
            // The price extra is the formatted text in tvTGPrice, not a number; if the row is
            // tapped before the reply arrives, it carries whatever that view held.
            startActivity(Intent(this, ApplyBackMoneyActivity::class.java)
                    .putExtra("price", tvTGPrice.text.toString())
                    .putExtra("orderId", orderID)
            )
        }
    }


    private fun orderTuangouDetail(orderID: String) {
        HttpManager.getRetrofit().sellerTuangouOrderDetail2(orderID)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<MenuTuanGouBean<MenuBean2>>>(this) {
                    override fun onSuccess(t: ResultBean<MenuTuanGouBean<MenuBean2>>) {
                        val data = t.data
                        // A successful reply with null data changes nothing and shows no toast.
                        if (t.isSuccess) {
                            if (data != null) {
                                menuTuanGouBean = data
                                handler.sendEmptyMessage(0)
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

    private val handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                0 -> {
                    setToolbar(this@OrderDetailTuanGouActivity.menuTuanGouBean?.storeName!!)
                    tvVCode.text = this@OrderDetailTuanGouActivity.menuTuanGouBean?.orderVerificationCode
                    // With finalMoney "12.5" and finalVoucher 3, this builds "¥" + forTwo(12.5) +
                    // "+3券".
                    tvTGPrice.text = "¥" + AppUtils.forTwo(this@OrderDetailTuanGouActivity.menuTuanGouBean?.finalMoney?.toDouble()) + "+" + this@OrderDetailTuanGouActivity.menuTuanGouBean?.finalVoucher + "券"
                    tvTGTime.text = "下单时间：" + DateUtils.toDate(this@OrderDetailTuanGouActivity.menuTuanGouBean?.orderTime?.toLong())
                    tvTGRemark.text = this@OrderDetailTuanGouActivity.menuTuanGouBean?.remark
                    tvTGPayType.text = this@OrderDetailTuanGouActivity.menuTuanGouBean?.payType
                    tvTGOrderID.text = "订单编号：" + this@OrderDetailTuanGouActivity.menuTuanGouBean?.orderBianhao
                    // Returns after the header fields are already set, so an order without lists
                    // still shows them.
                    if (this@OrderDetailTuanGouActivity.menuTuanGouBean?.lists == null) {
                        return
                    }
                    val menuBeans = this@OrderDetailTuanGouActivity.menuTuanGouBean?.lists
                    menuBeans?.run {
                        // Items are appended, not replacing the list, so a second message 0 would
                        // show them twice.
                        this.forEach {
                            this@OrderDetailTuanGouActivity.list.add(it)
                        }
                        this@OrderDetailTuanGouActivity.orderShopListAdapter?.notifyDataSetChanged()
                    }

                }
            }
        }
    }

}
