/*
 * Holds a store's detail fields as mutable, Serializable properties. Every field is nullable
 * except storeId and postFee, which default to 0.
 */
package com.dream.cy.bean

import java.io.Serializable

/**
 * description：店铺详情
 */
class NewSellerDetailsEntity : Serializable {

    var storeId = 0
    var storeRemark: String? = null
    var portalImage: String? = null
    var storeDeliveryRange: String? = null
    var storeShipmentPeriod: String? = null
    var storeTakeDeliveryTime: String? = null
    var portalDetail: String? = null
    /**
     * Typed Any?, so any value assigned is kept without a fixed type and must be cast before use.
     */
    var giftCertificateDescription: Any? = null
    var postFee = 0
    var storePicture: String? = null
    var serviceTime: String? = null
    var name: String? = null
    var storeAddress: String? = null
    var locationPoint: String? = null
    var typemanageFirstTrade: String? = null
    var storeFirsttrade: Int? = null
}
