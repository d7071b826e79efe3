/*
 * Serializable holder for one commodity; its properties default to empty strings or 0.0 instead of
 * null, so readers get non-null values even when a field is never set.
 */
package com.dream.cy.bean

import java.io.Serializable

/**
 * c村精品
 */
class JingPinBean : Serializable {
    var id = ""
    var name = ""
    var nowPrice = 0.0
    var originalPrice = 0.0
    var voucher = 0.0
    var picture = ""
    var typeId = 0.0
    var storeId = ""
    var classify = ""
    var sort = 0.0
    var commodityVolume = 0.0
    var amount = 0.0
    var count = 0.0
    var serviceableRange = ""
    var commoditySales = 0.0
}
