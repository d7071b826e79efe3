package com.dream.cy.bean

import java.math.BigDecimal

/**
 * Prize of a shake draw: prizeType -1 or 0 none, 1 red packet, 2 e-coupon, 3 gift (shakesGiftPO).
 */
class shakestateEntity {
    var shakesGiftPO: ShakesGiftPO = ShakesGiftPO()
    /**
     * Defaults to -1; freeAmount and electronicCoupon default to zero.
     */
    var prizeType: Int = -1
    var freeAmount: BigDecimal = BigDecimal("0")
    var electronicCoupon: Int = 0

    class ShakesGiftPO {
        var mainImage: String? = null
        var title: String? = null
        var subTitle: String? = null
    }
}
