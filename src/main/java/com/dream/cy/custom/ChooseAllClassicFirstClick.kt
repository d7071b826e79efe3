/*
 * Handles a click in the first-level category list. It writes the shared first and second indices
 * in the Ref boxes, so other listeners holding the same boxes see the new values. It then
 * highlights the first adapter, and only after that swaps the second adapter's list to listSec at
 * the new first index before setting its highlight. Finally it reports the pair through the
 * callback.
 */
package com.dream.cy.custom

import com.dream.cy.adapter.NewSellerFirClassicAdapter
import com.dream.cy.adapter.NewSellerSecClassicAdapter
import com.dream.cy.bean.CategorysBeanN
import com.dream.cy.listener.OnItemClickListener
import kotlin.jvm.internal.Ref

class ChooseAllClassicFirstClick(
    private val fir: Int,
    private val cFir: Ref.IntRef,
    private val cSec: Ref.IntRef,
    private val sec: Int,
    private val firAdapter: Ref.ObjectRef<Any?>,
    private val secAdapter: Ref.ObjectRef<Any?>,
    private val listSec: List<*>,
    private val callback: CustomPopChooseSpecs.chooseAllClassic) :
    OnItemClickListener
{
    override fun onClick(position: Int)
    {
        // A different first-level item resets the second index to 0, while clicking the item at
        // fir again restores sec. For example, with fir=2 and sec=3, clicking 2 gives (2,3) and
        // clicking 1 gives (1,0).
        if (position != fir)
        {
            cFir.element = position
            cSec.element = 0
        }
        else{
            cFir.element = position
            cSec.element = sec
        }
        (firAdapter.element as NewSellerFirClassicAdapter).setChoose(cFir.element)
        (secAdapter.element as NewSellerSecClassicAdapter).setmList(listSec[cFir.element] as List<CategorysBeanN>)
        (secAdapter.element as NewSellerSecClassicAdapter).setChoose(cSec.element)
        // The callback receives the values after the adapters are updated, and position must be a
        // valid index into listSec.
        callback.choose(cFir.element, cSec.element)
    }
}
