/*
 * On click, reports type 3 to the choosePayType callback first, then dismisses the popup window it
 * was given.
 */
package com.dream.cy.custom

import android.view.View
import android.widget.PopupWindow

internal class PayTypeThirdClickListener(private val chooseTypes:CustomPopChooseSpecs.choosePayType, private val popupWindow:PopupWindow):View.OnClickListener{
    override fun onClick(v: View?) {
        chooseTypes.chooseType(3)
        popupWindow.dismiss()
    }
}
