/*
 * Builds, binds and handles clicks for the first-level rows, drawn from a list of StoreType items.
 * The selected first index lives in the shared firs box. Clicking a row writes that index, resets
 * secs, redraws this list and resizes the second-level adapter to the chosen item's children
 * count.
 */
package com.dream.cy.custom

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dream.cy.R
import com.dream.cy.adapter.BaseRecycleAdapter
import com.dream.cy.bean.StoreType
import kotlin.jvm.internal.Ref

class ChooseAllClassicFirstHolder(
    private val activity: Activity,
    private val classice: List<*>,
    private val firs: Ref.IntRef,
    private val secs: Ref.IntRef,
    private val firAdapter: Ref.ObjectRef<Any?>,
    private val secAdapter: Ref.ObjectRef<Any?>) :
    BaseRecycleAdapter.AdapterCallBack<CustomPopChooseSpecs.ClassSicVH>
{
    override fun bindVh(parent: ViewGroup?): CustomPopChooseSpecs.ClassSicVH
    {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_fir_classic_layout, parent, false)
        return CustomPopChooseSpecs.ClassSicVH(view)
    }

    override fun bindData(h: CustomPopChooseSpecs.ClassSicVH?, p: Int)
    {
        h?.tvClassicTxt?.text = "${(classice[p] as StoreType).label}"
        // Only the row at the shared first index gets the highlight text and background colors.
        // Every other row is explicitly given the plain pair, so recycled holders do not keep an
        // old highlight.
        if (p == firs.element)
        {
            h?.tvClassicTxt?.setTextColor(Color.parseColor("#4188FE"))
            h?.tvClassicTxt?.setBackgroundColor(Color.parseColor("#ffffff"))
        }
        else
        {
            h?.tvClassicTxt?.setTextColor(Color.parseColor("#000000"))
            h?.tvClassicTxt?.setBackgroundColor(Color.parseColor("#F4F4F4"))
        }
    }

    override fun onItemClickListener(p: Int)
    {
        // The second index goes back to 0 so it refers to the new child list. The chosen item's
        // children must be non-null, or the !! in the resize step throws.
        firs.element = p
        secs.element = 0
        (firAdapter.element as BaseRecycleAdapter<*>?)?.notifyDataSetChanged()
        (secAdapter.element as BaseRecycleAdapter<*>).setSize((classice[firs.element] as StoreType).children!!.size)
    }
}
