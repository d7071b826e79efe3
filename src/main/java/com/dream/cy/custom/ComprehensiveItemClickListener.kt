/*
 * Handles a tap on a category entry. It records the position in CommodityListActivity.select1 and
 * sends that category's secondTradeId, as text, to the callback. It then restores the group
 * layout's opacity and closes the popup.
 */
package com.dream.cy.custom

import android.widget.LinearLayout
import android.widget.PopupWindow
import com.dream.cy.bean.CategoryBean
import com.dream.cy.listener.OnCallback
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.view.CommodityListActivity

class ComprehensiveItemClickListener(
        private var callback: OnCallback<String>,
        private var list: List<CategoryBean>,
        private var group: LinearLayout,
        private var popupWindow: PopupWindow
) : OnItemClickListener {

    override fun onClick(position: Int) {
        CommodityListActivity.select1 = position
        callback.callback(list[position].secondTradeId.toString())
        group.alpha = 1.0f
        popupWindow.dismiss()
    }
}
