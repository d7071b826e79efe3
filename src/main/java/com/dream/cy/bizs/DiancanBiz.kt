/*
 * Requests one page of orders for an order state through the base class's POST helper.
 */
package com.dream.cy.bizs

import com.dream.cy.base.BaseBiz
import com.dream.cy.base.MyCallBack
import com.dream.cy.http.HttpUrls

class DiancanBiz : BaseBiz() {
    fun getDiancanList(orderState: String, pageNum: String, callback: MyCallBack) {

        val params = HashMap<String, String>()
        params["orderState"] = orderState
        // The page number is sent under the short key pn.
        params["pn"] = pageNum
        post(HttpUrls.ROOT_URL + BaseBiz.DIANCAN_ORDERS, params, callback)
    }
}
