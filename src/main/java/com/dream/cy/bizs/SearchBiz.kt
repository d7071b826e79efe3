/*
 * Issues two requests: a parameterless GET to the search version endpoint, and a POST for a
 * store's menu categories that carries storeId, enableExcellent and an integer type.
 */
package com.dream.cy.bizs

import com.dream.cy.base.BaseBiz
import com.dream.cy.base.MyCallBack
import com.dream.cy.http.HttpUrls

class SearchBiz : BaseBiz() {
    fun getSearchOption(callback: MyCallBack) {
        get(HttpUrls.ROOT_URL + BaseBiz.GET_SEARCH_VERSION, HashMap(), callback)
    }

    /**
     * scopeType  2标示根据品牌名称检索
     */
    fun sellerMenuCategorys(storeId: String, enableExcellent: String, type: Int, callback: MyCallBack) {
        val map = HashMap<String, String>()
        map["storeId"] = storeId
        map["enableExcellent"] = enableExcellent
        // toString is needed because the map holds only strings, so 2 is sent as "2".
        map["scopeType"] = type.toString()
        post(HttpUrls.ROOT_URL + BaseBiz.sellerMenuCategorys, map, callback)
    }
}
