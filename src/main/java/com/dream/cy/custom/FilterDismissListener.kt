/*
 * When the filter popup is dismissed, restores full opacity on the dimmed group and calls dismiss
 * on the popup.
 */
package com.dream.cy.custom

import android.widget.LinearLayout
import android.widget.PopupWindow

class FilterDismissListener(private val group: LinearLayout, private val popupWindow: PopupWindow) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        group.alpha = 1f
        popupWindow.dismiss()
    }
}
