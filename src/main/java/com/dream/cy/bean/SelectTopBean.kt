/*
 * Holds an id, url and name, and equality and hashing use the id alone.
 */
package com.dream.cy.bean

class SelectTopBean {
    var id:Int = 0
    var url:String? = null
    var name:String? = null

    override fun equals(other: Any?): Boolean {
        return this.id == (other as SelectTopBean).id
    }

    override fun hashCode(): Int {
        return id
    }
}
