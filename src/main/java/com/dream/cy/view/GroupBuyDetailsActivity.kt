/*
 * Shows one group-buy order whose ID comes from the "orderID" intent extra. initView sets up the
 * menu list and requests the order detail. On success the bean is stored and message 0 is posted
 * to the handler, which fills the text fields and the item list from it. A background thread then
 * builds a code bitmap from the verification code and posts message 1, so the image is loaded on
 * the main thread. Cancelling through btClose calls the cancel endpoint and, on success, requests
 * the detail again, so the same handler path redraws the order.
 */
package com.dream.cy.view

import android.graphics.Bitmap
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.R
import com.dream.cy.adapter.OrderShopListAdapter
import com.dream.cy.base.MyBaseActivity
import com.dream.cy.bean.MenuBean2
import com.dream.cy.bean.MenuTuanGouBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.scan.util.CodeUtils
import com.dream.cy.utils.AppUtils
import com.dream.cy.utils.DateUtils
import com.dream.cy.utils.ImageLoader
import kotlinx.android.synthetic.main.activity_group_buy_details.*

class GroupBuyDetailsActivity : MyBaseActivity() {
    override fun setContextView() {
        setView(R.layout.activity_group_buy_details)
    }

    override fun initView(view: View) {
        setBack()
        setTitle("团购订单详情")
        orderID = intent.getStringExtra("orderID")
        rvTGDetailMenus.isNestedScrollingEnabled = false
        rvTGDetailMenus.layoutManager = LinearLayoutManager(this)
        // The adapter keeps this same list instance, so later refreshes must change the list in
        // place and notify the adapter rather than replace it.
        orderShopListAdapter = OrderShopListAdapter(this, list)
        rvTGDetailMenus.adapter = orderShopListAdapter
        orderTuangouDetail(orderID)
        btClose.setOnClickListener {
            cancelOrder(orderID)
        }
    }

    // Handler() binds to the looper of the thread creating it. That is the main thread, because
    // activity fields are initialised there, so both messages update views safely from worker
    // callbacks.
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                0 -> {
                    tvTicketNum.text = menuTuanGouBean?.orderVerificationCode
                    tvPriceOld.text = "¥" + AppUtils.forTwo(menuTuanGouBean?.sumPrice?.toDouble())
                    tvFinalPay.text = "¥" + AppUtils.forTwo(menuTuanGouBean?.finalMoney?.toDouble())
                    // Both the submit and the pay time are taken from orderTime.
                    tvSubTime.text = DateUtils.toDate(menuTuanGouBean?.orderTime?.toLong()).toString()
                    tvPayTime.text = DateUtils.toDate(menuTuanGouBean?.orderTime?.toLong()).toString()
                    // With voucherType "1" or "4", finalVoucher is shown as the customer voucher.
                    // With "2" or "3" it goes to the other field. Any other value, including null,
                    // falls into the last branch and is treated like "1".
                    if (menuTuanGouBean?.voucherType == "1" || menuTuanGouBean?.voucherType == "4") {
                        tvCusTicket.text = menuTuanGouBean?.finalVoucher.toString() + "券"
                        tvZYVoucher.text = "0券"
                    } else if (menuTuanGouBean?.voucherType == "2" || menuTuanGouBean?.voucherType == "3") {
                        tvCusTicket.text = "0券"
                        tvZYVoucher.text = menuTuanGouBean?.finalVoucher.toString() + "券"
                    } else {
                        tvCusTicket.text = menuTuanGouBean?.finalVoucher.toString() + "券"
                        tvZYVoucher.text = "0券"
                    }
                    // A payType other than "1" to "3" leaves tvPayType with whatever text it
                    // already had.
                    when (menuTuanGouBean?.payType) {
                        "1" -> tvPayType.text = "支付宝支付"
                        "2" -> tvPayType.text = "微信支付"
                        "3" -> tvPayType.text = "零钱支付"
                    }
                    tvOrderNum.text = menuTuanGouBean?.orderBianhao.toString()
                    // Branch order matters: payStatus 3 is tested first, so an order with
                    // payStatus 3 and orderStatus 1 shows 已取消, not 已完成. Only the last branch shows
                    // llUser and the cancel button.
                    when {
                        menuTuanGouBean?.payStatus == 3 -> {
                            llUser.visibility = View.GONE
                            tvGroupBuy.visibility = View.VISIBLE
                            tvGroupBuy.text = "已取消"
                            btClose.visibility = View.GONE
                        }
                        menuTuanGouBean?.orderStatus == 1 -> {
                            llUser.visibility = View.GONE
                            tvGroupBuy.visibility = View.VISIBLE
                            tvGroupBuy.text = "已完成"
                            btClose.visibility = View.GONE
                        }
                        else -> {
                            llUser.visibility = View.VISIBLE
                            tvGroupBuy.visibility = View.GONE
                            btClose.visibility = View.VISIBLE
                        }
                    }

                    // When lists is null the previous items stay on screen. Otherwise the shared
                    // list is cleared first, so a refresh after cancelling does not duplicate
                    // rows.
                    if (menuTuanGouBean?.lists != null) {
                        list.clear()
                        for (bean in menuTuanGouBean?.lists!!) {
                            list.add(bean)
                        }
                        orderShopListAdapter?.notifyDataSetChanged()
                    }
                }
                // bmp is written on the worker thread before this message is sent. Any exception
                // while loading the image is ignored.
                1 -> {
                    if (bmp != null) {
                        try {
                            ImageLoader.loadImg(this@GroupBuyDetailsActivity, tvErCode, bmp)
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }
    }
    var bmp: Bitmap? = null
    var orderID = ""

    private var menuTuanGouBean: MenuTuanGouBean<MenuBean2>? = null
    private var orderShopListAdapter: OrderShopListAdapter? = null
    private var list = ArrayList<MenuBean2>()

    // Fetches the order detail. A successful result with null data changes nothing, and an
    // unsuccessful one only shows its message.
    private fun orderTuangouDetail(orderId: String) {
        HttpManager.getRetrofit().sellerTuangouOrderDetail2(orderId)
                .compose(MyObservableTransformer<ResultBean<MenuTuanGouBean<MenuBean2>>>())
                .subscribe(object : MyObserver<ResultBean<MenuTuanGouBean<MenuBean2>>>(activity!!) {
                    override fun onSuccess(t: ResultBean<MenuTuanGouBean<MenuBean2>>) {
                        val bean = t.data
                        if (t.isSuccess) {
                            if (bean != null) {
                                menuTuanGouBean = bean
                                // Message 0 is sent before the thread starts, so the text fields
                                // are filled without waiting for the code image.
                                handler.sendEmptyMessage(0)
                                //生成二维码
                                Thread(Runnable {
                                    // The verification code is read from menuTuanGouBean when the
                                    // thread runs, not when it is started.
                                    bmp = CodeUtils.createImageNew(menuTuanGouBean?.orderVerificationCode)
                                    handler.sendEmptyMessage(1)
                                }).start()
                            }
                        } else {
                            ToastUtils.showShort("" + t.message)
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    // After a successful cancel the detail is fetched again, so the status section and btClose
    // follow whatever the server now reports for the order.
    private fun cancelOrder(id: String) {
        HttpManager.getRetrofit().cancelGroupOrder(id)
                .compose(MyObservableTransformer<ResultBean<Any>>())
                .subscribe(object : MyObserver<ResultBean<Any>>(activity!!) {
                    override fun onSuccess(t: ResultBean<Any>) {
                        val result = t.data
                        if (t.isSuccess) {
                            ToastUtils.showShort("取消成功")
                            orderTuangouDetail(id)
                        } else {
                            ToastUtils.showShort("" + t.message)
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

}
