/*
 * Fills tvSellerVipName with the member name. It ignores the argument t and reads
 * MyApp.getUserBean() instead.
 */
package com.dream.cy.view

import android.text.TextUtils
import android.widget.TextView

import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.bean.UserBean
import com.dream.cy.listener.OnCallback

/**
 * @description 商城会员回调
 */
class NewSellerHomeVipNameCallback (val activity:NewSellerHomeActivity): OnCallback<UserBean> {
    override fun callback(t: UserBean) {
        // A missing user, an empty name or the literal string "null" all fall back to "大众会员".
        if(TextUtils.isEmpty(MyApp.getUserBean()?.memberName)|| MyApp.getUserBean()?.memberName=="null"){
            activity.findViewById<TextView>(R.id.tvSellerVipName).text="大众会员"
        }else {
            activity.findViewById<TextView>(R.id.tvSellerVipName).text=MyApp.getUserBean()?.memberName.toString()
        }
    }
}
