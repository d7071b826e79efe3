/*
 * Handles a tap on the seller-contact control of CyMallNewFragment. It acts only when the fragment
 * has a seller with a non-null contactWay. It then shows a confirmation dialog whose confirm
 * action passes that contact to fragment.callPhone; otherwise the tap does nothing.
 */
package com.dream.cy.fragment

import android.view.View
import com.dream.cy.custom.UserDialog

internal class ContactSellerClickListener(private val fragment: CyMallNewFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (null != fragment.sellerBean && null != fragment.sellerBean?.contactWay) {
            val dialog = UserDialog()
            // The seller is read again when the dialog is confirmed, not when it is opened.
            // fragment.activity must be non-null at tap time.
            dialog.showApplyDialog(fragment.activity!!, View.OnClickListener { fragment.callPhone(fragment.sellerBean!!.contactWay!!) }, "是否联系商家", "系统提示")
        }
    }
}
