/*
 * Copies each countdown tick's day, hour, minute and second strings into the holder's four text
 * views. A null holder or a null view skips that write, and the finish callback does nothing.
 */
package com.dream.cy.fragment

import android.widget.TextView

import com.dream.cy.utils.TimeReaderUtils

class CollageBindDataCountDownCallBack(private val vh: NewIndexHomeFragment.CallageVH?) :
    TimeReaderUtils.CountDownCallBack {
    override fun timeBack(day: String?, hours: String?,
                          minus: String?,
                          sec: String?) {
        vh?.tvDays?.text=day
        vh?.tvHours?.text=hours
        vh?.tvMinutes?.text=minus
        vh?.tvSecs?.text=sec
    }
    override fun timeFinish() {
    }
}
