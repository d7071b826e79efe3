/*
 * Status 0 maps to 女士; null or any other value maps to 先生.
 */
package com.dream.cy.utils

object PersonUtils{
    /**
     *判断先生还是女士
     */
    fun sex(sex:Int?):String{
        return if(sex==0){
            "女士"
        }else{
            "先生"
        }
    }
}
