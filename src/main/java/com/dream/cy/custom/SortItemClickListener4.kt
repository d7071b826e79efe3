/*
 * Sort option that sets CommodityListActivity.select2 to 3, reports 4 to the callback, restores
 * the group's opacity and closes the popup.
 */
package com.dream.cy.custom

import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.dream.cy.listener.OnCallback
import com.dream.cy.view.CommodityListActivity

class SortItemClickListener4(private val callback: OnCallback<Int>, private val group: LinearLayout, private val popupWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(view: View?) {
        // select2 is written before the callback, so it already holds 3 while the callback runs.
        CommodityListActivity.select2 = 3
        callback.callback(4)
        group.alpha = 1.0f
        popupWindow.dismiss()
    }

}
