/*
 * A Serializable data holder that keeps prices, volume and voucher totals as nullable Strings, so
 * they must be parsed before any arithmetic. Only expirationTime (Long) and id (Int) default to
 * numeric zero.
 */
package com.dream.cy.bean

import java.io.Serializable

class CollageRecommendEntity : Serializable {

    var activitiesPrice: String? = null
    var activitiesVolume: String? = null
    var collaborationActivitiesId: String? = null
    var collaborationActivitiesNumber: String? = null
    var expirationTime: Long = 0
    var id: Int = 0
    var itemName: String? = null
    var mainImg: String? = null
    var originalPrice: String? = null
    var sumPrice: String? = null
    var sumVoucher: String? = null
}
