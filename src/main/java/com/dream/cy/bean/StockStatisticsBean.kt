/*
 * Holds stock statistics as six nullable strings; each one stays null until it is set, and the
 * class does no parsing or checks.
 */
package com.dream.cy.bean

class StockStatisticsBean {
    var total: String? = null
    var moneySum: String? = null
    var stockSum: String? = null
    var beneficiaryStock: String? = null
    var stockIllustrate: String? = null
    var beneficiaryName: String? = null
}
