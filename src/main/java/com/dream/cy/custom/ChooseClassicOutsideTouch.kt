/*
 * Touch listener that dismisses the popup when a finger lifts above the top edge of linView inside
 * targetView, treating that area as outside the content.
 */
package com.dream.cy.custom

import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.dream.cy.R
import kotlin.jvm.internal.Ref

class ChooseClassicOutsideTouch(private val targetView: View,private val popup: Ref.ObjectRef<Any?>) :
    View.OnTouchListener
{
    override fun onTouch(view: View?, event: MotionEvent?): Boolean
    {
        val linView = targetView.findViewById<LinearLayout>(R.id.linView)
        val top = linView.top
        val y = event?.y?.toInt()
        if (event != null)
        {
            if (event.action == MotionEvent.ACTION_UP)
            {
                if (y != null)
                {
                    // event.y is relative to the touched view and is compared with linView.top.
                    // For example, with top=300, a lift at y=120 dismisses and a lift at y=450
                    // does not.
                    if (y < top)
                    {
                        (popup.element as PopupWindow).dismiss()
                    }
                }
            }
        }
        // Returns true for every event, so each touch is consumed.
        return true
    }
}
