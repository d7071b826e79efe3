/*
 * Writes each countdown tick from TimeReaderUtils into a HotVh's day, hour, minute and second
 * views; the end of the countdown changes nothing.
 */
package com.dream.cy.fragment

import com.dream.cy.utils.TimeReaderUtils

class HotSelaCountDownCallBack(private val vh:DetailsFruitFragment.HotVh):TimeReaderUtils.CountDownCallBack{
    override fun timeBack(day: String?, hours: String?, minus: String?, sec: String?) {
        vh.tvDays?.text=day
        vh.tvHours?.text=hours
        vh.tvMinutes?.text=minus
        vh.tvSecs?.text=sec
    }

    override fun timeFinish() {

    }

}
