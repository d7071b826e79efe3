/*
 * Closes its popup on click without sending any filter choice.
 */
package com.dream.cy.custom

import android.view.View
import android.widget.PopupWindow

class FilterDismissClickListener(private val popupWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(view: View?) {
        popupWindow.dismiss()
    }
}
