/*
 * Sends pay type 3 to the choosePayType callback, then dismisses the popup, so the callback runs
 * first.
 */
package com.dream.cy.custom

import android.view.View
import android.widget.PopupWindow

class PayTypeThreeClickListener(
        private val chooseTypes: CustomPopChooseSpecs.choosePayType,
        private val popupWindow: PopupWindow
) :
        View.OnClickListener {
    override fun onClick(view: View?) {
        chooseTypes.chooseType(3)
        popupWindow.dismiss()
    }
}
