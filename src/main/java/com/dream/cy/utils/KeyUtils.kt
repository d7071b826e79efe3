package com.dream.cy.utils

/**
 * The app's WeChat, QQ and Umeng identifiers. Placeholders: the real ones are issued to the
 * publisher and go here before a release build.
 */
object KeyUtils {
    const val WECHAT_ID = "YOUR_WECHAT_APPID"
    const val WECHAT_SECRET = "YOUR_WECHAT_SECRET"
    const val QQ_ID = "YOUR_QQ_APPID"
    const val QQ_KEY = "YOUR_QQ_APPKEY"
    const val UMENG_KEY = "YOUR_UMENG_APPKEY"
}
