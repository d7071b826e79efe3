/*
 * When the popup closes, resets the dimmed group layout to full opacity and calls dismiss on the
 * popup.
 */
package com.dream.cy.custom

import android.widget.LinearLayout
import android.widget.PopupWindow

class ComprehensiveDismissListener(
        private var group: LinearLayout,
        private var popupWindow: PopupWindow
) : PopupWindow.OnDismissListener {

    override fun onDismiss() {
        group.alpha = 1.0f
        popupWindow.dismiss()
    }

}
