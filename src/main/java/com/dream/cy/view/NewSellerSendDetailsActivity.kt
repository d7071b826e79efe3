/*
 * Shows the delivery fee details list. init gives sendRecycle a vertical LinearLayoutManager and a
 * NewSellerSendDetailsAdapter, registers an item click listener with an empty body, and then hands
 * the adapter a fixed list built locally instead of fetched. getResources keeps system font
 * scaling from enlarging the text.
 */
package com.dream.cy.view

import android.content.res.Resources
import android.support.v7.widget.LinearLayoutManager

import com.dream.cy.BaseActivity
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.NewSellerSendDetailsAdapter
import com.dream.cy.listener.OnItemClickListener
import kotlinx.android.synthetic.main.activity_new_seller_send_details.*

import java.util.ArrayList

/**
 * 新版配送费用详情
 */
class NewSellerSendDetailsActivity : BaseActivity() {
    override fun layoutID(): Int = R.layout.activity_new_seller_send_details

    internal var sendDetailsAdapter: NewSellerSendDetailsAdapter? = null

    internal var mLists:ArrayList<String>?=null

    override fun init() {
        setToolbar("我的订单")
        MyApp.getInstance().addActivity(this)

        val linearLayoutManager = LinearLayoutManager(this)
        sendRecycle.layoutManager = linearLayoutManager

        sendDetailsAdapter = NewSellerSendDetailsAdapter(this)
        sendDetailsAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {

            }
        })

        sendRecycle.adapter = sendDetailsAdapter

        // 0..3 is inclusive, so the list holds "0", "1", "2", "3": four rows.
        mLists= ArrayList()
        for (i in 0..3) {
            mLists!!.add(i.toString())
        }
        // The list is handed over after the adapter is attached, so the rows come from this list.
        sendDetailsAdapter!!.setmList(mLists!!)
    }
    /**
     * A font scale above 1 is reset to 1; smaller scales pass through unchanged.
     */
    override fun getResources(): Resources {
        var mResources = super.getResources()
        val configuration = mResources.configuration //获取设置对象
        if (configuration.fontScale > 1) {
            configuration.fontScale =  1f
        }
        mResources.updateConfiguration(configuration, mResources.displayMetrics)
        return mResources
    }
}
