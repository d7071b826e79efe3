/*
 * Posts to the same version endpoint through two overloads that differ only in versionType: 1 with
 * a store id, 0 without one.
 */
package com.dream.cy.bizs

import com.dream.cy.base.BaseBiz
import com.dream.cy.base.MyCallBack
import com.dream.cy.http.HttpUrls

class VersionBiz : BaseBiz() {
    fun getMerchantVersion(storeId: String, callback: MyCallBack) {
        val params = HashMap<String, String>()
        params["versionType"] = "1";
        params["storeId"] = storeId;
        post(HttpUrls.ROOT_URL + BaseBiz.MERCHANT_VER, params, callback)
    }

    /**
     * Without storeId, this request carries versionType alone.
     */
    fun getMerchantVersion(callback: MyCallBack) {
        val params = HashMap<String, String>()
        params["versionType"] = "0";
        post(HttpUrls.ROOT_URL + BaseBiz.MERCHANT_VER, params, callback)
    }
}
