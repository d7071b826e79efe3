/*
 * Holds one order row of an activity as mutable Serializable fields; CollageDetailsEntity keeps
 * these rows in activitiesOrderList. Money and voucher amounts mix Double and nullable String
 * types, so callers must convert the String ones before doing arithmetic.
 */
package com.dream.cy.bean

import java.io.Serializable

class CollageDetailsOrderListEntity : Serializable {
    var orderNumber: String? = null
    var sumPrice: Double = 0.toDouble()
    var skuId: Int = 0
    var sumVoucher: Double = 0.toDouble()
    var id: Int = 0
    /**
     * The numeric fields default to 0, so a missing value cannot be told apart from a real zero.
     */
    var expirationTime: Long = 0
    var useName: String? = null
    var storeId: Int = 0
    var created: Long = 0
    var updated: Long = 0
    var collaborationActivitiesId: Int = 0
    /**
     * Unlike sumVoucher, this amount is text and stays null until it is set.
     */
    var finalVoucher: String? = null
    var collaborationActivitiesNumber: String? = null
    var successesNumber: Int = 0
    var isJoinDelegation: Int = 0
    var isDelete: Int = 0
    var orderType: Int = 0
    var buyNumber: Int = 0
    var payState: Int = 0
    var isSuccesses: Int = 0
    var finalMoney: String? = null
    var skuOwnSpec: String? = null
    var itemName: String? = null
    var mainImg: String? = null
    var voucherType: String? = null
    var originalPrice: String? = null
    var userId: Int = 0
    var userPhone: String? = null
    var userPhoto: String? = null
    var deliverGoodsState: Int = 0
    var userAddressId: String? = null
    var phone: String? = null
    var collaborationCount: Int = 0
}
