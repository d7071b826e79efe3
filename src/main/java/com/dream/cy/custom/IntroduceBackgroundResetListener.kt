/*
 * Sets the activity background back to alpha 1f through CustomPopChooseSpecs.setBackground when
 * its popup is dismissed.
 */
package com.dream.cy.custom

import android.app.Activity
import android.widget.PopupWindow

class IntroduceBackgroundResetListener(private val activity: Activity): PopupWindow.OnDismissListener {
    override fun onDismiss() {
        CustomPopChooseSpecs.setBackground(activity, 1f)
    }
}
