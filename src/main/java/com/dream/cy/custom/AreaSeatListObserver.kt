/*
 * Handles the area list response by appending each returned AreaCounter to the shared list. It
 * then picks which entry is selected and records that area's id and name in CustomPopupWindow.
 * Finally it refreshes both adapters and scrolls the horizontal strip to the selected item. The
 * choosePosition Ref.IntRef is shared with the caller, so the index written here is visible to it
 * once this callback returns.
 */
package com.dream.cy.custom

import android.app.Activity
import android.text.TextUtils
import android.widget.HorizontalScrollView
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.adapter.AreaSeatAdapter
import com.dream.cy.adapter.MallSeatNewAdapetr
import com.dream.cy.bean.AreaCounter
import com.dream.cy.bean.ResultBean
import com.dream.cy.http.MyObserver
import kotlin.jvm.internal.Ref

class AreaSeatListObserver(
        private var list: ArrayList<AreaCounter>,
        private var areaId: String?,
        private var choosePosition: Ref.IntRef,
        private var adapter: AreaSeatAdapter,
        private var seatAdapter: MallSeatNewAdapetr,
        private var scroll: HorizontalScrollView,
        activity: Activity)
    : MyObserver<ResultBean<MutableList<AreaCounter>>>(activity) {

    override fun onSuccess(t: ResultBean<MutableList<AreaCounter>>) {
        if (t.isSuccess && t.data != null && t.data!!.isNotEmpty()) {
            for (i in t.data!!.indices) {
                list.add(t.data!!.get(i))
                // With an areaId, only the entry whose id matches becomes the selection; for
                // example, if data[2].id equals areaId, choosePosition becomes 2.
                if (!TextUtils.isEmpty(areaId)) {
                    if (t.data!!.get(i).id == areaId) {
                        choosePosition.element = i
                        CustomPopupWindow.areaID = list[i].id.toString()
                        CustomPopupWindow.areaName = list[i].counterName.toString()
                    }
                } else {
                    // Without an areaId, the first list entry is used as the default area.
                    CustomPopupWindow.areaID = list[0].id.toString()
                    CustomPopupWindow.areaName = list[0].counterName.toString()
                }
            }
        }
        adapter.notifyDataSetChanged()
        seatAdapter.setList(list)
        var child = seatAdapter.setPosition(choosePosition.element)
        if (child != null) {
            // Posting defers the scroll until the view has been laid out, so child.left holds its
            // placed position.
            scroll.post {
                scroll.smoothScrollTo(child!!.left, 0)
            }
        }
    }

    override fun onFaild(msg: String) {
        ToastUtils.showShort(msg)
    }

}
