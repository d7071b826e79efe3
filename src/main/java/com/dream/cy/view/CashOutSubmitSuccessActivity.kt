/*
 * Shows the summary of a submitted cash-out from the "BundleList" array sent by the first step. It
 * fills name, time and amount from positions 0, 2 and 1. Completing forwards the same array to
 * CashOutProgressActivity and closes this screen.
 */
package com.dream.cy.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dream.cy.R
import com.dream.cy.base.MyBaseActivity
import kotlinx.android.synthetic.main.activity_cash_out_submit_success.*

class CashOutSubmitSuccessActivity : MyBaseActivity() {

    override fun setContextView() {
        setView(R.layout.activity_cash_out_submit_success)
    }

    override fun initView(view: View) {
        setTitle("提现详情")
        setBack()


        var i = intent
        var bd = i.extras!!
        val bundle = bd.getStringArray("BundleList")
        if (bundle.size != 0) {
            tvUserName.text = bundle[0]
            tvTime.text = bundle[2]
            tvMoney.text = bundle[1]
        }
        btComplete.setOnClickListener {
            val bundles = Bundle()
            // bundles.let { bundle } just yields the received array, so the next screen gets it
            // unchanged.
            bundles.putStringArray("BundleList", bundles.let { bundle })
            startActivity(Intent(this, CashOutProgressActivity::class.java).putExtras(bundles))
            finish()
        }
    }


}
