package com.dream.cy.custom

import android.view.View
import android.widget.PopupWindow

/**
 * Closes the popup only; the background alpha is left unchanged here.
 */
class DismissClickListener(
        private var popupWindow: PopupWindow
) : View.OnClickListener {
    override fun onClick(v: View?) {
        popupWindow.dismiss()
    }

}
