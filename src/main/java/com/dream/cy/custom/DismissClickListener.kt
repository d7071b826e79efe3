package com.dream.cy.custom

import android.view.View
import android.widget.PopupWindow

/**
 * Closes the spec popup. Dimming is undone by the dismiss listener.
 */
class DismissClickListener(private val popupWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(view: View?) {
        popupWindow.dismiss()
    }
}
