/*
 * Shows CyMallNewFragment for the store whose ID arrives in the "id" extra, with a bottom bar of
 * tabs. Each tab except home works only for a logged-in user: it asks MyApp.jump for its index,
 * clears MyApp's tracked activities and closes this screen. Without a user, the tab opens the
 * login screen and this screen stays open. Font scaling is capped the same way as on the
 * red-packet screen.
 */
package com.dream.cy.view

import android.content.res.Resources
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.widget.LinearLayout
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.fragment.CyMallNewFragment
import com.dream.cy.utils.JumpUtils
import com.jaeger.library.StatusBarUtil

class CySellerNewActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cy_seller_new)
        StatusBarUtil.setLightMode(this)
        MyApp.getInstance().addActivity(this)
        //下面添加CyMallNewFragment

        supportFragmentManager.beginTransaction()
                .add(R.id.frame, CyMallNewFragment.newInstance(intent.getStringExtra("id"),""))
                .commit()

        findViewById<LinearLayout>(R.id.lin_home).setOnClickListener {

        }
        // Login is checked at click time through MyApp.getUserBean, so signing in and coming back
        // makes the tab work without recreating the screen.
        findViewById<LinearLayout>(R.id.lin_order).setOnClickListener {
            if(MyApp.getUserBean()!=null) {
                // Tab indices used with jump: order 1, red packet 0, nearby 3, personal 4.
                MyApp.getInstance().jump(this, 1)
                // The activity stack is cleared after jump has started the new screen. finish then
                // closes this screen as well.
                MyApp.getInstance()?.clearActivity()
                finish()
            }else{
                JumpUtils.jumpToLogin(this)
            }
        }
        findViewById<LinearLayout>(R.id.lin_red_packet).setOnClickListener {
            if(MyApp.getUserBean()!=null) {
                MyApp.getInstance().jump(this, 0)
                MyApp.getInstance()?.clearActivity()
                finish()
            }else{
                JumpUtils.jumpToLogin(this)
            }
        }
        findViewById<LinearLayout>(R.id.lin_nearby).setOnClickListener {
            if(MyApp.getUserBean()!=null) {
                MyApp.getInstance().jump(this, 3)
                MyApp.getInstance()?.clearActivity()
                finish()
            }else{
                JumpUtils.jumpToLogin(this)
            }
        }
        findViewById<LinearLayout>(R.id.lin_personal).setOnClickListener {
            if(MyApp.getUserBean()!=null) {
                MyApp.getInstance().jump(this, 4)
                MyApp.getInstance()?.clearActivity()
                finish()
            }else{
                JumpUtils.jumpToLogin(this)
            }
        }

    }

    /**
     * Resets a fontScale above 1 to 1 on each call and leaves smaller scales unchanged, so
     * oversized system text cannot stretch the tab bar or the fragment layout.
     */
    override fun getResources(): Resources {
        val res = super.getResources()
        val config = res.configuration
        if (config.fontScale > 1) {
            //非默认值
            config.fontScale = 1f
        }
        res.updateConfiguration(config, res.displayMetrics)
        return res
    }

}
