/*
 * Serializable holder for one order record. Every property is mutable and starts as null or zero,
 * so any value never set keeps that default. Amounts such as sumPrice stay strings, as in the
 * sample comment, so they need parsing before any arithmetic.
 */
package com.dream.cy.bean

import java.io.Serializable

class QuickEntity :Serializable{

    /**
     *  "id": 37,
    "orderId": "20190417205628146492660",
    "storeId": "20190415224035487191894",
    "storeName": "测试店铺3",
    "sumPrice": "2000.00",
    "payType": "现金",
    "note": "厨房进货",
    "orderState": 0
     */

    var id:Double=0.0
    var orderId:String?=null
    var uid:String?=null
    var storeId:String?=null
    var storeName:String?=null
    var storePicture:String?=null
    var sumPrice:String?=null
    var payType:String?=null
    var note:String?=null
    /**
     * Held as Double, so a whole-number state such as the sample's 0 reads back as 0.0.
     */
    var orderState:Double=0.0
    var orderTime:String?=null
    var voucherType:String?=null
    var staffId:String?=null
    var sumVoucher:String?=null
    var refundedVoucher:String?=null
    var refundedMoney:String?=null


    var finalVoucher: String? =null
    var finalMoney: String? = null
}
