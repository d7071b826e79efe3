package com.dream.cy.bean

import java.math.BigDecimal

import org.json.JSONObject

class getShakeBean {
    var shakesGiftPO: JSONObject? = null
    /**
     * Defaults to -1; freeAmount and electronicCoupon default to zero.
     */
    var prizeType: Int = -1
    var freeAmount: BigDecimal = BigDecimal("0")
    var electronicCoupon: BigDecimal = BigDecimal("0")
}
