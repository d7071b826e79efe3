/*
 * Reports profit time option 1 to the callback, then sets the activity background value back to 1f
 * and closes the popup.
 */
package com.dream.cy.custom

import android.app.Activity
import android.view.View
import android.widget.PopupWindow
import com.dream.cy.listener.OnCallback

class ProfitTimeOptionClickListener1(private val callback: OnCallback<Int>, private val activity: Activity, private val popupWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(v: View) {
        callback.callback(1)
        CustomPopupWindow.setBackground(activity, 1.0f)
        popupWindow.dismiss()
    }
}
