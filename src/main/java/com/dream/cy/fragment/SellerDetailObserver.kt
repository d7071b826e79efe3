package com.dream.cy.fragment

import android.app.Activity
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.SellerBean
import com.dream.cy.http.MyObserver

/**
 * 商家详情请求回调: keeps the seller and its collect state on the fragment, then binds the header
 * again, since the header stays blank until sellerBean is set.
 */
class SellerDetailObserver(val fragment: DetailsFruitFragment, activity: Activity?) :
    MyObserver<ResultBean<SellerBean>>(activity) {

    override fun onSuccess(t: ResultBean<SellerBean>) {
        val data = t.data
        if (t.isSuccess && data != null) {
            fragment.sellerBean = data
            fragment.isCollect = data.collect
            fragment.setHead()
        } else {
            ToastUtils.showShort(t.message.toString())
        }
    }

    override fun onFaild(msg: String) {
        ToastUtils.showShort(msg)
    }
}
