/*
 * Implements OnItemClickListener with an empty onClick, so a click at any position has no effect.
 */
package com.dream.cy.custom

import com.dream.cy.listener.OnItemClickListener

class ShopItemClickListener : OnItemClickListener {
    override fun onClick(position: Int) {
    }
}
