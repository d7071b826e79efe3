/*
 * Holds eight earnings fields, each a nullable String starting null, so readers must null-check.
 */
package com.dream.cy.bean

class ProfitBean {
    var earningsId: String? = null
    var earningsDetailsPrice: String? = null
    var uid: String? = null
    var earningsDetailsId: String? = null
    var earningsTime: String? = null
    var earningsSumPrice: String? = null
    var price: String? = null
    var earningName: String? = null
}
