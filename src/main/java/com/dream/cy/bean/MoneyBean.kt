/*
 * Holds one money record; money is a non-null Double defaulting to 0.0, while useMoney and the
 * other fields stay nullable.
 */
package com.dream.cy.bean

class MoneyBean {
    var id: Int? = null
    var muid: String? = null//邀请码
    var date: String? = null//充值时间
    var useDate: String? = null//提现时间
    var phone: String? = null
    var money: Double = 0.0
    var useMoney:Double? = null//提现
    var type: Int? = null
    var typeName: String? = null
    var picture: String? = null//logo
    var userPhoto: String? = null// 头像
    var storeName: String? = null
    var useName: String? = null//用户名
    var referrerNote: String? = null//推广员提成说明
}
