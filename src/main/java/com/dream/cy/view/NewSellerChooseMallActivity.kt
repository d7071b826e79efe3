/*
 * Shows a vertical list of stores for self-pickup, filled through NewSellerChooseMallAdapter with
 * the strings built in init, and keeps text from growing past its default size.
 */
package com.dream.cy.view

import android.content.res.Resources
import android.support.v7.widget.LinearLayoutManager
import com.dream.cy.BaseActivity
import com.dream.cy.R
import com.dream.cy.adapter.NewSellerChooseMallAdapter
import kotlinx.android.synthetic.main.activity_new_seller_choose_mall.*

class NewSellerChooseMallActivity : BaseActivity() {

    override fun layoutID(): Int {
        return R.layout.activity_new_seller_choose_mall
    }

    override fun init() {
        setToolbar("上门自提")
        val layoutmanager = LinearLayoutManager(this)
        mallRecycle.setLayoutManager(layoutmanager)
        val adapter = NewSellerChooseMallAdapter(this)
        adapter.setItemClickListener({ v ->

        })
        mallRecycle.adapter = adapter
        mDates = ArrayList()
        // The range 0..3 is inclusive, so the list gets four items, "0" to "3".
        for (i in 0..3) {
            mDates!!.add(i.toString())
        }

        adapter.setmList(mDates!!)


    }

    var mDates: ArrayList<String>? = null
    var sellerAdapter: NewSellerChooseMallActivity? = null
    // A font scale above 1 is reset to 1 before the resources are returned, so the system
    // large-text setting cannot enlarge this screen; smaller scales pass through unchanged.
    override fun getResources(): Resources {
        val res = super.getResources()
        val config = res.configuration
        if (config.fontScale > 1) {
            config.fontScale = 1f
        }
        res.updateConfiguration(config, res.displayMetrics)
        return res
    }
}
