/*
 * Mutable holder for category data: an Int img, first-trade, second-trade and typemanage fields,
 * all nullable and null until set.
 */
package com.dream.cy.bean

class CategoryBean
{
    var img: Int? = null
    var name: String? = null


    var id: String? = null
    var firstTrade: String? = null
    var icon: String? = null

    /**
     * typemanageId : 1
     * typemanageFirstTrade : djfkkd
     * typemanageIcon : dkfjksf
     */

    var secondTradeId: String? = null
    var typemanageSecondtradeid: Int? = null
    var typemanageSecondtradename: String? = null
    var typemanageFirstid: Int? = null
    var typeManageSecondPicture: String? = null
    var secondTradeName: String? = null
    var number: String? = null

    // typemanageId is a String, unlike the Int typemanageFirstid and typemanageSecondtradeid
    // above.
    var typemanageId: String? = null
    var typemanageFirstTrade: String? = null
    var typemanageIcon: String? = null

}
