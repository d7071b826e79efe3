/*
 * Holds one goods search result as plain mutable fields, with numeric counts and prices defaulting
 * to zero and text fields to null.
 */
package com.dream.cy.bean

class SearchGoodsResultEntity {

    var amount = 0
    var classify: String? = null
    /**
     * Fields typed Any? accept whatever value is assigned, so readers must check the runtime type
     * before use.
     */
    var commodityCost: Any? = null
    var commodityNumber: Any? = null
    var commodityNumberPrice: Any? = null
    var commoditySales = 0
    var commodityVolume = 0
    var count = 0
    var description: Any? = null
    var id: String? = null
    var isStop: Any? = null
    var name: String? = null
    var nowPrice = 0.0
    var number: Any? = null
    var originalPrice = 0.0
    var partId: Any? = null
    var partitionName: Any? = null
    var picture: String? = null
    var profit: Any? = null
    var serviceableRange: String? = null
    var sort: Any? = null
    var storeId: String? = null
    var typeId = 0
    var voucher = 0.0
}
