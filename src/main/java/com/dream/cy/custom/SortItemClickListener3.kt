/*
 * Sort option that sets CommodityListActivity.select2 to 2, reports 3 to the callback, restores
 * the group's opacity and closes the popup.
 */
package com.dream.cy.custom

import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.dream.cy.listener.OnCallback
import com.dream.cy.view.CommodityListActivity

class SortItemClickListener3(private val callback: OnCallback<Int>, private val group: LinearLayout, private val popupWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(view: View?) {
        // select2 is written before the callback, so it already holds 2 while the callback runs.
        CommodityListActivity.select2 = 2
        callback.callback(3)
        group.alpha = 1.0f
        popupWindow.dismiss()
    }
}
