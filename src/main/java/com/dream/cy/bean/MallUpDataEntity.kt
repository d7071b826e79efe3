/*
 * Holds version details, a Long created value, an Int small version and a url, all nullable.
 */
package com.dream.cy.bean

class MallUpDataEntity{
    var version:String?=null
    var name:String?=null
    var userName:String?=null
    var versionDescribe:String?=null
    var created:Long?=null
    var smallVersion:Int?=null
    var userId:String?=null
    var force:String?=null
    var url:String?=null
    var storeId:String?=null

}
