/*
 * Holds order values as read-only properties with defaults and implements java.io.Serializable.
 * Each setter is private, and the class has no members that assign these properties, so every
 * property keeps its default unless something writes the backing fields directly. Java
 * deserialization, for example, restores fields without calling any setter.
 */
package com.dream.cy.bean

import java.io.Serializable

class CollageOrderListEntity : Serializable {

    var buyNumber: String? = null
        private set
    var collaborationActivitiesId: Int = 0
        private set
    var collaborationActivitiesNumber: String? = null
        private set
    /**
     * created, updated and expirationTime are Long values that default to 0, while the other
     * counters and ids here are Int.
     */
    var created: Long = 0
        private set
    var deliverGoodsState: Int = 0
        private set
    var expirationTime: Long = 0
        private set
    var finalMoney: String? = null
        private set
    var finalVoucher: String? = null
        private set
    var id: Int = 0
        private set
    /**
     * isDelete is a Long, unlike the other flags here, which are Int.
     */
    var isDelete: Long = 0
        private set
    var isJoinDelegation: Int = 0
        private set
    var isSuccesses: Int = 0
        private set
    var itemName: String? = null
        private set
    var mainImg: String? = null
        private set
    var orderNumber: String? = null
        private set
    var orderType: Int = 0
        private set
    var payState: Int = 0
        private set
    var skuId: Int = 0
        private set
    var skuOwnSpec: String? = null
        private set
    var statusVo: String? = null
        private set
    var storeId: Int = 0
        private set
    var successesNumber: String? = null
        private set
    var sumPrice: Double = 0.toDouble()
        private set
    var sumVoucher: Int = 0
        private set
    var updated: Long = 0
        private set
    var userAddressId: String? = null
        private set
    var userId: Int = 0
        private set
    var userPhone: String? = null
        private set
    var voucherType: String? = null
        private set
}
