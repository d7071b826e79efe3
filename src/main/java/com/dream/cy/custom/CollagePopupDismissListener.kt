/*
 * Calls CustomPopChooseSpecs.setBackground with 1.0f for the given activity whenever the popup
 * closes.
 */
package com.dream.cy.custom

import android.app.Activity
import android.widget.PopupWindow

internal class CollagePopupDismissListener(private val activity: Activity) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        CustomPopChooseSpecs.setBackground(activity, 1.0f)
    }
}
