/*
 * Stores the tapped slot string as CustomPopupWindow.subscribeTime and moves the adapter's
 * highlighted index to that position, then redraws the list.
 */
package com.dream.cy.custom

import com.dream.cy.adapter.ChooseTimeAdapter
import com.dream.cy.listener.OnItemClickListener

/**
 * 记录预定的时间
 */
class ChooseTimeClickListener(
        private var list:  ArrayList<String>,
        private var chooseTimeAdapter: ChooseTimeAdapter
) : OnItemClickListener {

    override fun onClick(position: Int) {
        CustomPopupWindow.subscribeTime = list[position]
        chooseTimeAdapter.setIndex(position)
        chooseTimeAdapter.notifyDataSetChanged()
    }

}
