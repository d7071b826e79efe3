/*
 * Holds the Alipay order info string in a single serializable property.
 */
package com.dream.cy.bean

import java.io.Serializable

//获取到的阿里支付信息
class NewSellerAlipayEntity: Serializable{

    var orderInfo: String? = null
}
