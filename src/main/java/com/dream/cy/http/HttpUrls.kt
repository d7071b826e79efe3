/*
 * Holds the server base addresses and page links as companion values, evaluated once on first
 * access.
 */
package com.dream.cy.http

 class HttpUrls {
    companion object{
        /**
         * When the JVM property cy.server is set to anything other than its default, that value
         * replaces both the bank-info and the debug-log base addresses; otherwise the built-in
         * ones are used.
         */
        val GIFT_URL_NUT: String = System.getProperty("cy.server", "0")//服务器设置(JVM 属性 cy.server)，"0" 用内置地址
        var ROOT_URL = "http://api.shop.example/"

        val BANK_INFO = if (GIFT_URL_NUT != "0") GIFT_URL_NUT else "https://ccdcapi.alipay.com/"//银行卡信息

        var BUG_URL = if (GIFT_URL_NUT != "0") GIFT_URL_NUT else "http://203.0.113.10:8088/"//调试日志
        val IMGURL = "http://a.shop.example/"
        var GIFT_URL = "http://www.shop.example/"
        var sjrz="https://www.shop.example/cy/sjrz"
        val APPURL = "http://www.shop.example"
        val SELLER_DOWNLOAD = "https://a.shop.example/cy/seller/"
        val RMB = "¥"
        val USER_SHARE = APPURL+"/h5/share/#/share"
        val SHARE_COLLAGE = APPURL+"/h5/assemblegoods/#/loginassemble"
        val BUY_VIP = APPURL+"/h5/buyMembers/#/buyMembers"
        val PARTNER_URL = APPURL+"/h5/parterprofit/#/parterprofit"
        val PARTNER_IN_URL = APPURL+"/h5/partner-2019-05-31.html"
    }



}
