/*
 * Holds a nullable peoples string and number, both null until set.
 */
package com.dream.cy.bean

class PeopleBean {
    var peoples: String? = null
    var number: Int? = null
}
