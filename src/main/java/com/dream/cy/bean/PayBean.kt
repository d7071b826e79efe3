package com.dream.cy.bean

class PayBean {
    /**
     * Holds an image resource id, not a URL.
     */
    var img: Int? = null
    var name: String? = null  //微信  支付宝  银联
}
