/*
 * Builds, binds and handles clicks for the second-level rows. Each row shows a child of the
 * StoreType at the shared first index. Clicking a row stores the second index in the shared secs
 * box, refreshes the adapter, reports both indices and closes the popup.
 */
package com.dream.cy.custom

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import com.dream.cy.R
import com.dream.cy.adapter.BaseRecycleAdapter
import com.dream.cy.bean.StoreType
import kotlin.jvm.internal.Ref

class ChooseAllClassicSecondHolder (
    private val activity: Activity,
    private val classice: List<*>,
    private val firs: Ref.IntRef,
    private val secs: Ref.IntRef,
    private val secAdapter: Ref.ObjectRef<Any?>,
    private val callback: CustomPopChooseSpecs.chooseAllClassic?, private val popupWindow: PopupWindow) :
    BaseRecycleAdapter.AdapterCallBack<CustomPopChooseSpecs.ClassSicVH>
{
    override fun bindVh(parent: ViewGroup?): CustomPopChooseSpecs.ClassSicVH
    {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_sec_classic_layout, parent, false)
        return CustomPopChooseSpecs.ClassSicVH(view)
    }

    override fun bindData(h: CustomPopChooseSpecs.ClassSicVH?, p: Int)
    {
        // p is a child position under the current first index. For example, with firs=1 and p=2
        // the row shows classice[1].children[2]; children must be non-null or !! throws.
        h?.tvClassicTxt?.text = "${(classice[firs.element] as StoreType).children!![p].label}"
        // Only the text color marks the selection here; the background is left as the layout sets
        // it.
        if (p == secs.element)
        {
            h?.tvClassicTxt?.setTextColor(Color.parseColor("#4188FE"))
        }
        else
        {
            h?.tvClassicTxt?.setTextColor(Color.parseColor("#000000"))
        }
    }

    override fun onItemClickListener(p: Int)
    {
        // Re-setting the size from the same children list makes the adapter redraw with the new
        // highlight.
        secs.element = p
        (secAdapter.element as BaseRecycleAdapter<*>).setSize((classice[firs.element] as StoreType).children!!.size)
        // The callback is optional, but the popup is dismissed whether or not it is present.
        callback?.choose(firs.element, secs.element)
        popupWindow.dismiss()
    }
}
