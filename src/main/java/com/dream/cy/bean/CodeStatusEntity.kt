package com.dream.cy.bean

 class CodeStatusEntity {
    /**
     * isExist : 1
     * isBindingWx : 0
     */

    var isExist: String? = null
    var isBindingWx: String? = null
}
