package com.dream.cy.bean

import java.io.Serializable

class BanNewBean : Serializable {
    /**
     * id : 1
     * applyTime : 142722
     * images : jfklf
     * runingTime : 1430415
     * url : 测试软件大
     * urlType : 0
     * storeId : 1
     * status : 0
     * unitPrice : 22
     * countPrice : 22
     * adverType : 2
     * bayNumber : 2
     * storeName : djfs
     * storeType : dfskf
     * localtion : dkjskl
     * storeMerchantNum : fjk
     * ticket : 0
     * countTicket : 0
     * putawayTime : 0
     * commodityId : 0
     */

    var id = 0.0
    var applyTime = 0.0
    var images: String? = null
    var runingTime = 0.0
    var url: String? = null
    /**
     * urlType is a nullable Int here, while the sample id and price fields are Doubles.
     */
    var urlType: Int? = null
    var storeId = 0.0
    var status = 0.0
    var unitPrice = 0.0
    var countPrice = 0.0
    var adverType: String? = null
    var bayNumber = 0.0
    var storeName: String? = null
    var storeType: String? = null
    var localtion: String? = null
    var storeMerchantNum: String? = null
    var ticket = 0.0
    var countTicket = 0.0
    var putawayTime = 0.0
    var commodityId: String? = null
    var typeManageFirstTrade:String?=null
    /**
     * Held as a String here, while BanBean holds storeFirsttrade as an Int.
     */
    var storeFirsttrade:String?=null

    var isPlatform: Int? = null
    var newRetail: Int? = null
}
