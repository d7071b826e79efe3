/*
 * Starts RechargeActivity through the fragment on each click; the intent is built from the host
 * activity, so the fragment must be attached.
 */
package com.dream.cy.fragment

import android.content.Intent
import android.view.View
import com.dream.cy.view.RechargeActivity

class MainViewRechargeClickListener(private val owner: MainViewCallBack):View.OnClickListener{
    override fun onClick(v: View?) {
        owner.fragment.startActivity(
            Intent(owner.fragment.activity!!,RechargeActivity::class.java)
        )
    }
}
