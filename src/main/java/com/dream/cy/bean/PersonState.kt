/*
 * Every field is non-null: strings default empty, img defaults zero.
 */
package com.dream.cy.bean

/**
 * Description :首页  个人状态
 */

class PersonState {
    var name: String = ""
    var info: String = ""
    var intro: String = ""
    var img: Int = 0
}
