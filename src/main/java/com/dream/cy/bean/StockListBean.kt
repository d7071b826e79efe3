/*
 * Holds one stock record entry with user, trade type, amounts and creation time as mutable fields.
 */
package com.dream.cy.bean

class StockListBean {
    var beneficiaryStock:String? = null
    var creatTime:String? = null
    var customerStock:Double = 0.0
    var finalMoney:String? = null
    var id:Double = 0.0
    var typeManageFirstTrade:String? = null
    var userName:String? = null
    var userPhoto:String? = null
}
