/*
 * Mutable holder for one job posting: pay range, dates, job details, contact and addresses, plus
 * the store offering it.
 */
package com.dream.cy.bean

/**
 * c村招工实体类
 */
class JobBean {
    var id: Int? = null
    var storeId: String? = null
    /**
     * Unlike the other properties, this is a non-null Int that defaults to 0; every other property
     * starts as null.
     */
    var isNewSeller: Int = 0
    var storeFirsttrade: Int? = null
    var payMin: String? = null
    var payMax: String? = null
    var validTime: String? = null
    var releaseTime: String? = null
    var jobType: String? = null
    var jobName: String? = null
    var description: String? = null
    var require: String? = null
    var tel: String? = null
    var detailedAddress: String? = null
    var workAddress: String? = null
    var storeName: String? = null
    var typemanageFirstTrade: String? = null
}
