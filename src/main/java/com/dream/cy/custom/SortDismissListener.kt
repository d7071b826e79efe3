/*
 * When the popup is dismissed, restores the group's opacity to fully opaque.
 */
package com.dream.cy.custom

import android.widget.LinearLayout
import android.widget.PopupWindow

class SortDismissListener(private val group: LinearLayout, private val popupWindow: PopupWindow) :
    PopupWindow.OnDismissListener {

    override fun onDismiss() {
        group.alpha = 1.0f
        popupWindow.dismiss()
    }
}
