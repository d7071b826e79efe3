/*
 * Mutable holder for one referred user. Unlike some sibling beans it is not Serializable, so it
 * cannot be passed where Serializable is required.
 */
package com.dream.cy.bean

class RecommedUserEntity {
    /**
     * "uid": 1,
    "sumProfit": "0.0",
    "registerTime": "2019-04-18 14:52:55",
     */
    var referrerId:String?=null
    var userPhoto:String?=null
    var useName:String?=null
    var uid:Int=0
    var sumProfit:String?=null
    var registerTime:String?=null
    var referrerNote:String?=null
    var phone:String?=null
}
