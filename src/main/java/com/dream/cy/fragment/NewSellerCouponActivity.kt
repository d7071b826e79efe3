/*
 * The user's vouchers at one retail store, opened from the store header when the store has coupons
 * (extra "seller_id"). It shows the store voucher from myZYOrdinaryVoucherDetail in the special
 * voucher list layout, or the no-coupon view when there is none. A pull reloads it.
 */
package com.dream.cy.fragment

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.R
import com.dream.cy.adapter.SpecialVoucherAdapter
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.VoucherBean
import com.dream.cy.custom.OnRefreshListener
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver

import kotlinx.android.synthetic.main.activity_special_voucher.*

class NewSellerCouponActivity : BaseActivity() {
    // Taken from the "seller_id" extra, or empty when it is missing, and sent unchanged to
    // myZYOrdinaryVoucherDetail.
    private var sellerId = ""
    // Holds at most one voucher, because each successful reply clears it and adds only the single
    // item in data.
    private val list: ArrayList<VoucherBean> = arrayListOf()
    private var adapter: SpecialVoucherAdapter? = null

    override fun layoutID(): Int {
        return R.layout.activity_special_voucher
    }

    override fun init() {
        sellerId = intent.getStringExtra("seller_id") ?: ""
        rvSpecialList.layoutManager = LinearLayoutManager(this)
        adapter = SpecialVoucherAdapter(this, list)
        rvSpecialList.adapter = adapter
        pullSpecialList.setOnPullListeter(object : OnRefreshListener {
            override fun onPullListener() {
                voucherDetail()
            }

            // There is nothing to page through, so a push only ends the load-more state.
            override fun onPushListener() {
                pullSpecialList.onLoadMoreFinish()
            }
        })
        linBack.setOnClickListener { finish() }
        voucherDetail()
    }

    private fun voucherDetail() {
        HttpManager.retrofit.myZYOrdinaryVoucherDetail(sellerId)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<VoucherBean>>(this) {
                    override fun onSuccess(t: ResultBean<VoucherBean>) {
                        if (t.isSuccess) {
                            list.clear()
                            t.data?.let { list.add(it) }
                            // When data is null the list stays empty: the list view is hidden and
                            // the no-coupon view shown, and one voucher reverses both.
                            pullSpecialList.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
                            nocoupon.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                            adapter?.notifyDataSetChanged()
                        } else {
                            // An unsuccessful result leaves the list and both views as they were,
                            // so the last voucher shown stays visible.
                            ToastUtils.showShort(t.message.toString())
                        }
                        // Ends the refresh in every branch, including the initial load from init,
                        // so a pull can be started again.
                        pullSpecialList?.onRefreshFinish()
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                        pullSpecialList?.onRefreshFinish()
                    }
                })
    }
}
