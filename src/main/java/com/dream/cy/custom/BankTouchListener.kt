/*
 * Closes the bank popup when a touch is released above the top of the linView layout in the
 * content view, so that strip acts as outside the panel. The activity background is reset to
 * opacity 1.0 first.
 */
package com.dream.cy.custom

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.dream.cy.R

class BankTouchListener(
        private var contentView: View,
        private var activity: Activity,
        private var popupWindow: PopupWindow
) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val linearLayout = contentView.findViewById<LinearLayout>(R.id.linView)
        val top = linearLayout.top
        val y = event?.y?.toInt()
        if (event != null) {
            if (event.action == MotionEvent.ACTION_UP) {
                if (y!! < top) {
                    CustomPopupWindow.setBackground(activity, 1.0f)
                    popupWindow.dismiss()
                }
            }
        }
        // Every event is reported as consumed, including those that do not dismiss.
        return true
    }
}
