/*
 * Toggles one filter label on tap: flips its flag in the shared position map, then adds or removes
 * its label id in the shared selection list so both stay in step, and redraws the adapter.
 */
package com.dream.cy.custom

import com.dream.cy.adapter.LabelAdapter
import com.dream.cy.bean.LabelBean
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.view.CommodityListActivity

class FilterItemClickListener(private val list: List<LabelBean>, private val labelAdapter: LabelAdapter) :
        OnItemClickListener {
    override fun onClick(position: Int) {
        CustomPopupWindow.curIndex = position
        // A missing or false entry counts as unselected, so the first tap on a position sets it
        // true and the next sets it false.
        if (!CommodityListActivity.map.isNullOrEmpty() && true == CommodityListActivity.map[position]) {
            CommodityListActivity.map[position] = false
        } else {
            CommodityListActivity.map[position] = true
        }
        // The flag just written decides the list change: a tap on position 2 that sets true adds
        // list[2]'s labelId, and one that sets false removes it; a null labelId throws.
        if (CommodityListActivity.map[position]!!) {
            CommodityListActivity.selectList.add(list[position].labelId!!)
        } else {
            CommodityListActivity.selectList.remove(list[position].labelId!!)
        }
        labelAdapter.notifyDataSetChanged()
    }
}
