/*
 * Shows a store's discounted items and opens the payment screen for the one tapped. The store id
 * comes in as an intent extra. It is fetched on start and again on each pull-down refresh. A
 * successful response refills the shared list, and message 0 sent to the handler makes the adapter
 * redraw. Every response, success or failure, ends the pull widget's loading state. The adapter
 * and the activity hold the same list instance, so it is changed in place and never reassigned.
 */
package com.dream.cy.view

import android.app.Activity
import android.content.Intent
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.R
import com.dream.cy.adapter.DiscountAdapter
import com.dream.cy.base.BaseHandler
import com.dream.cy.bean.DiscountBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.custom.OnRefreshListener
import com.dream.cy.custom.PullToRefresh
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnItemClickListener
import kotlinx.android.synthetic.main.activity_discount.*

class DiscountActivity : BaseActivity() {
    var id: String = ""
    // The adapter is built with this same instance, so it must be cleared and refilled rather than
    // replaced.
    private var list: ArrayList<DiscountBean> = ArrayList()
    private var discountAdapter: DiscountAdapter? = null
    // Message 0 is the only code handled; it is sent after the list has been refilled.
    private val mHandler: BaseHandler? = object : BaseHandler(this) {
        override fun handleMessage(activity: Activity, msg: Message) {
            when (msg.what) {
                0 -> discountAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun layoutID(): Int = R.layout.activity_discount

    override fun init() {
        setToolbar("活动商品")
        // The caller must supply the "id" extra; the same value is reused for every refresh.
        id = intent.getStringExtra("id")
        rvDiscountList.layoutManager = LinearLayoutManager(this)
        discountAdapter = DiscountAdapter(this, list)
        rvDiscountList.adapter = discountAdapter
        discountAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {
                // The price extra joins current price and ticket as text, e.g. price 20 and ticket
                // 5 give "20+5券".
                startActivity(Intent(this@DiscountActivity, OrderPayActivity::class.java)
                        .putExtra("id", "${list.get(position).id}")
                        .putExtra("storeId", "${list.get(position).storeId}")
                        .putExtra("price", "${list.get(position).commodityCurrentPrice}+${list.get(position).commodityTicket}券")
                        .putExtra("voucher", "${list.get(position).commodityTicket}")
                        .putExtra("orderType", 4))
            }
        })

        // Only pulling down reloads; the request takes just the store id and returns the whole
        // list, so the push callback does nothing.
        pullDiscountList.setOnPullListeter(object : OnRefreshListener {
            override fun onPullListener() {
                sellerDiscount(id)
            }

            override fun onPushListener() {

            }
        })

        sellerDiscount(id)
    }

    // Loads the store's discount items and updates the list, or shows a toast on failure.
    private fun sellerDiscount(id: String) {
        HttpManager.retrofit.sellerDiscountMenuList(id)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<List<DiscountBean>>>(this) {
                    override fun onSuccess(bean: ResultBean<List<DiscountBean>>) {
                        // The list is emptied before the null check, so a success with null data
                        // leaves the list empty.
                        if (bean.isSuccess) {
                            val menuList = bean.data
                            list.clear()
                            if (menuList != null) {
                                for (menu in menuList) {
                                    list.add(menu)
                                }
                            }
                            // The redraw goes through the handler rather than notifying the
                            // adapter directly.
                            mHandler?.sendEmptyMessage(0)
                        } else {
                            ToastUtils.showShort("${bean.message}")
                        }
                        // Called in both branches so the refresh indicator stops whatever the
                        // server answers.
                        complete()
                    }

                    override fun onFaild(error: String) {
                        ToastUtils.showShort(error)
                        complete()
                    }

                })
    }

    // Stops both the refresh and load-more indicators, since either gesture may have started one.
    private fun complete() {
        pullDiscountList?.onRefreshFinish()
        pullDiscountList?.onLoadMoreFinish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending redraw messages so none reaches the adapter after the screen is destroyed.
        mHandler?.removeCallbacksAndMessages(null)
    }
}
