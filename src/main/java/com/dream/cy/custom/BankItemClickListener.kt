/*
 * Handles a tap on a bank entry by passing that bank's name, as text, to the callback. It then
 * restores the activity background to opacity 1.0 and closes the popup.
 */
package com.dream.cy.custom

import android.app.Activity
import android.widget.PopupWindow
import com.dream.cy.bean.BankBean
import com.dream.cy.listener.OnCallback
import com.dream.cy.listener.OnItemClickListener

class BankItemClickListener(
        private var callback: OnCallback<String>,
        private var list: List<BankBean>,
        private var activity: Activity,
        private var popupWindow: PopupWindow)
    : OnItemClickListener {

    override fun onClick(position: Int) {
        callback.callback(list[position].bankName.toString())
        CustomPopupWindow.setBackground(activity, 1.0f)
        popupWindow.dismiss()
    }
}
