/*
 * Lets the user pick between store pickup and home delivery and routes to the matching next
 * screen. mType holds the choice, seeded from the "getType" extra; the two option icons change it
 * and call doType, which rewrites labels, visibility and radio icons to match. The choose row and
 * the submit button read mType to decide which activity to start, and getResources caps the font
 * scale at 1.
 */
package com.dream.cy.view

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.utils.StatusBarUtils
import com.jaeger.library.StatusBarUtil
import kotlinx.android.synthetic.main.activity_new_seller_gift_get_step.*

class NewSellerGiftGetStepActivity : Activity() {
    // 0 means store pickup and 1 home delivery; any other value leaves doType's views unchanged
    // and makes the two routing clicks do nothing.
    var mType = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_seller_gift_get_step)
        StatusBarUtil.setLightMode(this)
        MyApp.instance.addActivity(this)
        init()
    }
    override fun getResources(): Resources {
        val res = super.getResources()
        val config = res.configuration
        if (config.fontScale > 1) {
            config.fontScale = 1f
        }
        res.updateConfiguration(config, res.displayMetrics)
        return res
    }

    fun init() {
        // The llBar view is resized to the height getStateBar2 reports for this activity.
        val llBarlp = llBar.layoutParams
        llBarlp.height = StatusBarUtils.getStateBar2(this)
        llBar.layoutParams = llBarlp


        // Without the extra this defaults to 0, pickup; launching with getType=1 opens straight in
        // delivery mode.
        mType = intent.getIntExtra("getType", 0)
        doType()

        // Each option updates mType first, then redraws immediately through doType.
        ivSelfGet.setOnClickListener {
            mType = 0
            doType()
        }

        ivMallSend.setOnClickListener {
            mType = 1
            doType()
        }

        ivClose.setOnClickListener {
            finish()
        }

        // Pickup goes to the store list, delivery to the address screen.
        llChooseMall.setOnClickListener {
            when (mType) {
                0 -> {
                    startActivity(Intent(this, NewSellerChooseMallActivity::class.java))
                }
                1 -> {
                    startActivity(Intent(this, AddressActivity::class.java))
                }
            }
        }

        tvSubmit.setOnClickListener {
            when (mType) {
                0 -> {
                    startActivity(Intent(this, NewSellerSelfGetDetailsActivity::class.java))
                }
                1 -> {
                    startActivity(Intent(this, NewSellerMallSendDetailsActivity::class.java))
                }
            }
        }


    }

    // Pickup must set llSelfGet, tvType and tvAddress VISIBLE explicitly because delivery sets
    // them GONE; for example switching 0, then 1, then 0 restores them along with the placeholder
    // texts rewritten here.
    fun doType() {
        when (mType) {
            0 -> {
                llSelfGet.visibility = View.VISIBLE
                tvType.visibility = View.VISIBLE
                tvAddress.visibility = View.VISIBLE
                tvType.text = "选择门店"
                tvMallName.text = "请选择自提门店地址"
                tvAddress.text = "暂未获取地址"
                tvTypeTxt.text = "提货时间：即日起"
                tvTypeEnd.text = "天内可取"

                ivSelfGet.setImageResource(R.mipmap.comm_selecter_circle_on)
                ivMallSend.setImageResource(R.mipmap.comm_selecter_circle_off)
                tvTitle.text = "门店自提"
            }
            1 -> {
                llSelfGet.visibility = View.GONE
                tvType.visibility = View.GONE
                tvMallName.text = "请选择收货地址"
                tvAddress.visibility = View.GONE
                tvTypeTxt.text = "送货时间：即日起"
                tvTypeEnd.text = "天内送达"

                ivSelfGet.setImageResource(R.mipmap.comm_selecter_circle_off)
                ivMallSend.setImageResource(R.mipmap.comm_selecter_circle_on)

                tvTitle.text = "送货上门"
            }
        }
    }

}
