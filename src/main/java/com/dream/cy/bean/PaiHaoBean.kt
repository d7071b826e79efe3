package com.dream.cy.bean

/**
 * Description :排号
 */

class PaiHaoBean<T> {
    /**
     * Status fields are mixed Int and String codes; compare each with its own type.
     */
    var id: String? = null

    var contactPhone: String? = null
    var gender: Int? = null          //联系人性别(1.女士 2.先生)
    var waitMinutes: String? = null            //需要等待分钟数
    var orderNumber: String? = null            //开台人数
    var estimatedTime: String? = null          //预计等待时间
    var remark: String? = null
    var waitingTime: String? = null    //排号状态 1.等位中 (非排队)
    var repastNumber: String? = null   //用餐编号（拼接而成）
    var repastName: String? = null
    var numeralState: Int? = null           //过号状态 （1：未过号，2：已过号,3:已叫号）
    var waitTable: Int? = null               //待餐桌数
    var storeId: String? = null
    /**
     * T is the store type supplied by the caller; it stays null until a store is attached.
     */
    var store: T? = null
}
