/*
 * Shows a gift ticket details screen with two rows, rlSelfget and rlMallSend, that both open
 * NewSellerGiftGetStepActivity. The rows differ only in the "getType" extra they pass: 0 for
 * rlSelfget and 1 for rlMallSend. onCreate must call setContentView before init, because init
 * reads llBar from that layout. getResources also keeps text from growing past the default font
 * scale.
 */
package com.dream.cy.view

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.ViewGroup

import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.utils.StatusBarUtils
import com.jaeger.library.StatusBarUtil
import kotlinx.android.synthetic.main.activity_new_seller_gift_ticket_details.*

class NewSellerGiftTicketDetailsActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_seller_gift_ticket_details)
        StatusBarUtil.setLightMode(this)
        MyApp.getInstance().addActivity(this)
        init()
    }
    /**
     * @method 初始化视图
     * @description 设置状态栏占位高度及领取方式入口
     */
    fun init(){
        //沉浸式状态栏
        var layoutParams: ViewGroup.LayoutParams = llBar.layoutParams
        // Sets the bar's height to whatever StatusBarUtils.getStateBar2 returns for this activity.
        layoutParams.height = StatusBarUtils.getStateBar2(this)
        llBar.layoutParams = layoutParams

        rlSelfget.setOnClickListener{
            startActivity(Intent(this,NewSellerGiftGetStepActivity::class.java).putExtra("getType",0))
        }
        rlMallSend.setOnClickListener{
            startActivity(Intent(this,NewSellerGiftGetStepActivity::class.java).putExtra("getType",1))
        }
    }

    override fun getResources(): Resources {
        val resources = super.getResources()
        val config = resources.configuration
        // Only enlargement is undone: a scale of 1.3 becomes 1.0, while 0.85 stays as it is.
        if (config.fontScale > 1.0f) {

            config.fontScale = 1.0f

        }
        // Writes the configuration back on every call, so the capped scale applies to all lookups
        // through these resources.
        resources.updateConfiguration(config, resources.displayMetrics)
        return resources
    }
}
