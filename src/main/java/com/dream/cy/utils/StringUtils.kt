package com.dream.cy.utils

import android.content.Context

object StringUtils {

    /** dp to px at the screen density, e.g. 10dp at density 3 gives 30f. */
    fun dip2px(context: Context, dpValue: Float): Float {
        return dpValue * context.resources.displayMetrics.density
    }

    /** px to dp at the screen density. */
    fun px2dip(context: Context, pxValue: Float): Float {
        return pxValue / context.resources.displayMetrics.density
    }

    /**
     * True when the text holds an emoji (a character outside the basic plane, or one of the
     * symbol and dingbat blocks); the callers refuse such input.
     */
    fun containsEmoji(str: String): Boolean {
        return str.any { Character.isSurrogate(it) || it.code in 0x2600..0x27BF || it.code in 0x2B00..0x2BFF }
    }
}
