/*
 * Serializable holder for one recommended store, carrying a nullable list of nested commodity
 * items. Numeric store values such as rating, distance and storeAveprice are Double, so integers
 * like the sample's 3 become 3.0.
 */
package com.dream.cy.bean

import java.io.Serializable

/**
 * 我的推荐 店铺列表实体
 */
class RecommendListEntity :Serializable{


    /**
     *  "rating": 3,
    "distance": 0,
    "commodityShows": [],
    "storeName": "测试店铺1",
    "id": "20190318161125789918552",
    "storeFirsttrade": 1
     */
    var rating:Double=0.0
    var distance:Double=0.0
    var storeName:String?=null
    var locationPoint:String?=null
    var id:String?=null
    /**
     * Nullable, so a missing value stays null instead of becoming 0.
     */
    var storeFirsttrade:Int?=null
    var storeAveprice:Double=0.0

    /**
     * "allVolume": 88,
     */
    var allVolume:Int?=null

    /**
     * Starts as null and may also be empty, as in the sample, so check both before reading items.
     */
    var commodityShows: List<CommodityShowsBean>?= null

    /**
     * Must stay Serializable, because Java serialization of the outer object fails if any list
     * element is not Serializable.
     */
    class CommodityShowsBean :Serializable{
        var name:String?=null
        var voucher:String?=null   //交易代金券 可选值:[0,1](0:有,1:无)
        var commoditynowPrice:String?=null
        var commoditypicture:String?=null
    }
}
