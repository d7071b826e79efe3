/*
 * Screen that shows the discount order detail layout and sets up nothing else.
 */
package com.dream.cy.view

import com.dream.cy.BaseActivity
import com.dream.cy.R

class DiscountOrderDetailActivity : BaseActivity() {
    override fun layoutID(): Int {
        return R.layout.activity_discount_detail
    }

    override fun init() {

    }
}
