/*
 * Holds one store's cart group: the store name, a nullable newRetail value and a nullable list of
 * item entries. Each entry carries product text, sku identity and prices kept as strings. The item
 * class also implements Serializable, which Java serialization needs for the nested list.
 */
package com.dream.cy.bean

import java.io.Serializable

/**
 * description：购物车实体类
 */
class NewSellerCartsEntity : Serializable {

    var newRetail: Int? = null
    var storeName: String? = null
    /**
     * Null when absent, so callers must handle null as well as an empty list.
     */
    var shoppingCartSpuVOS: List<ShoppingCartSpuVOSBean>? = null

    class ShoppingCartSpuVOSBean : Serializable {

        var title: String? = null
        var subTitle: String? = null
        var itemNo: String? = null
        var brand: String? = null
        var mainImage: String? = null
        var sellerId = 0
        var weight: String? = null              //重量
        var weightUnit = 0           //重量单位
        var number: String? = null
        var skuId: String? = null
        var skuTitle: String? = null
        /**
         * Prices here are text, so any arithmetic needs parsing first.
         */
        var skuPrice //sku 单价
                : String? = null
        var newRetail: Int? = null
        var highestElectronicCouponPric //最高电子券抵扣金额
                : String? = null
        var electronicCouponPrice //电子券价
                : String? = null
    }
}
