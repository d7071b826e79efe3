/*
 * Shows a member sign-in calendar that marks a fixed set of days in the current month with a
 * yellow "假" scheme and keeps a year-month title in step with the visible month. init sets fix
 * mode, writes the title and builds the scheme map from days through getSchemeCalendar. It also
 * registers the month-change listener and the previous, next and back clicks. The previous and
 * next buttons scroll the calendar, then write the title from selectedCalendar. getResources stops
 * fonts from growing with the system font scale.
 */
package com.dream.cy.view

import android.content.res.Resources
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.dream.cy.BaseActivity
import com.dream.cy.R
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView

import java.util.HashMap

//会员签到
class SignActivity : BaseActivity(), View.OnClickListener {

    override fun init() {
        findViewById<CalendarView>(R.id.calendarView).setFixMode()
        // The title is unpadded year-month; curYear Y and curMonth 3 give "Y-3".
        findViewById<TextView>(R.id.tvMonth).text = "${findViewById<CalendarView>(R.id.calendarView).curYear}-${findViewById<CalendarView>(R.id.calendarView).curMonth}"
        val year: Int = findViewById<CalendarView>(R.id.calendarView).curYear
        val month: Int = findViewById<CalendarView>(R.id.calendarView).curMonth

        //设置假数据
        val map = HashMap<String, Calendar>()
        // Each day becomes a Calendar for the current year and month. The key is its toString(),
        // and the value is a second Calendar built from the same arguments, so the eight days give
        // eight entries.
        days.forEach {
            map[getSchemeCalendar(year, month, it, Color.parseColor("#ffe000"), "假")
                .toString()] = getSchemeCalendar(year, month, it, Color.parseColor("#ffe000"), "假")
        }
        findViewById<CalendarView>(R.id.calendarView).setSchemeDate(map)

        //单月份滑动
        findViewById<CalendarView>(R.id.calendarView).setOnMonthChangeListener(object : CalendarView.OnMonthChangeListener {
            override fun onMonthChange(year: Int, month: Int) {
                findViewById<TextView>(R.id.tvMonth).text = "$year-$month"
            }

        })

        findViewById<LinearLayout>(R.id.linPre).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.linNext).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.linBack).setOnClickListener(this)
    }

    //日历假设数据
    private var days =
        arrayOf<Int>(
            3,
            6,
            10,
            15,
            19,
            23,
            27,
            30
        )

    /**
     * Month and day are stored exactly as passed, in the same numbering that curMonth returns.
     */
    private fun getSchemeCalendar(year: Int, month: Int, day: Int, color: Int, text: String): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.schemeColor = color
        calendar.scheme = text
        return calendar
    }


    override fun layoutID(): Int {
        return R.layout.activity_sign
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.linPre -> {//上月
                findViewById<CalendarView>(R.id.calendarView).scrollToPre()
                // The title is rewritten here from selectedCalendar after scrolling, in addition
                // to the month-change listener.
                findViewById<TextView>(R.id.tvMonth).text =
                    "${findViewById<CalendarView>(R.id.calendarView).selectedCalendar.year}-${findViewById<CalendarView>(
                        R.id.calendarView
                    ).selectedCalendar.month}"
            }

            R.id.linBack -> {//退出
                finish()
            }

            R.id.linNext -> {//下月
                findViewById<CalendarView>(R.id.calendarView).scrollToNext()
                findViewById<TextView>(R.id.tvMonth).text =
                    "${findViewById<CalendarView>(R.id.calendarView).selectedCalendar.year}-${findViewById<CalendarView>(
                        R.id.calendarView
                    ).selectedCalendar.month}"
            }
        }
    }

    /**
     *  字体大小不随系统字体大小改变
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        val newConfig = resources.configuration
        // Only scales above 1 are clamped: 1.3 becomes 1, while 0.85 is kept.
        if (newConfig.fontScale > 1) {
            newConfig.fontScale = 1f
        }
        resources.updateConfiguration(newConfig, resources.displayMetrics)
        return resources
    }
}
