/*
 * Turns the checked radio button into an order type code, reports it through orderType, then
 * dismisses the popup.
 */
package com.dream.cy.custom

import android.widget.PopupWindow
import android.widget.RadioGroup
import com.dream.cy.R

class ChooseCollageOrderTypeCheck(private val chooseType: CustomPopChooseSpecs.chooseCollageOrderType, private val popupWindow: PopupWindow) :
    RadioGroup.OnCheckedChangeListener
{
    override fun onCheckedChanged(group: RadioGroup?, idCheck: Int)
    {
        // rbMallUse gives 0, rbGoBuy gives 1 and rbPostSend gives 2. Any other id reports nothing,
        // yet the popup still closes.
        when(idCheck)
        {
            R.id.rbMallUse -> chooseType.orderType(0)
            R.id.rbGoBuy -> chooseType.orderType(1)
            R.id.rbPostSend -> chooseType.orderType(2)
        }
        popupWindow.dismiss()
    }

}
