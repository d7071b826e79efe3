/*
 * Holds isExist and isBindingWx as nullable strings; @JvmName keeps each function clear of its
 * property's JVM getter.
 */
package com.dream.cy.bean

 class CodeStatusEntity {
    /**
     * isExist : 1
     * isBindingWx : 0
     */

    var isExist: String? = null
    @JvmName("isExistOf") fun isExist() = isExist
    var isBindingWx: String? = null
    @JvmName("isBindingWxOf") fun isBindingWx() = isBindingWx
}
