/*
 * Dismisses the given popup window whenever the view it listens on is clicked.
 */
package com.dream.cy.custom

import android.view.View
import android.widget.PopupWindow

internal class OnlySpecsCloseClickListener(private val popupWindow: PopupWindow):View.OnClickListener {
    override fun onClick(v: View?) {
        popupWindow.dismiss()
    }
}
