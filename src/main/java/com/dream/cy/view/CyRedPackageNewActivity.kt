/*
 * Hosts a single RedPacketFragment in the frame container. It sets a light status bar in a fixed
 * red colour and registers itself with MyApp's activity list. getResources caps the font scale so
 * that large system text settings do not enlarge this screen.
 */
package com.dream.cy.view

import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.fragment.RedPacketFragment
import com.jaeger.library.StatusBarUtil

class CyRedPackageNewActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cy_seller_package)
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setColor(this, Color.parseColor("#f92c30"), 0)
        MyApp.getInstance().addActivity(this)

        supportFragmentManager.beginTransaction()
                .add(R.id.frame, RedPacketFragment())
                .commit()

    }

    /**
     * Any fontScale above 1 is reset to 1, so a system scale of 1.3 renders at 1.0. Scales of 1 or
     * below are kept. The configuration is applied again on every call.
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
