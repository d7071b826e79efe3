/*
 * Sort option that sets CommodityListActivity.select2 to 0, reports 1 to the callback, restores
 * the group's opacity and closes the popup.
 */
package com.dream.cy.custom

import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.dream.cy.listener.OnCallback
import com.dream.cy.view.CommodityListActivity

class SortItemClickListener1(private val callback: OnCallback<Int>, private val group: LinearLayout, private val popupWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(view: View?) {
        // select2 is written before the callback, so it already holds 0 while the callback runs.
        CommodityListActivity.select2 = 0
        callback.callback(1)
        group.alpha = 1.0f
        popupWindow.dismiss()
    }
}
