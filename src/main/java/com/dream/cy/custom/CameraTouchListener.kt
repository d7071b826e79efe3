/*
 * Dismisses the camera popup when a touch is lifted above the top of the lin_root layout found
 * inside the touched view. The activity background is reset to opacity 1.0 first.
 */
package com.dream.cy.custom

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.dream.cy.R

class CameraTouchListener(
        private var activity: Activity,
        private var popupWindow: PopupWindow
) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val topRoot = v?.findViewById<LinearLayout>(R.id.lin_root)?.top
        val y = event?.y?.toInt()
        if (event != null) {
            if (event.action == MotionEvent.ACTION_UP) {
                // If the view is null or holds no lin_root, topRoot is null and the touch never
                // dismisses.
                if (y != null && topRoot != null) {
                    if (y < topRoot) {
                        CustomPopupWindow.setBackground(activity, 1.0f)
                        popupWindow.dismiss()
                    }
                }
            }
        }
        return true
    }
}
