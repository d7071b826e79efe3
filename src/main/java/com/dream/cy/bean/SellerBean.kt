/*
 * Holds a store's profile, location, rating, status and showcase items as mutable fields, and the
 * class is Serializable as a whole, including the nested item class. Several values such as
 * coordinates, prices and scores are kept as strings.
 */
package com.dream.cy.bean

import java.io.Serializable

class SellerBean : Serializable {
    /**
     * Unlike most text fields, address starts as an empty string rather than null.
     */
    var address: String? = ""

    var aveprice: String? = null

    var businesshours: String? = null

    var collect: Boolean = false

    var contactWay: String? = null

    var id: String? = null
    var isFreeze: Int = 0

    var latitude: String? = null

    var locationPoint: String? = null

    var longitude: String? = null

    var name: String? = null

    var newRetail: Int? = null

    var picture: String? = null

    var score: String? = null

    var storeName: String? = null

    var storePeriodState: Int? = null

    var storeQuickState: Int? = null

    var storeRemark: String? = null

    var storeType: Int? = null
    var distance: Double? = null
    var storeFirsttrade: Int = 0
    var secondTradeName: String? = null
    var typeManageFirstTrade: String? = null
    var storeAddress: String? = null
    var rating: Int? = null
    var lon:String? = null
    var lat:String? = null
    var StorePicture:String? = null
    /**
     * Read-only alias of StorePicture; both would compile to getStorePicture on the JVM, so the
     * JvmName annotation renames this getter to avoid the signature clash.
     */
    val storePicture: String? @JvmName("storePictureOf") get() = StorePicture
    var storeBrowse : Int? = null

    var typemanageFirstTrade : String? = null
    var storeAveprice : String? = null
    var allVolume : Int? = null

    /**
     * 店铺头部: isNewOrder 1 已开通新单, storeStatus 4 隐藏开通按钮, 营业时间 bmStartTime～bmEndTime
     */
    var isNewOrder: Int = 0
    var couponNum: Int? = null
    var storePhone: String? = null
    var slogan: String? = null
    var storeStatus: Int = 0
    var bmStartTime: String? = null
    var bmEndTime: String? = null
    var prefecturepicture: String? = null

    /**
     * Showcase items, with price, picture and voucher all kept as text.
     */
    var commodityShows : List<CommodityShowsBean>? = null

    class CommodityShowsBean : Serializable {
        var name: String? = null
        var commoditynowPrice: String? = null
        var commoditypicture: String? = null
        var voucher: String? = null
    }
}
