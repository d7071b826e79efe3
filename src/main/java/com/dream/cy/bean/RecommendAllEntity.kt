/*
 * Totals holder where the counts are Int but the sums stay strings like "125.00". It is not
 * Serializable.
 */
package com.dream.cy.bean

class RecommendAllEntity {
    /**
     * "countUserProfit1": 27,
    "sumStoreProfit": "73.0",
    "sumUserProfit1": "52.00",
    "countStoreProfit1": 6,
    "sumProfit": "125.00"
     */
    var countUserProfit1:Int=0
    var sumStoreProfit:String?=null
    var sumUserProfit1:String?=null
    var countStoreProfit1:Int=0
    var sumProfit:String?=null

}
