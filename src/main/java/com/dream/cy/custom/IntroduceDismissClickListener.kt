/*
 * Closes its popup on click and does nothing else.
 */
package com.dream.cy.custom

import android.view.View
import android.widget.PopupWindow

class IntroduceDismissClickListener(private val popupWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(view: View?) {
        popupWindow.dismiss()
    }
}
