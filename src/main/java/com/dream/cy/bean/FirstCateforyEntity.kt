/*
 * Holds one category record: an Int id that defaults to 0, plus two nullable strings.
 */
package com.dream.cy.bean

class FirstCateforyEntity {
    var typemanageId: Int = 0
    var typemanageFirstTrade: String? = null
    var typemanageIcon: String? = null
}
