/*
 * Membership entry of a retail store, opened from the store header's open button (extra
 * "sellerId"). It shows the store and the user's current member level; "开通" asks a guest to log
 * in and otherwise opens the membership purchase page (HttpUrls.BUY_VIP), as the Me tab does.
 */
package com.dream.cy.fragment

import android.content.Intent
import android.text.TextUtils

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.SellerBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.HttpUrls
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.ImageLoader
import com.dream.cy.utils.JumpUtils
import com.dream.cy.view.BuyVipLoadActivity

import kotlinx.android.synthetic.main.activity_open_seller.*

class OpenSellerActivity : BaseActivity() {
    // Read from the "sellerId" extra, a different key from the "seller_id" one the coupon page
    // reads; missing means empty.
    private var sellerId = ""

    override fun layoutID(): Int {
        return R.layout.activity_open_seller
    }

    override fun init() {
        setToolbar("开通会员")
        sellerId = intent.getStringExtra("sellerId") ?: ""
        val vipName = MyApp.userBean?.memberName
        // A memberName that is null, empty or the literal text "null" all show "大众会员"; any other
        // name is shown as it is.
        tvVipName.text = if (TextUtils.isEmpty(vipName) || vipName == "null") "大众会员" else vipName
        tvOpen.setOnClickListener {
            // Login is checked on each click, not once in init, so a user who logs in while this
            // page stays open goes straight to the purchase page.
            if (MyApp.userBean == null) {
                ToastUtils.showShort("请先登录")
                JumpUtils.jumpToLogin(this)
            } else {
                startActivity(Intent(this, BuyVipLoadActivity::class.java).putExtra("url", HttpUrls.BUY_VIP))
            }
        }
        // The store is loaded once, when the page opens; a pull or retry does not exist here, so a
        // failure leaves the store fields empty until the page is reopened.
        sellerDetail()
    }

    private fun sellerDetail() {
        HttpManager.retrofit.sellerDetail(sellerId)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<SellerBean>>(this) {
                    override fun onSuccess(t: ResultBean<SellerBean>) {
                        val data = t.data
                        // A successful result with null data is treated like a failure and toasts
                        // the server message.
                        if (t.isSuccess && data != null) {
                            tvSellerName.text = data.storeName
                            ImageLoader.loadImg(this@OpenSellerActivity, imgSeller, data.picture)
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
