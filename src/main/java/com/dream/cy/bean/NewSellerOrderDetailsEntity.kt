/*
 * Carries one seller order, with buyer, receiver, shipping and payment fields plus its line items,
 * as a mutable Serializable bean whose properties start as null or zero until filled.
 */
package com.dream.cy.bean

import java.io.Serializable

class NewSellerOrderDetailsEntity : Serializable {

    var userId: String? = null
    var receiverCity: String? = null
    var receiverMobile: String? = null
    var mobile: String? = null
    var buyerMobile: String? = null//下单人手机号
    var status: Int = 0
    var shippingName: String? = null
    var giftToken: String? = null
    var receiverAddress: String? = null
    var orderId: String? = null
    var endTime: String? = null
    var electronicCouponPay: Int = 0
    var created: Long = 0
    var actualPay: Int = 0
    var buyerMessage: String? = null
    var paymentTime: String? = null
    var sellerId: String? = null
    var shippingCode: String? = null
    var receiverName: String? = null
    var totalPay: Int = 0
    var receiverProvince: String? = null
    var receiverDistrict: String? = null
    var electronicCoupon: Int = 0
    var postFee: Int = 0
    var consignTime: String? = null
    var receiverZip: String? = null
    var shippingMethod: Int = 0
    var fullAddress: String? = null
    var quantity: Int = 0
    /**
     * Nullable, unlike the other Int fields, so a missing value stays null instead of reading as
     * zero.
     */
    var receiverSex: Int? = null
    var pickUpCode: String? = null
    var totalElectronicCoupon: Int = 0
    /**
     * Null and empty are distinct states, so check for null before iterating.
     */
    var orderItemDTOList: MutableList<OrderItemDTOListBean>? = null

    /**
     * Nested rather than inner, so an item holds no reference to the enclosing order.
     */
    class OrderItemDTOListBean : Serializable {
        var electronicCoupon: Int = 0
        var price: Int = 0
        var skuId: Int = 0
        var title: String? = null
        var image: String? = null
        var quantity: Int = 0
        var ownSpec: String? = null
    }
}
