package com.dream.cy.custom

import android.view.View
import android.widget.PopupWindow

/**
 * Closes the spec popup. Dimming is undone by the dismiss listener.
 * Closes the popup only; the background alpha is left unchanged here.
 */
class DismissClickListener(private val popupWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(view: View?) {
        popupWindow.dismiss()
    }
}
