/*
 * A class with one PayType method that takes an Int status.
 */
package com.dream.cy.utils

class PayUtils {
    fun PayType(status:Int){
    }
}
