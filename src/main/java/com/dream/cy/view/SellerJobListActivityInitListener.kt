/*
 * Item click listener whose onClick ignores the clicked position.
 */
package com.dream.cy.view

import com.dream.cy.listener.OnItemClickListener

class SellerJobListActivityInitListener : OnItemClickListener {
    override fun onClick(pos: Int) {

    }
}
