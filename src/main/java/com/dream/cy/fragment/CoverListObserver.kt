/*
 * Handles the reply to a seller cover request. A successful reply with data replaces the
 * fragment's coverList and then passes banner to initSellerBan. Any other reply or failure only
 * shows a toast.
 */
package com.dream.cy.fragment

import android.app.Activity
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.bean.BanBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.http.MyObserver
import com.youth.banner.Banner

/**
 * 商家覆盖图请求回调: replaces the fragment's cover list and starts the seller banner with it.
 */
class CoverListObserver(val fragment: DetailsFruitFragment, private val banner: Banner, activity: Activity?) :
    MyObserver<ResultBean<List<BanBean>>>(activity) {

    override fun onSuccess(t: ResultBean<List<BanBean>>) {
        val data = t.data
        if (t.isSuccess && data != null) {
            // Clearing before adding means a repeated reply replaces the covers instead of
            // appending to them.
            fragment.coverList.clear()
            fragment.coverList.addAll(data)
            fragment.initSellerBan(banner)
        } else {
            ToastUtils.showShort(t.message.toString())
        }
    }

    override fun onFaild(msg: String) {
        ToastUtils.showShort(msg)
    }
}
