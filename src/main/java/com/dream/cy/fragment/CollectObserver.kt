/*
 * Handles the reply to a collect or uncollect request. Because status is the state that was sent,
 * a successful reply uses it to pick both the toast text and the icon put into ivCollect. An
 * unsuccessful reply or a failure shows the message instead.
 */
package com.dream.cy.fragment

import android.app.Activity
import android.widget.ImageView
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.R
import com.dream.cy.bean.ResultBean
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.ImageLoader

/**
 * 收藏商家请求回调: toasts the state just sent and shows the matching collect icon where the layout
 * has one.
 */
class CollectObserver(val fragment: DetailsFruitFragment, private val status: Boolean, activity: Activity?) :
    MyObserver<ResultBean<String>>(activity) {

    override fun onSuccess(t: ResultBean<String>) {
        if (t.isSuccess) {
            ToastUtils.showShort(if (status) "收藏成功" else "已取消收藏")
            // The lookup runs on the fragment's current view, so it yields null when the fragment
            // has no view.
            ImageLoader.loadImg2(fragment.activity, fragment.view?.findViewById<ImageView>(R.id.ivCollect),
                if (status) R.mipmap.icon_new_collect else R.mipmap.icon_new_un_collect)
        } else {
            ToastUtils.showShort(t.message.toString())
        }
    }

    override fun onFaild(msg: String) {
        ToastUtils.showShort(msg)
    }
}
