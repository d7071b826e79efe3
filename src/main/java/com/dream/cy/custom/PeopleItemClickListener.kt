/*
 * Saves the tapped entry's number as CustomPopupWindow.peopleNum and highlights that entry in the
 * adapter. Negative positions are ignored, and with a null adapter only the stored count changes.
 */
package com.dream.cy.custom

import com.dream.cy.adapter.PeopleListAdapter
import com.dream.cy.bean.PeopleBean
import com.dream.cy.listener.OnItemClickListener

class PeopleItemClickListener(
        private var peopleList: ArrayList<PeopleBean>,
        private var peopleListAdapter: PeopleListAdapter?
) : OnItemClickListener {
    override fun onClick(position: Int) {
        if (position >= 0) {
            CustomPopupWindow.peopleNum = peopleList[position].number.toString()
            peopleListAdapter?.setIndex(position)
            peopleListAdapter?.notifyDataSetChanged()
        }
    }

}
