/*
 * Payment success page for a local order. It reads the total price and order ID from the launching
 * Intent, shows the price, and offers two exits. The back arrow and the hardware back key both
 * call MyApp's jump with 1 and then clearActivity on the activities MyApp tracks. The shake button
 * opens ShakeActivity with the order ID and amount and then finishes this page.
 */
package com.dream.cy.view

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.app.AppCompatActivity
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.shake.ShakeActivity
import com.dream.cy.utils.LOG
import com.valtevio.utilslib.utils.StatusBarUtil

/**
 * dream本地下单支付成功页面
 */

class OderpaysuccessActivity : AppCompatActivity() {

    private var tvMoney: TextView? = null
    private var tvShake: TextView? = null
    private var allMoney: String? = ""
    private var orderID: String? = ""
    private var getprizeType = -1
    private var electronicCoupon = -1
    private var title = ""
    private var subTitle = ""
    private var mainImage = ""


    @SuppressLint("HandlerLeak")
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
            }
        }
    }

    /**
     * 按物理返回键关闭本页面
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back navigates away through MyApp, and any other key goes to the default handling.
        // Returning true means the system never handles the back key here itself.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            MyApp.getInstance().jump(this,1)
            MyApp.getInstance()?.clearActivity()
        } else {
            return super.onKeyDown(keyCode, event)
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_oderpaysuccess)
        // Adds this page to the activities MyApp tracks, the same set clearActivity acts on.
        MyApp.getInstance().addActivity(this)
        StatusBarUtil.transparencyBar(this)
        tvShake = findViewById(R.id.tvShake) as TextView?
        tvMoney = findViewById(R.id.tvMoney) as TextView?
        val intent = intent
        allMoney = intent.getStringExtra("allPrice")
        orderID = intent.getStringExtra("orderID")
        LOG.E("orderID", orderID)
        //订单号为空跳过
        if (orderID == "")
            return
        // The label is overwritten only for a non-empty amount; otherwise the layout's own text
        // stays.
        if (allMoney != null && allMoney != "")
            tvMoney!!.text = allMoney // 钱数

        val view = layoutInflater.inflate(R.layout.shake_result_head, null)
        //返回按钮
        val re_back = findViewById(R.id.re_back) as RelativeLayout?
        re_back?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MyApp.getInstance().jump(this@OderpaysuccessActivity,1)
                MyApp.getInstance()?.clearActivity()
            }
        })

        tvShake!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The amount goes under "allMoney", not "allPrice", the key this page reads.
                // Finishing means returning from ShakeActivity does not land here.
                val intent = Intent(this@OderpaysuccessActivity, ShakeActivity::class.java)
                val bundle = Bundle()
                bundle.putString("orderID", orderID)
                bundle.putString("allMoney", allMoney)
                intent.putExtras(bundle)
                startActivity(intent)
                finish()
            }
        })
    }


}
