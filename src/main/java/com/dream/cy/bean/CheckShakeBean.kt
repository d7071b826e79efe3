package com.dream.cy.bean

/**
 * Whether an order may shake: code 1 yes, 0 or -1 no.
 */
class CheckShakeBean {
    var code: Int = 0
}
