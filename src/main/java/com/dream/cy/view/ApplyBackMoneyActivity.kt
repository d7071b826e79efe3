/*
 * Refund request screen that shows the price passed in the intent, with title and back button set
 * up in setContextView.
 */
package com.dream.cy.view

import android.view.View

import com.dream.cy.R
import com.dream.cy.base.MyBaseActivity
import com.dream.cy.custom.UserDialog

import kotlinx.android.synthetic.main.activity_apply_back_money.*

class ApplyBackMoneyActivity : MyBaseActivity() {
    var orderID = ""
    override fun setContextView() {
        setView(R.layout.activity_apply_back_money)
        setTitle("申请退款")
        setBack()
    }

    override fun initView(view: View) {
        orderID = intent.getStringExtra("orderId")
        tvMonney.text = intent.getStringExtra("price")
        llAplyBack.setOnClickListener {
            // The tap only shows a dialog with a fixed message and title; no request is made from
            // here.
            UserDialog().showApplyDialog(getActivity(), "您的退款已成功，可以在零钱里面看到退款记录！", "退款成功")
        }
    }

}
