/*
 * Holds fixed lookups from integer codes to Chinese labels for payment state, group-buy outcome
 * and delivery state, plus a display colour keyed by the same integers. All four maps are filled
 * once in the object's initializer and only read after that. Every getter returns null for a code
 * that was never set.
 */
package com.dream.cy.enums

import android.graphics.Color
import java.util.HashMap

object CollagePayStatusMap {
    private val payStatus = HashMap<Int, String>()
    private val Successes = HashMap<Int, String>()
    private val deliverGoodsState = HashMap<Int, String>()
    private val payStatusColor = HashMap<Int, Int>()

    init {
        payStatus[1] = "未支付"
        payStatusColor[1] = Color.parseColor("#FF7F21")
        payStatus[2] = "已支付"
        payStatusColor[2] = Color.parseColor("#FF7F21")
        payStatus[3] = "已退款"
        payStatusColor[3] = Color.parseColor("#FF7F21")
        payStatus[4] = "已取消"
        payStatusColor[4] = Color.parseColor("#FF7F21")

        Successes[1] = "团未满"
        // payStatusColor is shared by all three status kinds, so these writes reuse keys already
        // set above. getColor therefore answers by number only.
        payStatusColor[1] = Color.parseColor("#FF7F21")
        Successes[2] = "成功"
        payStatusColor[2] = Color.parseColor("#FF7F21")
        Successes[3] = "拼团失败"
        payStatusColor[3] = Color.parseColor("#FF7F21")

        deliverGoodsState[1] = "未发货"
        payStatusColor[1] = Color.parseColor("#FF7F21")
        deliverGoodsState[2] = "已发货"
        payStatusColor[2] = Color.parseColor("#FF7F21")
        deliverGoodsState[3] = "已收货"
        payStatusColor[3] = Color.parseColor("#FF7F21")
        deliverGoodsState[4] = "已使用"
        payStatusColor[4] = Color.parseColor("#FF7F21")
    }

    fun getStatus(status: Int): String? {
        return payStatus[status]
    }

    fun getSucces(status: Int): String? {
        return Successes[status]
    }

    fun getdeliverGoodsState(status: Int): String? {
        return deliverGoodsState[status]
    }

    /**
     * Codes 1 to 4 all yield the same colour; any other code gives null.
     */
    fun getColor(status: Int): Int? {
        return payStatusColor[status]
    }
}
