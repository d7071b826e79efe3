/*
 * Closes the profit category popup when the finger lifts at a point above the linView panel,
 * setting the activity background value back to 1f first.
 */
package com.dream.cy.custom

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.dream.cy.R

class ProfitCategoryTouchListener(private val contentView: View, private val activity: Activity, private val popupWindow: PopupWindow) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        val top = contentView.findViewById<LinearLayout>(R.id.linView).top

        val y = event?.y?.toInt()
        // Only ACTION_UP is acted on; y is the touch position within v, compared against linView's
        // top offset.
        if (event?.action == MotionEvent.ACTION_UP)
        //当手指离开的时候
            if (y != null) {
                if (y < top) {
                    CustomPopupWindow.setBackground(activity, 1f)
                    popupWindow.dismiss()
                }
            }
        // Returns true for every event, so all touches are consumed whether or not the popup
        // closes.
        return true
    }
}
