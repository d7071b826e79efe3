/*
 * Six nullable String fields, with sumMoney and voucher kept as text.
 */
package com.dream.cy.bean

class QRBean {
    var areaId: String? = null
    var orderId: String? = null
    var type: String? = null
    var storeId: String? = null
    var voucher: String? = null
    var sumMoney: String? = null
}
