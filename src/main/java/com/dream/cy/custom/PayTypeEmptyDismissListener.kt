/*
 * A single shared dismiss listener; dismissing its popup triggers no action.
 */
package com.dream.cy.custom

import android.widget.PopupWindow

object PayTypeEmptyDismissListener : PopupWindow.OnDismissListener {
    override fun onDismiss() {
    }
}
