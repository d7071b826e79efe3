/*
 * Holds version details; url, isSeller and force start with non-null defaults, and most other
 * fields start as null.
 */
package com.dream.cy.bean

class VersionBean {
    var id: Int? = null
    var version: Int? = null
    var name: String? = null
    var versionDescribe: String? = null
    var url: String = ""
    var created: String? = null
    var updated: String? = null
    var isBack: Int? = 0
    var isSeller: Int = 0
    var smallVersion: Int? = 0
    var buildDate: String? = null
    var sysPhone: String? = null
    var force:Boolean=false
}
