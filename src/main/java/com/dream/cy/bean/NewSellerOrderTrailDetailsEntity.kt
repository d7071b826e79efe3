/*
 * Holds an order's shipment tracking data: carrier and tracking codes, trace entries and shipping
 * address records, all nullable except isSuccess and the numeric fields.
 */
package com.dream.cy.bean

import java.io.Serializable

class NewSellerOrderTrailDetailsEntity : Serializable {
    
    var orderShippings: List<OrderShippingsBean>? = null

    var isSuccess: Boolean = false
    var traces: List<TracesBean>? = null
    /**
     * Typed Any?, so whatever value the source holds is kept as is and readers must cast it.
     */
    var goodsName: Any? = null
    var logisticCode: String? = null
    var orderCode: String? = null
    var orderItems: List<*>? = null
    var shipperCode: String? = null
    var shipperName: String? = null
    var state: String? = null
    var stateTitle: Any? = null
    var storeShipmentPeriod: String? = null

    class OrderShippingsBean : Serializable {
        
        var created: Long = 0
        /**
         * Several receiver fields here are Any? rather than String?, so they need a type check
         * before use as text.
         */
        var fullAddress: Any? = null
        var userId: Any? = null
        var isDelete: Int = 0
        var orderId: Long = 0
        var receiverCity: String? = null
        var shippingCode: String? = null
        var receiverMobile: Any? = null
        var receiverDistrict: String? = null
        var receiverSex: Any? = null
        var receiverAddress: String? = null
        var receiverProvince: String? = null
        var receiverName: Any? = null
        var shippingName: String? = null
        var receiverZip: Any? = null
        var updated: Long = 0
    }

    class TracesBean : Serializable {

        var acceptStation: String? = null
        var acceptTime: String? = null
    }
}
