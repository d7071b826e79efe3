/*
 * Shows a completion screen whose only wired control, linBack, finishes the activity and returns
 * to whatever is beneath it in the back stack.
 */
package com.dream.cy.view

import android.view.View

import com.dream.cy.BaseActivity
import com.dream.cy.R

import kotlinx.android.synthetic.main.activity_pai_hao_complete.*

/**
 * <pre>
 *     desc   : 排号(订座)完成
 * </pre>
 */
class PaiHaoCompleteActivity : BaseActivity(), View.OnClickListener {
    override fun layoutID(): Int {
        return R.layout.activity_pai_hao_complete
    }

    override fun init() {
        linBack.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.linBack -> {
                finish()
            }
        }
    }
}
