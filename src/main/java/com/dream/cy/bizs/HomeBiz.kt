/*
 * Fetches the MID_BANNER endpoint with a parameterless GET and passes the response to the caller's
 * callback.
 */
package com.dream.cy.bizs

import com.dream.cy.base.BaseBiz
import com.dream.cy.base.Constant
import com.dream.cy.base.MyCallBack
import com.dream.cy.http.HttpUrls

class HomeBiz : BaseBiz() {
    fun getMidBanner(callback: MyCallBack) {
        get(HttpUrls.ROOT_URL + Constant.MID_BANNER, HashMap<String, String>(), callback)
    }
}
