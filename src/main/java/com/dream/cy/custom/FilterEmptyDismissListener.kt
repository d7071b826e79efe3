/*
 * A single shared dismiss listener that does nothing when called.
 */
package com.dream.cy.custom

import android.widget.PopupWindow

object FilterEmptyDismissListener : PopupWindow.OnDismissListener {
    override fun onDismiss() {
    }
}
