/*
 * Holds paging, ranking, status and area values, each as a nullable String, page numbers included.
 */
package com.dream.cy.bean

class GetareascreenBean {
    var firstPageNum :String?=null
    var ranked :String?=null
    var status :String?=null
    var limit :String?=null
    var maxPageNum :String?=null
    var area :String?=null
}
