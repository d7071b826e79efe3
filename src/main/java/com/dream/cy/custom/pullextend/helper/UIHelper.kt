package com.dream.cy.custom.pullextend.helper

import android.content.res.Resources

object UIHelper {
    /** dp to pixels on the screen's density. */
    fun dip2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
