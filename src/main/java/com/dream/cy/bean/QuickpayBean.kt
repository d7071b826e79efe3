/*
 * Serializable holder whose properties all default to null. It covers two groups of fields:
 * snake_case payment fields first, then camelCase order fields like those in the sample comment.
 * Every value is a String, so sumMoney and similar amounts need parsing before use.
 */
package com.dream.cy.bean

import java.io.Serializable

class QuickpayBean:Serializable{

    var mch_id:String?=null
    var appid:String?=null
    var nonce_str:String?=null
    var sign:String?=null
    var result_code:String?=null
    var prepay_id:String?=null
    var trade_type:String?=null
    var return_code:String?=null
    var return_msg:String?=null
    var orderInfo:String?=null

    /***
     *   "storeId": "20190503204003454322189",
    "orderNum": "201906070016542775061563",
    "sumMoney": "1000.00",
    "payType": null,
    "voucher": null,
    "voucherType": null
     */
    var storeId:String?=null
    var orderNum:String?=null
    var sumMoney:String?=null
    /**
     * The sample shows payType, voucherType and voucher arriving as null, so readers must handle
     * null here.
     */
    var payType:String?=null
    var voucherType:String?=null
    var timestamp:String?=null
    var voucher:String?=null

    var type:String?=null
    var orderId:String?=null
}
