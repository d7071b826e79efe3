/*
 * Callback that sets the seller VIP name label on NewSellerHomeActivity from the shared
 * MyApp.userBean. The passed-in UserBean is not read.
 */
package com.dream.cy.view

import android.text.TextUtils
import android.widget.TextView
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.bean.UserBean
import com.dream.cy.listener.OnCallback

class SellerHome2InitViewCallback(private val mActivity: NewSellerHomeActivity) : OnCallback<UserBean> {
    override fun callback(t: UserBean) {
        // An empty or missing name, or the literal text "null", shows the default member label.
        if (TextUtils.isEmpty(MyApp.userBean?.memberName) || MyApp.userBean?.memberName == "null") {
            mActivity.findViewById<TextView>(R.id.tvSellerVipName).text = "大众会员"
        } else {
            mActivity.findViewById<TextView>(R.id.tvSellerVipName).text = MyApp.userBean?.memberName.toString()
        }
    }
}
