/*
 * A mutable, Serializable data holder in which numbers default to zero and text defaults to null.
 */
package com.dream.cy.bean

import java.io.Serializable

class CollageOrderUserInfoEntity : Serializable {
    var differenceNumber = 0
    var expirationTime: Long = 0L
    var id = 0
    var payState = 0
    var skuOwnSpec: String? = null
    var isJoinDelegation: Int = 0
    var userPhoto: String? = null
    var useName: String? = null
}
