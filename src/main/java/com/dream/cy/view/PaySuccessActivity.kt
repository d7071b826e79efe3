/*
 * Shows the payment success screen and routes the user onward. It draws under a translucent status
 * bar on API 21 and up, sizes a spacer to the status bar height, and reads orderId and storeId
 * from the launching intent. Its buttons open the order details and close, return to the seller
 * screen through the app object when a store id was passed, or simply close.
 */
package com.dream.cy.view

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.utils.StatusBarUtils
import kotlinx.android.synthetic.main.activity_pay_success.*

class PaySuccessActivity : Activity() {
    var orderId: String? = null
    var storeId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A translucent status bar lets the layout extend under it; init then pads llBar by the
        // bar height so content is not covered.
        if (Build.VERSION.SDK_INT >= 21) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        setContentView(R.layout.activity_pay_success)
        init()
    }

    fun init() {
        val params = llBar.layoutParams
        params.height = StatusBarUtils.getStateBar2(this)
        llBar.layoutParams = params
        MyApp.getInstance().addActivity(this)
        orderId = intent.getStringExtra("orderId")
        storeId = intent.getStringExtra("storeId")
        tvShowOrderDetails.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(this@PaySuccessActivity, NewSellerOrderDetailsActivity::class.java).putExtra("orderId", orderId))
                finish()
            }
        })
        tvFinish.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Without a storeId the finish button only closes this screen.
                if (storeId != null) MyApp.getInstance().intentNewSeller(this@PaySuccessActivity, 2, storeId) else finish()
            }
        })
        ivClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }

    // Caps fontScale at 1.0 so larger system font settings do not enlarge this screen's text.
    override fun getResources(): Resources {
        val res = super.getResources()
        val config = res.configuration
        if (config.fontScale > 1.0f) { //1.0f为默认字体大小。

            config.fontScale = 1.0f
        }
        res.updateConfiguration(config, res.displayMetrics)
        return res
    }
}
