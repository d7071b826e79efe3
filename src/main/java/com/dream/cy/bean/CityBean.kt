package com.dream.cy.bean

class CityBean {
    /**
     * baseAreaid : 1
     * name : 石家庄市
     * parentId : 0
     * viewOrder : 1
     */

    var baseAreaid: Int? = null
    var name: String? = null
    var parentId: Int? = null
    var viewOrder: Int? = null
}
