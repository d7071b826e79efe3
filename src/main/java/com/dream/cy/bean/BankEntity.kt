package com.dream.cy.bean

import java.io.Serializable

class BankEntity : Serializable {
    /**
     * cardType : DC
     * bank : CMB
     * validated : true
     * stat : ok
     * messages : []
     */

    var cardType: String? = null
    var bank: String? = null
    var key: String? = null
    /**
     * Defaults to false when the value is absent, and is named isValidated where the sample key is
     * validated.
     */
    var isValidated: Boolean = false
    var stat: String? = null
    /**
     * The element type is not fixed; the sample gives an empty list.
     */
    var messages: MutableList<*>? = null
}
