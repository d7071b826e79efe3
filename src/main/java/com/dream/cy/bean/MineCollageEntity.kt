/*
 * Holds one group-collaboration order as mutable fields; Int flags and Long times default to 0,
 * and Strings default to null. The initializer of mainImage runs at construction, while mainImg is
 * still null. So mainImage starts as null and does not follow later assignments to mainImg.
 */
package com.dream.cy.bean

import java.io.Serializable

class MineCollageEntity : Serializable {
    var mainImg: String? = null
    var id = 0
    var itemName: String? = null
    var sumPrice: String? = null
    var sumVoucher: String? = null
    var originalPrice: String? = null
    var endStartTime: String? = null
    var useStartTime: String? = null
    var orderType = 0
    var payState = 0
    var isSuccesses = 0
    var collaborationActivitiesId = 0
    var deliverGoodsState = 0
    var isNewRetail = 0
    var finalMoney: String? = null
    var finalVoucher: String? = null
    var activitiesEndTime: Long = 0 //截止时间
    var activitiesStartTime: Long = 0
    var useStartDate: Long = 0
    var endStartDate: Long = 0
    // 初始化时取 mainImg 当前的值
    var mainImage: String? = mainImg
}
