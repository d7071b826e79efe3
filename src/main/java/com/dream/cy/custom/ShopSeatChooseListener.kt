/*
 * When a seat area is chosen, stores that area's id and counterName in CustomPopupWindow, asks the
 * adapter to mark the position and scrolls the horizontal strip to the item. The list and the
 * adapter are read through Ref holders at click time.
 */
package com.dream.cy.custom

import android.view.View
import android.widget.HorizontalScrollView
import com.dream.cy.adapter.MallSeatNewAdapetr
import com.dream.cy.bean.AreaCounter
import kotlin.jvm.internal.Ref

class ShopSeatChooseListener(private val seatList: Ref.ObjectRef<ArrayList<AreaCounter>>, private val seatAdapter: Ref.ObjectRef<MallSeatNewAdapetr>, private val scroll: HorizontalScrollView) : MallSeatNewAdapetr.chooseItemClickListener {
    override fun choose(position: Int) {
        CustomPopupWindow.areaID = seatList.element!![position].id.toString()
        CustomPopupWindow.areaName = seatList.element!![position].counterName.toString()
        // setPosition returns the item view or null. The scroll is posted to the scroll view's
        // queue so it runs after the current event, bringing the item's left edge to the start.
        val view: View? = seatAdapter.element.setPosition(position)
        if (view != null) {
            //让水平滚动视图移动一点位置
            scroll.post {
                //移动到对应item的左边位置
                scroll.smoothScrollTo(view.left, 0)
            }
        }
    }

}
