/*
 * Closes the popup when a touch is released above the top of the linView layout in its content
 * view. The group layout's alpha is reset to 1.0 first.
 */
package com.dream.cy.custom

import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.dream.cy.R

class ComprehensiveTouchListener(
        private var contentView: View,
        private var group: LinearLayout,
        private var popupWindow: PopupWindow
) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val linearLayout = contentView.findViewById<LinearLayout>(R.id.linView)
        val top = linearLayout.top
        val y = event?.y?.toInt()
        if (event != null) {
            if (event.action == MotionEvent.ACTION_UP) {
                if (y!! < top) {
                    group.alpha = 1.0f
                    popupWindow.dismiss()
                }
            }
        }
        // Every event is reported as consumed, whether or not it dismisses.
        return true
    }
}
