/*
 * Order remark input, started for result from the cart popup. Submit returns the text as typed
 * under "remark" with result code 101, which DianCanActivity reads; close returns nothing. It uses
 * the layout of UserDialog.edRemark.
 */
package com.dream.cy.view

import android.content.Intent

import com.dream.cy.BaseActivity
import com.dream.cy.R

import kotlinx.android.synthetic.main.layout_remark_edit.*

class MallOrderRemarkActivity : BaseActivity() {
    override fun layoutID(): Int {
        return R.layout.layout_remark_edit
    }

    override fun init() {
        btSubmit.setOnClickListener {
            setResult(101, Intent().putExtra("remark", edremark.text.toString()))
            finish()
        }
        ivClose.setOnClickListener { finish() }
    }
}
