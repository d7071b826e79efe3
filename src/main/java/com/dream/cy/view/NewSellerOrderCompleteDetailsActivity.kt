/*
 * Shows the details of a completed order. The status-bar spacer is sized first, then a goods list
 * is set up in a RecyclerView whose layout manager refuses vertical scrolling. Tapping rlSendMsg
 * opens NewSellerSendDetailsActivity. Like the order list screen, it overrides getResources so
 * text never scales above the default size.
 */
package com.dream.cy.view

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.NewSellerSubmitOrderGoodsAdapter
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.StatusBarUtils
import com.jaeger.library.StatusBarUtil

/*
订单详情（已完成）
 */
class NewSellerOrderCompleteDetailsActivity : Activity() {
    var mAdapter:NewSellerSubmitOrderGoodsAdapter?=null
    var mDatas:ArrayList<String>?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_seller_order_complete_details)
        MyApp.getInstance().addActivity(this)
        StatusBarUtil.setLightMode(this)
        init()
    }
    fun init(){

        //获取到状态栏的高度
        var params = findViewById<LinearLayout>(R.id.llBar).layoutParams
        // Sets the spacer's height to the status bar height from StatusBarUtils.getStateBar2, so
        // the content below it is not covered.
        params.height = StatusBarUtils.getStateBar2(this)
        findViewById<LinearLayout>(R.id.llBar).layoutParams=params

        // canScrollVertically returns false, so the RecyclerView itself never scrolls vertically.
        val showLinearManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.detailsRecycle).layoutManager=showLinearManager
        // The adapter is built with this activity as its context and attached to detailsRecycle
        // below.
        mAdapter = NewSellerSubmitOrderGoodsAdapter(this)
        mAdapter!!.setOnItemClickListener(object : OnItemClickListener{
            override fun onClick(position: Int) {

            }
        })
        findViewById<RecyclerView>(R.id.detailsRecycle).adapter=mAdapter
        mDatas = ArrayList()
        // The range 0..2 is inclusive, so mDatas ends up holding three strings: "0", "1" and "2".
        for (i in 0..2){
            mDatas!!.add(i.toString())
        }

        findViewById<RelativeLayout>(R.id.rlSendMsg).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Starts the send details screen with a plain Intent that carries no extras.
                startActivity(Intent(this@NewSellerOrderCompleteDetailsActivity,NewSellerSendDetailsActivity::class.java))
            }
        })
    }

    /**
     * Any font scale above 1 is forced back to 1, for example 1.15 becomes 1.0, and the
     * configuration is updated on each call.
     */
    override fun getResources(): Resources {
        val res = super.getResources()
        val config = res.configuration
        if(config.fontScale>1f){
            config.fontScale=1f
        }
        res.updateConfiguration(config, res.displayMetrics)
        return res
    }
}
