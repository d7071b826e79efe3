/*
 * Closes the given popup window on any click on the view it is attached to.
 */
package com.dream.cy.custom

import android.view.View
import android.widget.PopupWindow

internal class CollageCancelListener(private val popupWindow: PopupWindow) : View.OnClickListener {

    override fun onClick(v: View) {
        popupWindow.dismiss()
    }
}
