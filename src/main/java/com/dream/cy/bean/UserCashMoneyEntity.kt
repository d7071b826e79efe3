/*
 * Holds a month label and a nullable ArrayList of ReflectsBean records, each with an amount, a
 * status, bank details and Long time values; all these types implement Serializable.
 */
package com.dream.cy.bean

import java.io.Serializable
import java.util.ArrayList

class UserCashMoneyEntity : Serializable {
    var userYearMoth: String? = null
    var reflects: ArrayList<ReflectsBean>? = null

    /**
     * Serializable, so a non-empty reflects list is serialized along with UserCashMoneyEntity.
     */
    class ReflectsBean : Serializable {
        var serialNumber: Long = 0
        var sumMoney = 0.0
        var uid = 0
        var reflectStatus = 0
        var confirmStatus: String? = null
        var userName: String? = null
        var bankName: String? = null
        var bankId: String? = null
        /**
         * These Long time fields and reflectDay start at 0, so a time that is never set reads as 0
         * rather than null.
         */
        var reflectTime: Long = 0
        var withdrawalTime: Long = 0
        var predictTime: Long = 0
        var reflectDay = 0
    }
}
