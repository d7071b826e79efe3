/*
 * Keeps GroupBuyItemFragment pages in step with the ViewPager's selection. The selected fragment
 * gets setBack(true) and every other fragment gets setBack(false). The list is read through the
 * Ref.ObjectRef on each selection, so a list placed in the holder later is used from then on.
 * Scroll callbacks are ignored.
 */
package com.dream.cy.fragment

import android.support.v4.view.ViewPager
import kotlin.jvm.internal.Ref

class GroupBuyPageChangeListener internal constructor(private val page: Ref.ObjectRef<ArrayList<GroupBuyItemFragment>>) :
    ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // With three pages and position 1, the calls are false, true, false. A position outside
        // the list sets every page to false.
        for (i in 0 until page.element.size) {
            if (i == position) {
                page.element[i].setBack(true)
            } else {
                page.element[i].setBack(false)
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

}
