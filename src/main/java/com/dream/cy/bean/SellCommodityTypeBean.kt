/*
 * Describes one commodity type of a store together with its list of commodities, and both classes
 * implement Serializable so instances can go through Java serialization whole.
 */
package com.dream.cy.bean

import java.io.Serializable

class SellCommodityTypeBean : Serializable {
    var commodityNumber: Any? = null

    var scope: Any? = null

    var sort: String? = null

    var storeId: String? = null

    var typeId: String? = null

    var typeName: String? = null

    /**
     * Null until assigned, and each item keeps its own storeId and typeId fields.
     */
    var commodityList: List<CommodityListBean>? = null

    class CommodityListBean : Serializable {
        var amount: Int = 0

        var classify: String? = null

        var commodityCost: Any? = null

        var commodityNumber: Any? = null

        var commodityNumberPrice: Any? = null

        var commoditySales: Int = 0

        var commodityVolume: Int = 0

        var count: Int = 0

        var description: String? = null

        var excellent: Any? = null

        var id: String? = null

        var isDelete: Any? = null

        var isStop: Any? = null

        var name: String? = null

        var nowPrice: Double = 0.toDouble()

        var number: Any? = null

        var originalPrice: Double = 0.toDouble()

        var partId: Any? = null

        var partitionName: Any? = null

        var picture: String? = null

        var profit: Any? = null

        var serviceableRange: String? = null

        var sort: Any? = null

        var storeId: Any? = null

        var typeId: Int = 0

        var voucher: Double = 0.toDouble()

        /**
         * Two items match when their ids are equal, including when both are null, and a failed
         * cast, as for null or another type, is caught and gives false.
         */
        override fun equals(other: Any?): Boolean {
            try {
                return (other as CommodityListBean).id == this.id
            } catch (e: Exception) {
                return false
            }

        }

        /**
         * Matches equals, since a null id hashes to 0 and equal ids always give equal hashes.
         */
        override fun hashCode(): Int {
            return id?.hashCode() ?: 0
        }
    }
}
