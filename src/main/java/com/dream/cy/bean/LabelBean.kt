/*
 * Holds a selectable label: an id, a name and a chosen flag that starts false.
 */
package com.dream.cy.bean

class LabelBean {
var labelId:String?=null
var labelName:String? = null
var isChoose: Boolean =false

    /**
     * A null id or name appears as the text null.
     */
    override fun toString(): String {
        return "LabelBean(labelId=$labelId, labelName=$labelName, isChoose=$isChoose)"
    }
}
