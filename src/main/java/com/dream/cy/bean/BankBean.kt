package com.dream.cy.bean

import java.io.Serializable

class BankBean : Serializable {
    /**
     * id : 1
     * bankNumber : dsf
     * bankName : dfkkf
     * userName : dsf
     * uid : 3
     */

    var id: Int? = null
    var bankNumber: String? = null
    var bankName: String? = null
    var bankPhone: String? = null
    var userName: String? = null
    var uid: Int? = null
}
