/*
 * Dismiss listener that restores the group's alpha to 1.0, then calls dismiss on the popup.
 */
package com.dream.cy.custom

import android.widget.LinearLayout
import android.widget.PopupWindow

class ChooseAllClassicGroupDismiss(private val group: LinearLayout, private val popupWindow: PopupWindow) :
    PopupWindow.OnDismissListener
{
    override fun onDismiss()
    {
        group.alpha = 1.0F
        popupWindow.dismiss()
    }
}
