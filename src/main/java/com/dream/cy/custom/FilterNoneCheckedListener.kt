/*
 * Sends filter value 0 to the chooseFilter callback when its button becomes checked; unchecking
 * sends nothing.
 */
package com.dream.cy.custom

import android.widget.CompoundButton

class FilterNoneCheckedListener(private val filter: CustomPopChooseSpecs.chooseFilter) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            filter.choose(0)
        }
    }
}
