/*
 * Mutable holder of an order id plus picture and store-name fields.
 */
package com.dream.cy.bean

/**
 * 仅商城订单支付成功后被封装
 */
class PayMallInfoEntity {
    var orderId: String? = null
    var commodityPicture: String? = null
    var storeName: String? = null
    var storePicture: String? = null
}
