/*
 * Pairs two strings under each named constant. The first group holds preference key pairs for
 * first-use, login, user, intro and credential flags. The error entries match a fragment of an
 * exception or HTTP message (v1) with the Chinese text to show the user (v2).
 */
package com.dream.cy.enums

enum class Constants(val v1: String, val v2: String) {
    /** 首次使用  */
    APP_FIRST_USE("first_use", "first_use2"),
    /** 首次登陆  */
    APP_FIRST_LOGIN("first_login", "first_login2"),
    USE_USER("is_user", "is_user2"),
    USE_INTRO("is_intro", "is_intro2"), PASSWD("passwd1", "passwd2"), USERNAME("username1", "username2"),

    /**
     * 网络请求错误提示信息
     */
    FAIL_TIMEOUT("failed to connect", "请求超时，请刷新重试"),
    FAIL_UNKNOWNHOST("UnknownHostException", "请检查网络连接"),
    FAIL_201("HTTP 400", "请先登录"),
    FAIL_400("HTTP 400", "无效的请求"),
    FAIL_404("HTTP 404", "请检查路径"),
    FAIL_410("HTTP 410", "商品已售罄"),
    FAIL_413("HTTP 413", "请求实体过大"),
    FAIL_500("HTTP 500", "系统升级中，请稍后再来"),
    FAIL_TIMEOUT2("SocketTimeoutException", "连接超时"), FAIL("9999", "请求失败");
}
