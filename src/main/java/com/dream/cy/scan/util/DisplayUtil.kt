package com.dream.cy.scan.util

import android.content.Context

/** Screen metrics, filled once by MyApp at start. */
object DisplayUtil {
    var density = 0f
    var densityDPI = 0
    var screenWidthPx = 0
    var screenhightPx = 0
    var screenWidthDip = 0
    var screenHightDip = 0

    /** px to dp, rounded. */
    fun px2dip(context: Context, pxValue: Int): Int {
        return (pxValue / context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
