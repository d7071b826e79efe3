/*
 * Holds a month label and a list of money use records, both nullable; TestEntity and its nested
 * MoneyUseTypesBean both implement Serializable.
 */
package com.dream.cy.bean

import java.io.Serializable

class TestEntity : Serializable {
    var moneyUseTypes: List<MoneyUseTypesBean>? = null
    var userYearMoth: String? = null

    /**
     * Serializable, so a filled moneyUseTypes list is carried along in Java serialization of
     * TestEntity.
     */
    class MoneyUseTypesBean : Serializable {
        var type = 0
        var typeName: String? = null
        /**
         * Fields typed Any? accept a value of any type, so code that reads them must check the
         * type before using it.
         */
        var useName: Any? = null
        var payType: Any? = null
        var useMoney = 0.0
        var givingUid: Any? = null
        var moneyType: Any? = null
        var muid: Any? = null
        var orderNumber: Any? = null
        /**
         * useDate is a String here, while UserInComeEntity.MoneyUseTypesBean keeps the same field
         * as a Long.
         */
        var useDate: String? = null
        var id: Any? = null
        var status: Any? = null
        var storeId: Any? = null
        var storeName: Any? = null
    }
}
