/*
 * Holds a month label and a nullable ArrayList of money use records; it has the same fields as
 * TestEntity, except that useDate here is a Long.
 */
package com.dream.cy.bean

import java.io.Serializable
import java.util.ArrayList

class UserInComeEntity : Serializable {
    var userYearMoth: String? = null
    var moneyUseTypes: ArrayList<MoneyUseTypesBean>? = null

    /**
     * Serializable, so a non-empty moneyUseTypes list is serialized along with
     * UserInComeEntity.
     */
    class MoneyUseTypesBean : Serializable {
        var type = 0
        var typeName: String? = null
        /**
         * Any? fields can hold a value of any type, so readers must check the type before using
         * one.
         */
        var useName: Any? = null
        var payType: Any? = null
        var useMoney = 0.0
        var givingUid: Any? = null
        var moneyType: Any? = null
        var muid: Any? = null
        var orderNumber: Any? = null
        /**
         * useDate defaults to 0, so a missing date reads as 0 and not as null.
         */
        var useDate: Long = 0
        var id: Any? = null
        var status: Any? = null
        var storeId: Any? = null
        var storeName: Any? = null
    }
}
