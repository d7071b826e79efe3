/*
 * Maps string day codes to Chinese labels: "0" to "6" are Sunday through Saturday, "7" is today
 * and "8" is yesterday. getDay returns null for any other string.
 */
package com.dream.cy.enums

import java.util.HashMap

object TimeCashMap {
    private val TimeData = HashMap<String, String>()

    init {
        TimeData["0"] = "星期天"
        TimeData["1"] = "星期一"
        TimeData["2"] = "星期二"
        TimeData["3"] = "星期三"
        TimeData["4"] = "星期四"
        TimeData["5"] = "星期五"
        TimeData["6"] = "星期六"
        TimeData["7"] = "今天"
        TimeData["8"] = "昨天"
    }

    fun getDay(day: String): String? {
        return TimeData[day]
    }
}
