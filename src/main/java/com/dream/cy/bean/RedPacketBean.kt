/*
 * Mutable holder for one red-packet record. Counts use non-null Int defaults of 0, while money,
 * sum and totalAmount are nullable Doubles.
 */
package com.dream.cy.bean

class RedPacketBean {
    var id:String?=null
    var photo: String? = null
    var total:Int = 0
    var money: Double? = null
    var count:Int = 0
    var countNum:String?=null

    var redpackAdv:String?=null
    var storeId:String?=null
    /**
     * This is a separate property from storeId. A value stored in one does not fill the other, so
     * readers may need to check both.
     */
    var storeid:String?=null
    var redpacketSendTime:String?=null
    var sum: Double? = null
    var totalAmount:Double?=null
    var storeName:String?=null
    var totalPeopleNum:Int?=null
    var timeSet:String?=null
    var redPacketStatus:Int?=null
    var newRetail:Int?=null
    var sendType:String?=null
    var conditions:String?=null
    var platformDescribe:String?=null

    var dateTime:String?=null
    var typemanageFirstTrade:String?=null
    var storePicture:String?=null
    /**
     * Non-null with a default of 0, unlike the nullable storeFirsttrade in other beans.
     */
    var storeFirsttrade:Int=0
}
