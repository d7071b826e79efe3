/*
 * Mutable holder for one feedback record that carries both user and store identity fields; every
 * property is nullable and starts as null.
 */
package com.dream.cy.bean

/**
 * 反馈实体类
 */
class FeedbackBean {
    var feedBackId: String? = null
    var uid: String? = null
    var storeId: String? = null
    var useName: String? = null
    var type: String? = null
    var contact: String? = null
    var ststus:Int?=null
    var time: String? = null
    var userPhoto: String? = null
    var storePicture: String? = null
    var userName: String? = null
    var storeName: String? = null
}
