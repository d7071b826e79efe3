/*
 * Mutable holder for one recommended store entry. storeAveprice is a String here, while
 * RecommendListEntity holds it as a Double. Values like "60.0" therefore need parsing before use.
 */
package com.dream.cy.bean

class RecommendMallEntity {
    /**
     * "storeAveprice": "60.0",
    "viewType": "1",
    "typemanageFirstTrade": "1",
    "storeId": "20180604113517581193577",
    "sumProfit": "60.00",
    "storeTime": "2018-07-07 19:56:36",
    "storeFirsttrade": 0
     */
    var storeAveprice:String?=null
    var viewType:String?=null
    var typemanageFirstTrade:String?=null
    var storeName:String?=null
    var storeId:String?=null
    var sumProfit:String?=null
    var storeTime:String?=null
    var storePicture:String?=null
    /**
     * Nullable Int, so an absent value stays null, while the sample's 0 stays 0.
     */
    var storeFirsttrade:Int?=null
}
