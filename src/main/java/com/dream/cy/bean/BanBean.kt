/*
 * Serializable holder for a banner entry plus its linked store and commodity fields, all nullable
 * and null by default.
 */
package com.dream.cy.bean

import java.io.Serializable

class BanBean : Serializable {
    /**
     * aid : 1
     * photo : dkhfs
     * url : fdf
     * storeId : sdkjfls
     */

    var aid: String? = null
    var photo: String? = null
    var url: String? = null
    var storeId: String? = null
    var id: Int? = null
    var applyTime: String? = null
    var images: String? = null
    var countPrice: String? = null
    var storeName: String? = null
    var localtion: String? = null
    var unitPrice: String? = null
    var commodityTypeId: String? = null
    var commodityName: String? = null
    var commodityId: String? = null
    var storeMerchantNum: String? = null
    var newRetail: Int? = null
    var isPlatform: Int? = null
    @JvmName("isPlatformOf") fun isPlatform() = isPlatform
    var typemanageFirstTrade: String? = null
    var storeFirsttrade: Int? = null
    var urlType: Int? = null

    /**
     * Prints only urlType and url, e.g. "null null" when both are unset.
     */
    override fun toString(): String {
        return "$urlType $url"
    }

}
