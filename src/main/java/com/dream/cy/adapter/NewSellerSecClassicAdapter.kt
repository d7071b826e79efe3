package com.dream.cy.adapter

import android.app.Activity
import com.dream.cy.R
import com.dream.cy.bean.CategorysBeanN

/**
 * Second-level list of the two-level category popup: only the chosen row's text turns blue. A row
 * click reports (adapter, view, position).
 */
class NewSellerSecClassicAdapter(activity: Activity) : NewSellerFirClassicAdapter(activity, R.layout.item_sec_classic_layout) {
    fun setmList(mList: List<CategorysBeanN>) = setCategoryList(mList)
}
