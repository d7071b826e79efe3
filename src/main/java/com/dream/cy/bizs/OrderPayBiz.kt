/*
 * Wraps two POST requests: a balance query sent with an empty parameter map, and a
 * MY_ZHUANYONGQUAN lookup that sends only the store id, both answering through the caller's
 * callback.
 */
package com.dream.cy.bizs

import com.dream.cy.base.BaseBiz
import com.dream.cy.base.Constant
import com.dream.cy.base.MyCallBack
import com.dream.cy.http.HttpUrls

class OrderPayBiz : BaseBiz() {
    /**
     * 查询余额
     */
    fun getMyMoney(callback: MyCallBack) {
        post(HttpUrls.ROOT_URL + Constant.MY_MONEY, HashMap<String, String>(), callback)
    }

    fun getZhuanyongquan(storeId: String, callback: MyCallBack) {
        val map = HashMap<String, String>()
        map["storeId"] = storeId
        post(HttpUrls.ROOT_URL + Constant.MY_ZHUANYONGQUAN, map, callback)
    }

}
