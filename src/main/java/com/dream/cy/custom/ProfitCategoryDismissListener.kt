/*
 * Sets the activity background value back to 1f when the profit category popup is dismissed, then
 * calls dismiss on the popup.
 */
package com.dream.cy.custom

import android.app.Activity
import android.widget.PopupWindow

class ProfitCategoryDismissListener(private val activity: Activity, private val popupWindow: PopupWindow) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        CustomPopupWindow.setBackground(activity, 1f)
        popupWindow.dismiss()
    }
}
