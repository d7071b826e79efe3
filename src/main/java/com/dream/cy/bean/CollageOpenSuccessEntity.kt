/*
 * A plain mutable data holder that implements java.io.Serializable. Every field has a default, so
 * an instance can be used before any value is set: ids and flags start at the string "0" or at
 * zero, and text fields start as null.
 */
package com.dream.cy.bean

import java.io.Serializable

class CollageOpenSuccessEntity : Serializable {

    var activitiesPrice:Double = 0.0
    var activitiesVolume:Double = 0.0
    var collaborationActivitiesId = "0"
    var collaborationActivitiesNumber: String? = null
    var expirationTime:Long = 0L
    var id = "0"
    var highestPrice:Double = 0.0
    /**
     * isNewRetail is a String that defaults to "0", while isSuccess beside it is an Int, so the
     * two flags are compared in different ways.
     */
    var isNewRetail = "0"
    var isSuccess: Int = 0
    var storeId = "0"
    var itemName: String? = null
    var mainImg: String? = null
    var orderSuccessNumber: Int = 0
    var orderSuccessCount: Int = 0
    var itemSuccessSum: Int = 0
    var storeName: String? = null

    /**
     * This stays null until it is assigned, so readers must treat null apart from an empty list.
     */
    var collaborationActivitiesUserVos: List<CollaborationActivitiesUserVosBean>? = null

    /**
     * Serializable, so a non-null collaborationActivitiesUserVos is written along with the outer
     * entity.
     */
    class CollaborationActivitiesUserVosBean : Serializable {
        var isJoinDelegation: Int = 0
        var userPhoto: String? = null
    }
}
