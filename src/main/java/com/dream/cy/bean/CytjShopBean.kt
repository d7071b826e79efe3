/*
 * Mutable holder for one store's fields and the commodities it shows; both it and the nested class
 * implement Serializable, so the whole object can be serialized together.
 */
package com.dream.cy.bean

import java.io.Serializable

class CytjShopBean :Serializable {
    var id: String? = null
    var storeName: String? = null
    var locationPoint: String? = null
    var distance: Double = 0.toDouble()
    var rating: String? = null
    var storeFirsttrade: Int = 0
    /**
     * Null until set; the nested class must stay Serializable or serializing a store that has
     * commodities fails.
     */
    var commodityShows: List<CommodityShowsBean>? = null
    var allVolume: Double = 0.toDouble()
    var storeAveprice: Double = 0.toDouble()

    class CommodityShowsBean : Serializable {
        var name: String? = null
        var commoditynowPrice: String? = null
        var commoditypicture: String? = null
        var voucher: String? = null
    }
}
