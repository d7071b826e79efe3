/*
 * On click, restores the activity background opacity, closes the popup, sets the menu bean's id to
 * "1" and passes the bean to the callback.
 */
package com.dream.cy.custom

import android.app.Activity
import android.view.View
import android.widget.PopupWindow
import com.dream.cy.bean.MenuBean
import com.dream.cy.listener.OnCallback

class ShopCarClickListener(
    private val activity: Activity,
    private val popupWindow: PopupWindow,
    private val menuBean: MenuBean,
    private val callback: OnCallback<MenuBean>
) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        //结束后关闭窗口，恢复透明度
        CustomPopupWindow.setBackground(activity, 1f)
        popupWindow.dismiss()
        menuBean.id = "1"
        callback.callback(menuBean)
    }
}
