/*
 * Plain mutable holder for one discount record, linking a store, a commodity with two prices, and
 * an activity's images.
 */
package com.dream.cy.bean

/**
 * 优惠实体类
 */
class DiscountBean {
    var id: String? = null
    var storeId: String? = null
    var pmName: String? = null
    var pmId: String? = null
    var pmPhoto: String? = null
    var commodityTypeId: Int? = null
    /**
     * Every property here starts as null, so a missing price stays null rather than 0.
     */
    var commodityCurrentPrice: Double? = null
    var commodityName: String? = null
    var commodityPicture: String? = null
    var commodityOriginalPrice: Double? = null
    var activityName: String? = null
    var activityImages: String? = null  //活动图片

    var activityLocaltion: Int? = null
    var status: Int? = null
    var commodityTicket: Int? = null
    var adverImages: String? = null   //广告

}
