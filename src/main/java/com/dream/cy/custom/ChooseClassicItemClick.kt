/*
 * Records the clicked position in the shared popChoose box and passes it to the adapter's
 * setChoosePosition, without reporting it to any callback.
 */
package com.dream.cy.custom

import com.dream.cy.adapter.NewSellerClassicAdapter
import com.dream.cy.listener.OnItemClickListener
import kotlin.jvm.internal.Ref

class ChooseClassicItemClick(private val popChoose: Ref.IntRef, private val adapter: NewSellerClassicAdapter) :
    OnItemClickListener
{
    override fun onClick(position: Int)
    {
        popChoose.element = position
        adapter.setChoosePosition(position)
    }
}
