/*
 * Shows a two-tab message screen: order notifications and system notifications. Each tab holds its
 * own MessageFragment inside a ViewPager that is linked to a TabLayout. BaseActivity supplies the
 * layout through layoutID and then calls init.
 */
package com.dream.cy.view

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.view.View

import com.dream.cy.BaseActivity
import com.dream.cy.R
import com.dream.cy.adapter.StatuAdapter
import com.dream.cy.fragment.MessageFragment

import kotlinx.android.synthetic.main.activity_message.*

class MessageActivity : BaseActivity(), View.OnClickListener {

    private lateinit var stateAdapter: StatuAdapter
    // Index of the page and tab selected at start; 0 opens the order notifications tab.
    private var state: Int = 0
    private var status = arrayOf("订单通知", "系统通知")
    private var titles: ArrayList<String> = ArrayList()
    private var fragments: ArrayList<Fragment> = ArrayList()

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.linBack -> this.finish()
        }
    }

    override fun init() {
        initView()
    }

    private fun initView() {
        val fragment1 = MessageFragment.newInstance("1")
        val fragment2 = MessageFragment.newInstance("2")
        fragments.add(fragment1)
        fragments.add(fragment2)
        // Titles are added in the same order as the fragments, so each title at index i labels
        // fragment i.
        for (i in status.indices) {
            titles.add(status[i])
        }
        stateAdapter = StatuAdapter(fragments, titles, supportFragmentManager)
        viewMsg.adapter = stateAdapter
        tabMsg.setupWithViewPager(viewMsg)
        viewMsg.currentItem = state
        // Selecting the tab again keeps the tab strip in step with currentItem.
        tabMsg.getTabAt(state)?.select()
        tabMsg.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }

            override fun onTabSelected(p0: TabLayout.Tab?) {
            }
        })
        linBack.setOnClickListener(this)
    }

    override fun layoutID(): Int {
        return R.layout.activity_message
    }
}
