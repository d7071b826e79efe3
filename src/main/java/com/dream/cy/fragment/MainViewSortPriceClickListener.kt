/*
 * Handles a tap on the sort-by-price header. It greys the count label, resets the count arrow and
 * tag, highlights the price label, sets sortBy to 2, flips the price direction stored in
 * llSortPrice's tag and then reloads from page 1 through getHotgoodsList. The views come in
 * Ref.ObjectRef holders shared with the caller and must all be filled before the first tap. The
 * constructor parameters are in a different order from MainViewSortNumClickListener, so arguments
 * must be matched by role, not by position.
 */
package com.dream.cy.fragment

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dream.cy.R
import kotlin.jvm.internal.Ref

class MainViewSortPriceClickListener(
    private val owner: MainViewCallBack,
    private val tvSortPrice: Ref.ObjectRef<TextView?>,
    private val tvSortNum: Ref.ObjectRef<TextView?>,
    private val ivSortNum: Ref.ObjectRef<ImageView?>,
    private val llSortSela: Ref.ObjectRef<LinearLayout?>,
    private val llSortPrice: Ref.ObjectRef<LinearLayout?>,
    private val ivSortPrice: Ref.ObjectRef<ImageView?>
):View.OnClickListener{
    override fun onClick(v: View?) {
        // Paging restarts at 1 because the list is reloaded under a new order.
        owner.fragment.page = 1
        tvSortPrice.element!!.setTextColor(Color.parseColor("#000000"))
        tvSortNum.element!!.setTextColor(Color.parseColor("#bfbfbf"))

        ivSortNum.element!!.setImageResource(R.mipmap.icon_sort_default)
        // Resetting the count tag makes a later count tap begin from its down state.
        llSortSela.element!!.tag=0
        owner.fragment.sortBy = 2

        // the tag flips between 0 and 1 to toggle the sort direction
        if (llSortPrice.element!!.tag == null || llSortPrice.element!!.tag.toString().toInt()==0){
            // On the first tap, or with tag 0, the arrow points down, desc becomes 0 and the tag
            // becomes 1.
            ivSortPrice.element!!.setImageResource(R.mipmap.icon_sort_down)
            llSortPrice.element!!.tag=1
            owner.fragment.desc = 0
        }
        else if ( llSortPrice.element!!.tag.toString().toInt()==1 ){
            // With tag 1, the arrow points up, desc becomes 1 and the tag returns to 0; any other
            // numeric tag leaves the icon and desc unchanged.
            ivSortPrice.element!!.setImageResource(R.mipmap.icon_sort_up)
            llSortPrice.element!!.tag=0
            owner.fragment.desc = 1
        }
        // This is called last so the request reads the updated page, sortBy and desc.
        owner.fragment.getHotgoodsList()
    }

}
