package com.dream.cy.http

 class HttpUrls {
    companion object{
        var ROOT_URL = "http://api.shop.example/"

        val BANK_INFO = "https://ccdcapi.alipay.com/"//银行卡信息

        var BUG_URL = "http://203.0.113.10:8088/"//调试日志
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
