/*
 * Sets DianCanActivity's changeArea to the table-change text, then delegates the click to the
 * wrapped listener.
 */
package com.dream.cy.custom

import android.view.View
import com.dream.cy.view.DianCanActivity

class ShopCarAreaClickListener(private val onClicklisten: View.OnClickListener) : View.OnClickListener {
    override fun onClick(v: View) {
        DianCanActivity.instance!!.changeArea = "修改餐桌"
        onClicklisten.onClick(v)
    }
}
