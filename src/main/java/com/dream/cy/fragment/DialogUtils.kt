package com.dream.cy.fragment

import android.app.Activity
import android.view.View
import com.dream.cy.custom.UserDialog

/**
 * Confirm dialogs of the store pages, shown through UserDialog.
 */
class DialogUtils {

    /** Shows [phone] under [title]; [onOk] runs when the user confirms. */
    fun showCallDialog(activity: Activity, title: String, phone: String?, onOk: () -> Unit) {
        UserDialog().showApplyDialog(activity, View.OnClickListener { onOk() }, phone ?: "", title)
    }

    companion object {
        var instence: DialogUtils? = DialogUtils()
    }
}
