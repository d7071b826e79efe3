/*
 * Closes the popup and restores the group's opacity when a touch is released above the top edge of
 * linView inside the given view.
 */
package com.dream.cy.custom

import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.dream.cy.R

class SortTouchListener(private val view: View, private val group: LinearLayout, private val popupWindow: PopupWindow) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // linView is looked up again on every touch event.
        val linView = view.findViewById<LinearLayout>(R.id.linView)
        val top = linView.top
        val touchY = event?.y?.toInt()
        //点击内容区域上方时关闭窗口
        if (event?.action == MotionEvent.ACTION_UP&&touchY!=null) {
            if (touchY < top) {
                group.alpha = 1.0f
                popupWindow.dismiss()
            }
        }
        // Every touch is consumed, whether or not it closes the popup.
        return true
    }

}
