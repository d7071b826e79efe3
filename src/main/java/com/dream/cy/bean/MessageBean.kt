/*
 * Holds one message as four nullable Strings: id, title, content and send time.
 */
package com.dream.cy.bean

//消息管理实体
class MessageBean {
    var id: String? = null
    var title: String? = null
    var sendContent: String? = null
    var sendTime: String? = null
}
