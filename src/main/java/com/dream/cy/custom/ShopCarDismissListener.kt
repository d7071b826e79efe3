/*
 * On dismissal of the shopping cart popup, sets the activity background value back to 1f, stores
 * the remark as the menu's description and hands the menu to the callback.
 */
package com.dream.cy.custom

import android.app.Activity
import android.widget.PopupWindow
import com.dream.cy.bean.MenuBean
import com.dream.cy.listener.OnCallback

class ShopCarDismissListener(private val activity: Activity, private val popupWindow: PopupWindow, private val menuBean: MenuBean, private val remark: String, private val callback: OnCallback<MenuBean>) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        CustomPopupWindow.setBackground(activity, 1f)
        popupWindow.dismiss()
        // The remark is the string given at construction, so any edit made after this listener was
        // built is not picked up.
        menuBean.description = remark
        callback.callback(menuBean)
    }
}
