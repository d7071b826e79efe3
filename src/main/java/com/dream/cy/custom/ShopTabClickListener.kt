/*
 * Mirrors the DianCan tab handler. It sets the shop label to 17sp bold and the DianCan label to
 * 16sp normal, shows linShop and hides linDianCan. It also sets the shared type to 1.
 */
package com.dream.cy.custom

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.jvm.internal.Ref

class ShopTabClickListener(
        private var tvDianCan: TextView,
        private var tvShop: TextView,
        private var linDianCan: LinearLayout,
        private var linShop: LinearLayout,
        private var type: Ref.IntRef
) : View.OnClickListener {
    override fun onClick(v: View?) {
        tvDianCan.textSize = 16.0f
        tvShop.textSize = 17.0f
        tvDianCan.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tvShop.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        linDianCan.visibility = View.GONE
        linShop.visibility = View.VISIBLE
        // Any type other than 2 makes ResultDismissListener send the selected area instead of a
        // time.
        type.element = 1
    }
}
