/*
 * Click listener whose only action is dismissing the given popup.
 */
package com.dream.cy.custom

import android.view.View
import android.widget.PopupWindow

class ChooseCollageOrderTypeClose(private val popupWindow: PopupWindow) :
    View.OnClickListener
{
    override fun onClick(v: View?)
    {
        popupWindow.dismiss()
    }
}
