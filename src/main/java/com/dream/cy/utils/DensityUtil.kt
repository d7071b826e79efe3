package com.dream.cy.utils

import android.content.Context

object DensityUtil {

    /** StringUtils.dip2px rounded to whole pixels. */
    fun dip2px(context: Context, dpValue: Float): Int {
        return (StringUtils.dip2px(context, dpValue) + 0.5f).toInt()
    }
}
