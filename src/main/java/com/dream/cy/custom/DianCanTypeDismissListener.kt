/*
 * Each time its popup window is dismissed, passes 1.0f for the held activity to
 * CustomPopChooseSpecs.setBackground.
 */
package com.dream.cy.custom

import android.app.Activity
import android.widget.PopupWindow

internal class DianCanTypeDismissListener (val activity:Activity): PopupWindow.OnDismissListener {

    override fun onDismiss() {
        CustomPopChooseSpecs.setBackground(activity, 1.0f)
    }
}
