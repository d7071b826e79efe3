package com.dream.cy.bean

/**
 * One page of a new-retail seller's goods (SPUs). Prices and coupon amounts are in cents; times
 * in epoch milliseconds.
 */
class SpuPO {
    var list: List<ListBean>? = null

    class ListBean {
        var id: Long = 0
        var title: String? = null
        var subTitle: String? = null
        var mainImage: String? = null
        var salesVolume: Int = 0
        var lowestPrice: Int = 0
        var lowestOriginalPrice: Int = 0
        var highestOriginalPrice: Int = 0
        var lowestElectronicCouponPrice: Int = 0
        var highestElectronicCouponPrice: Int = 0
        /** 1 = a group-buy (拼团) item */
        var isAssemble: Int = 0
        /** group-buy state: 1 not started, 3 running */
        var state: Int = 0
        var activitiesStartTime: Long = 0
        var activitiesEndTime: Long = 0
    }
}
