/*
 * Handles a tap on the sort-by-count header. It resets the price control to its default grey look,
 * highlights the count label, sets sortBy to 1, flips the count direction and then reloads from
 * page 1 through getHotgoodsList. The views arrive in Ref.ObjectRef holders, so the listener uses
 * whatever views the caller has put in them, and all of them must be filled before the first tap.
 * Each LinearLayout's tag holds its direction as 0 or 1, and MainViewSortPriceClickListener
 * mirrors this logic with the roles swapped.
 */
package com.dream.cy.fragment

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dream.cy.R
import kotlin.jvm.internal.Ref

class MainViewSortNumClickListener(
    private val owner:MainViewCallBack,
    private val tvSortPrice: Ref.ObjectRef<TextView?>,
    private val ivSortPrice: Ref.ObjectRef<ImageView?>,
    private val llSortPrice: Ref.ObjectRef<LinearLayout?>,
    private val tvSortNum: Ref.ObjectRef<TextView?>,
    private val llSortSela: Ref.ObjectRef<LinearLayout?>,
    private val ivSortNum: Ref.ObjectRef<ImageView?>
    ):View.OnClickListener{
    override fun onClick(v: View?) {
        // Paging restarts at 1 because the order of the list changes.
        owner.fragment.page = 1
        tvSortPrice.element!!.setTextColor(Color.parseColor("#bfbfbf"))
        ivSortPrice.element!!.setImageResource(R.mipmap.icon_sort_default)
        // Clearing the price tag makes the next price tap start again from its down state.
        llSortPrice.element!!.tag=0
        tvSortNum.element!!.setTextColor(Color.parseColor("#000000"))
        owner.fragment.sortBy = 1
        // the tag flips between 0 and 1 to toggle the sort direction
        if (llSortSela.element!!.tag == null || llSortSela.element!!.tag.toString().toInt()==0){
            // An untagged layout, as on the first tap, is treated like tag 0: the arrow points
            // down, desc becomes 0 and the tag becomes 1.
            ivSortNum.element!!.setImageResource(R.mipmap.icon_sort_down)
            llSortSela.element!!.tag=1
            owner.fragment.desc = 0
        }
        else if (llSortSela.element!!.tag.toString().toInt()==1 ){
            // For example, a second tap shows the up arrow, sets desc to 1 and resets the tag to
            // 0, so a third tap returns to the down state.
            ivSortNum.element!!.setImageResource(R.mipmap.icon_sort_up)
            llSortSela.element!!.tag=0
            owner.fragment.desc = 1
        }

        // This runs last so the request sees the new page, sortBy and desc together.
        owner.fragment.getHotgoodsList()
    }
}
