/*
 * Confirms the label filter by joining every selected label id into one string, handing it to the
 * callback, restoring the group's opacity and closing the popup.
 */
package com.dream.cy.custom

import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.dream.cy.listener.OnCallback
import com.dream.cy.view.CommodityListActivity

class FilterConfirmClickListener(private val callback: OnCallback<String>, private val group: LinearLayout, private val popupWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(v: View) {
        var ids = ""
        for (item in CommodityListActivity.selectList) {
            // Each id gets a trailing comma, so a selection of 3 and 7 yields "3,7,", and an empty
            // selection yields an empty string.
            ids += "$item,"
        }
        callback.callback(ids)
        group.alpha = 1f
        popupWindow.dismiss()
    }
}
