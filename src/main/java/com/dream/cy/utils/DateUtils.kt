/*
 * Converts between epoch milliseconds and text with SimpleDateFormat. Each call builds a new
 * formatter in the device's default locale and time zone. The formatting helpers return an empty
 * string for null input, and the parsing helpers turn text back into milliseconds.
 */
package com.dream.cy.utils

import java.text.ParseException
import java.text.SimpleDateFormat

object DateUtils {

    fun toDate(time: Long?): String {
        if (time == null) {
            return ""
        }
        val fmt = "yyyy-MM-dd HH:mm"
        val sdf = SimpleDateFormat(fmt)
        // DateFormat.format takes a Long as milliseconds since the epoch.
        return sdf.format(time)
    }

    fun toDate2(time: Long?): String {
        if (time == null) {
            return ""
        }
        val fmt = "yyyy-MM-dd HH:mm:ss"
        val sdf = SimpleDateFormat(fmt)
        return sdf.format(time)
    }

    fun toMinute(time: Long?): String {
        if (time == null) {
            return ""
        }
        val fmt = "HH:mm"
        val sdf = SimpleDateFormat(fmt)
        // In UTC, an input of 3600000 gives 01:00.
        return sdf.format(time)
    }

    fun toYMD(time: Long?): String {
        if (time == null) {
            return ""
        }
        val fmt = "yyyy-MM-dd HH:mm"
        val sdf = SimpleDateFormat(fmt)
        return sdf.format(time)
    }

    fun toTime(time: String): Long? {
        val fmt = "yyyy-MM-dd HH:mm"
        val sdf = SimpleDateFormat(fmt)
        // On a parse failure the result is null.
        var d: Long? = null
        try {
            // parse reads from the start and ignores trailing text, so input that also has seconds
            // still parses, to the minute.
            d = sdf.parse(time).time
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return d
    }

    fun toTime2(time: String): Long? {
        val fmt = "HH:mm"
        val sdf = SimpleDateFormat(fmt)
        // Starts at 0, so a failed parse returns 0 instead of the null that toTime returns. A time
        // on its own parses against the epoch day, so 09:30 in UTC gives 34200000.
        var d: Long? = 0L
        try {
            d = sdf.parse(time).time
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return d
    }

}
