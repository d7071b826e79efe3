/*
 * Maps numeric codes to Chinese display labels. Any code outside the listed cases falls through to
 * the else label.
 */
package com.dream.cy.utils

object OrderUtils {
    /**
     * A null status, or any status other than 0–3, is shown as completed.
     */
    fun waimaiStatus(status:Int?): String {
        return when{
            status==0 ->"商家未接单"
            status==1 ->"商家已接单"
            status==2 ->"配送中"
            status==3 ->"待支付"
            else ->"已完成"
        }

    }
    fun payType(payType:Int): String {
        return when{
            payType==1 ->"支付宝支付"
            payType==2 ->"微信支付"
            payType==3 ->"零钱支付"
            payType==4 ->"现金支付"
            else ->"未支付"
        }

    }
    fun sort(position: Int): String {
        return when{
            position==0 ->"离我最近"
            position==1 ->"好评优先"
            position==2 ->"人均从高到低"
            position==3 ->"人均从低到高"
            else ->"按点击量排序"
        }

    }
}
