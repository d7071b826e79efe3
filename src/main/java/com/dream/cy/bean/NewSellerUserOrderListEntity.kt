package com.dream.cy.bean

import java.io.Serializable

/**
 * One page of the user's new-retail orders. Money is in cents, times in epoch milliseconds.
 */
class NewSellerUserOrderListEntity {
    var list: List<ListBean>? = null

    class ListBean : Serializable {
        var orderId: String? = null
        /** 10 unpaid, 20/30 paid, 50 done, 0 cancelled, 60 closed, 70 to review */
        var status: Int = 0
        /** "1" pickup, "2" delivery; null = not chosen yet */
        var shippingMethod: String? = null
        var giftToken: String? = null
        var postFee: Int = 0
        var quantity: Int = 0
        var storeName: String? = null
        var sellerId: Long = 0
        var created: Long = 0
        var consignTime: Long? = null
        var orderItemList: List<OrderItemListBean>? = null

        class OrderItemListBean : Serializable {
            var image: String? = null
            var title: String? = null
            var quantity: Int = 0
            var price: Int = 0
            var electronicCoupon: Int = 0
        }
    }
}
