/*
 * Collects a payment password through PasswdInputView and returns it to the calling screen as an
 * activity result. The index extra chooses which activity class the result intent names, 0 to 2,
 * or a plain intent for 3. As soon as input completes, the password goes into the pwd extra,
 * RESULT_OK is set and the screen closes.
 */
package com.dream.cy.view

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.Log

import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.custom.PasswdInputView
import kotlinx.android.synthetic.main.activity_passwd.*

class PasswdActivity : Activity() {
    // 0 when the launching intent has no index extra.
    var index = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_passwd)
        MyApp.getInstance().addActivity(this)
        index = intent.getIntExtra("index", 0)
        passwd.setComparePassword(object : PasswdInputView.onPasswordListener {
            override fun inputFinished(inputPsd: String?) {
                var intent: Intent? = null
                when (index) {
                    0 -> intent = Intent(this@PasswdActivity, OrderPayActivity::class.java)
                    1 -> intent = Intent(this@PasswdActivity, VipDetailActivity::class.java)
                    2 -> intent = Intent(this@PasswdActivity, NewSellerPayActivityNew::class.java)
                    // Only 0 to 3 assign an intent; the !! below requires one.
                    3 -> intent = Intent()
                }
                Log.e("devuser", "password： ******")
                intent!!.putExtra("pwd", inputPsd)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            override fun onDifference(oldPsd: String?, newPsd: String?) {}
            override fun onEqual(psd: String?) {}
        })
    }

    // Keeps fontScale at most 1.0 so enlarged system fonts do not grow this screen's text.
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
