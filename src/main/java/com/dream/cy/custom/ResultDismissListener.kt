/*
 * When the popup closes, packs the user's choice into an AreaCounter, passes it to the callback
 * and restores the background. The shared type set by the tab listeners decides which fields are
 * filled, and the people count is included in both cases.
 */
package com.dream.cy.custom

import android.app.Activity
import android.widget.PopupWindow
import android.widget.TextView
import com.dream.cy.bean.AreaCounter
import com.dream.cy.listener.OnCallback
import kotlin.jvm.internal.Ref

class ResultDismissListener(
        private var type: Ref.IntRef,
        private var tvDCDate: TextView,
        private var callback: OnCallback<AreaCounter>?,
        private var activity: Activity
) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        val areaCounter = AreaCounter()
        areaCounter.type = type.element
        // Type 2 is sent as type 0, with time set to the tvDCDate text, a space, then
        // subscribeTime. Other types keep their value and carry the area id, the area name and
        // ischangetab 1.
        if (type.element == 2) {
            areaCounter.type = 0
            areaCounter.time = tvDCDate.text.toString() + " " + CustomPopupWindow.subscribeTime
        } else {
            areaCounter.areaId = CustomPopupWindow.areaID
            areaCounter.areaName = CustomPopupWindow.areaName
            areaCounter.ischangetab = 1
        }
        areaCounter.peopleNum = CustomPopupWindow.peopleNum
        callback?.callback(areaCounter)
        CustomPopupWindow.setBackground(activity, 1.0f)
    }
}
