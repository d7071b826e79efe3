package com.dream.cy.bean

import java.io.Serializable

/**
 * Serializable so the result can be handed to the result screen.
 */
class PayResultEntity : Serializable {
    var orderType = 0 //1.商城   2.外卖  3.套餐  4.点餐模式  5.排号
    var isSuccesses = 0 //1.是  2.否
    var collaborationActivitiesNumber: String? = null
    var payState = 0//(主要对于微信来讲)  0失败 1成功
}
