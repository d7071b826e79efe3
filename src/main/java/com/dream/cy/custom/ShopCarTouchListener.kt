/*
 * Closes the shopping cart popup when the finger lifts above the linView panel, then writes the
 * remark into the menu and passes the menu to the callback, matching what ShopCarDismissListener
 * does.
 */
package com.dream.cy.custom

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.dream.cy.R
import com.dream.cy.bean.MenuBean
import com.dream.cy.listener.OnCallback

class ShopCarTouchListener(private val contentView: View, private val activity: Activity, private val popupWindow: PopupWindow, private val menuBean: MenuBean, private val remark: String, private val callback: OnCallback<MenuBean>) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        val top = contentView.findViewById<LinearLayout>(R.id.linView).top

        val y = event?.y?.toInt()
        // Only ACTION_UP is acted on; y is the touch position within v, compared against linView's
        // top offset.
        if (event?.action == MotionEvent.ACTION_UP)
        //当手指离开的时候
            if (y != null) {
                // Dismissing first and then updating the menu keeps the order the same as the
                // dismiss listener's, so both paths report the menu with the same description.
                if (y < top) {
                    CustomPopupWindow.setBackground(activity, 1f)
                    popupWindow.dismiss()
                    menuBean.description = remark
                    callback.callback(menuBean)
                }
            }
        // Returns true for every event, so the touch is consumed even when the popup stays open.
        return true
    }
}
