/*
 * Models an order's tracking record with its trace steps, shipping addresses and items. Every
 * property is private except orderShippings, which is internal, and no accessors are declared, so
 * outside this module only reflection reaches the data. The three classes inside are inner, so
 * each instance holds its enclosing entity, which is Serializable too.
 */
package com.dream.cy.bean

import java.io.Serializable

class NewSellerOrderTrailEntity : Serializable {
    private var success: Boolean = false

    private var orderCode: String? = null//订单Id
    private var state: String? = null
    private var shipperCode: String? = null//快递公司编码
    private var storeShipmentPeriod: String? = null//门店出货周期
    private var logisticCode: String? = null//物流号
    /**
     * Capitalized, unlike the other properties, so a name-based mapper matches it only on Traces
     * exactly.
     */
    private var Traces: List<TracesBean>? = null
    internal var orderShippings: List<OrderShippingPO>? = null
    private var orderItems: List<OrderItemPO>? = null
    private var shipperName: String? = null//物流公司名称
    private var stateTitle: String? = null//在途中、已签收
    private var goodsName: String? = null//商品名称

    /**
     * Being inner, an item can only be constructed with an instance of the enclosing entity.
     */
    inner class OrderItemPO : Serializable {
        private val serialVersionUID = 1L

        private var orderId: Long? = null

        private var price: Long? = null

        private var skuId: Long? = null

        private var title: String? = null

        private var totalPrice: Long? = null

        private var quantity: Int? = null

        private var ownSpec: String? = null

        private var electronicCoupon: Long? = null

        private var image: String? = null
    }

    inner class OrderShippingPO : Serializable {
        private val serialVersionUID = 1L

        private var orderId: Long? = null

        private var userId: String? = null

        private var receiverName: String? = null

        private var receiverMobile: String? = null

        private var receiverZip: String? = null

        private var receiverProvince: String? = null

        private var receiverCity: String? = null

        private var receiverDistrict: String? = null

        private var receiverAddress: String? = null

        private var receiverSex: Int? = null

        private var fullAddress: String? = null

        private var shippingName: String? = null

        private var shippingCode: String? = null

        /**
         * Created and updated are strings here, while the other tracking bean holds them as Long.
         */
        private var created: String? = null

        private var updated: String? = null

        private var isDelete: Int? = null
    }

    /**
     * Inner and Serializable, like the two classes above.
     */
    inner class TracesBean : Serializable {

        var acceptStation: String? = null
        var acceptTime: String? = null
    }

}
