/*
 * Closes the popup on click without restoring the activity background or group alpha, unlike the
 * other dismiss listeners here.
 */
package com.dream.cy.custom

import android.view.View
import android.widget.PopupWindow

/**
 * 关闭弹窗
 */
class DismissClickListener2(
        private var popupWindow: PopupWindow
) : View.OnClickListener {
    override fun onClick(v: View?) {
        popupWindow.dismiss()
    }

}
