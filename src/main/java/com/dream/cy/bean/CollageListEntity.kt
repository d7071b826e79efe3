/*
 * Holds one entry of an activity list as mutable Serializable fields, with both prices kept as
 * BigDecimal.
 */
package com.dream.cy.bean

import java.io.Serializable
import java.math.BigDecimal

class CollageListEntity : Serializable {
    var title: String? = null
    var ratio: Long = 0
    var mainImage: String? = null
    var activitiesStartTime: Long = 0
    var activitiesEndTime: Long = 0
    var appOrderBy: Int = 0
    var isNewRetail: Int = 0
    var state: Int = 0
    var brand: String? = null
    var activitiesFailureTime: String? = null
    var id: Int = 0
    var sellerId: Int = 0
    var stock: String? = null
    var salesVolume: String? = null
    /**
     * Both prices start at 0.00 with scale 2. Assigning a new BigDecimal replaces the whole
     * object, so that scale is not enforced afterwards.
     */
    var originalPrice = BigDecimal("0").setScale(2, BigDecimal.ROUND_HALF_UP)
    var activitiesPrice = BigDecimal("0").setScale(2, BigDecimal.ROUND_HALF_UP)

}
