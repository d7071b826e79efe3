/*
 * Holds a staff member's id, name and rating; rating defaults to 0.
 */
package com.dream.cy.bean

class WaiterBean {

    /**
     * rating : 2
     * empId : 11683
     */
    var empId: String? = null
    var staffName: String? = null
    var rating = 0

}
