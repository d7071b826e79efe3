/*
 * When the bank popup closes, restores the activity background to opacity 1.0 through
 * CustomPopupWindow.setBackground, then calls dismiss on the popup.
 */
package com.dream.cy.custom

import android.app.Activity
import android.widget.PopupWindow

class BankDismissListener(
        private var activity: Activity,
        private var popupWindow: PopupWindow
) : PopupWindow.OnDismissListener {

    override fun onDismiss() {
        CustomPopupWindow.setBackground(activity, 1.0f)
        popupWindow.dismiss()
    }
}
