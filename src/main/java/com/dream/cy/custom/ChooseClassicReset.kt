/*
 * On a reset click, sets the shared popChoose index back to 0 and makes the adapter highlight
 * position 0.
 */
package com.dream.cy.custom

import android.view.View
import com.dream.cy.adapter.NewSellerClassicAdapter
import kotlin.jvm.internal.Ref

class ChooseClassicReset(private val popChoose: Ref.IntRef, private val adapter: NewSellerClassicAdapter) :
    View.OnClickListener
{
    override fun onClick(v: View?)
    {
        popChoose.element = 0
        adapter.setChoosePosition(popChoose.element)
    }
}
