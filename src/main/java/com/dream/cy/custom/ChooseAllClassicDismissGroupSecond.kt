/*
 * When the popup is dismissed, sets the group's alpha back to 1.0 and calls dismiss on the popup.
 */
package com.dream.cy.custom

import android.widget.LinearLayout
import android.widget.PopupWindow

class ChooseAllClassicDismissGroupSecond (private val group: LinearLayout, private val popupWindow: PopupWindow) :
    PopupWindow.OnDismissListener
{
    override fun onDismiss()
    {
        group.alpha = 1.0F
        popupWindow.dismiss()
    }
}
