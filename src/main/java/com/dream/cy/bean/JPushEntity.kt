/*
 * Two nullable strings, a type and a message, that both stay null until assigned.
 */
package com.dream.cy.bean

/**
 * 极光推送跳转实体类
 */
class JPushEntity {
    var type: String? = null
    var msg :String? = null
}
