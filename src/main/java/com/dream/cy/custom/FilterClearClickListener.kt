/*
 * Resets the label filter: empties the shared selection list and per-position flag map on
 * CommodityListActivity, then redraws the adapter so no label shows as selected.
 */
package com.dream.cy.custom

import android.view.View
import com.dream.cy.adapter.LabelAdapter
import com.dream.cy.view.CommodityListActivity

class FilterClearClickListener(private val labelAdapter: LabelAdapter) : View.OnClickListener {
    override fun onClick(v: View) {
        CommodityListActivity.selectList.clear()
        CommodityListActivity.map.clear()
        labelAdapter.notifyDataSetChanged()
    }
}
