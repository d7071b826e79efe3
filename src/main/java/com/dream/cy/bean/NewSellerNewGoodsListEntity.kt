/*
 * Holds one commodity list entry, with most numeric fields typed Double and defaulting to 0.0.
 */
package com.dream.cy.bean

import java.io.Serializable

/**
 * description：新零售商品列表
 */
class NewSellerNewGoodsListEntity : Serializable {

    var id = 0.0
    var commodityId: String? = null
    var commodityInfo: String? = null
    var commodityStatus = 0.0
    var commodityCreatTime: String? = null
    var commoditySort = 0.0
    var lowestPrice = 0.0
    var highestPrice = 0.0
    var commodityMaterialId = 0.0
    var commodityStartTime: String? = null
    var commodityEndTime: String? = null
    var commodityCycle = 0.0
    var commodityBackground: String? = null
    var commodityName: String? = null
    var commodityMaterialUrl: String? = null
    var salesVolume: String? = null
    /**
     * sellerId is Long and the next field is Int, unlike the Double fields, so mixed arithmetic
     * needs explicit conversion.
     */
    var sellerId: Long = 0
    var lowestElectronicCouponPrice:Int = 0

}
