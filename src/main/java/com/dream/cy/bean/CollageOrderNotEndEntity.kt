/*
 * A mutable, Serializable data holder with one default per field. Text fields start as null,
 * numbers start at zero, and a few types are inferred from their initializers: deliverGoodsState
 * is an Int, and originalPrice, sumPrice and isJoinDelegation are Double values.
 */
package com.dream.cy.bean

import java.io.Serializable

class CollageOrderNotEndEntity : Serializable {
    var activitiesPrice: String? = null
    var activitiesVolume: Int = 0
    var address: String? = null
    var buyNumber: Int = 0
    var city: String? = null
    var collaborationActivitiesNumber: String? = null
    var consumeCode: String? = null
    var count: Int = 0
    var deliverGoodsState = 0
    var details: String? = null
    var doorplate: String? = null
    var endStartDate: Long = 0
    var endStartTime: String? = null
    var expirationTime: Long = 0
    var finalMoney: String? = null
    var finalVoucher: String? = null
    /**
     * The 0.0 initializer makes this a Double, while the classes around it declare
     * isJoinDelegation as an Int.
     */
    var isJoinDelegation = 0.0
    var isNewRetail: Int = 0
    var isSuccesses: Int = 0
    /**
     * The property's JVM getter is already named isSuccesses(), so without JvmName this function
     * would clash with it. Java callers see it as isSuccessesOf(), while Kotlin callers can call
     * isSuccesses() and get the same Int.
     */
    @JvmName("isSuccessesOf") fun isSuccesses() = isSuccesses
    var itemId: String? = null
    var itemName: String? = null
    var linkman: String? = null
    var mainImg: String? = null
    var message: String? = null
    var orderNumber: String? = null
    var orderType: Int = 0
    var originalPrice = 0.0
    var payExpireTime: Long = 0
    var payState: Int = 0
    var phone: String? = null
    var postage: Int = 0
    var skuId: Int = 0
    var skuOwnSpec: String? = null
    var storeId: Int = 0
    var storeName: String? = null
    var successesNumber: Int = 0
    var sumPrice = 0.0
    var sumVoucher: Int = 0
    var unavailableDate: Int = 0
    var useAddressCode: String? = null
    var useDetailedAddress: String? = null
    var useStartDate: Long = 0
    var useStartTime: String? = null
    var voucherType: String? = null
}
