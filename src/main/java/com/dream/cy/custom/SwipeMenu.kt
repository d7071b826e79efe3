package com.dream.cy.custom

import android.content.Context
import android.util.AttributeSet
import com.mcxtzhang.swipemenulib.SwipeMenuLayout

/**
 * Row that swipes left to reveal its menu: the swipe-menu library's row (as BankListAdapter uses),
 * with closeMenus() to slide it shut.
 */
class SwipeMenu(context: Context, attrs: AttributeSet?) : SwipeMenuLayout(context, attrs) {
    fun closeMenus() = smoothClose()
}
