/*
 * Switches the popup to the DianCan tab. It sets that label to 17sp bold, returns the shop label
 * to 16sp normal, shows linDianCan and hides linShop. It also sets the shared type to 2.
 */
package com.dream.cy.custom

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.jvm.internal.Ref

class DianCanTabClickListener(
        private var tvDianCan: TextView,
        private var tvShop: TextView,
        private var linDianCan: LinearLayout,
        private var linShop: LinearLayout,
        private var type: Ref.IntRef
) : View.OnClickListener {

    override fun onClick(v: View?) {
        tvDianCan.textSize = 17.0f
        tvShop.textSize = 16.0f
        tvDianCan.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        tvShop.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        linDianCan.visibility = View.VISIBLE
        linShop.visibility = View.GONE
        // ResultDismissListener reads type 2 as a time booking and builds a date-and-slot string.
        type.element = 2
    }
}
