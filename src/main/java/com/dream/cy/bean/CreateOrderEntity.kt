package com.dream.cy.bean

/**
 * Body of a new-retail order (sent as JSON): the delivery address (delivery only), the order
 * type, the buyer's remark and one entry per SKU.
 */
class CreateOrderEntity {
    var addressId: String? = null
    var orderType: Int = 0
    var buyerMessage: String? = null
    var skuList: List<SkuListBean>? = null

    class SkuListBean {
        var skuId: Int = 0
        var quantity: Int = 0
    }
}
