/*
 * Shows a confirmation dialog on click; only pressing its confirm button calls owner.callPhone
 * with the seller's contactWay converted to a string.
 */
package com.dream.cy.view

import android.view.View
import com.dream.cy.custom.UserDialog

internal class ContactSellerClickListener(private val owner: DianCanActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        UserDialog().showApplyDialog(owner, object : View.OnClickListener {
            override fun onClick(v: View?) {
                owner.callPhone(owner.sellerBean?.contactWay.toString())
            }
        }, "是否联系商家", "系统提示", "是的")
    }
}
