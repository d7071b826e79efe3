/*
 * Shows the about-us screen: it sets the toolbar title, makes four rows open their own screens,
 * and fills in a version label built from the app's version name.
 */
package com.dream.cy.view

import android.content.Intent
import android.view.View

import com.dream.cy.BaseActivity
import com.dream.cy.R
import com.dream.cy.utils.AppUtils
import kotlinx.android.synthetic.main.activity_new_about_us.*

class NewAboutUsActivity : BaseActivity(){

    override fun layoutID(): Int {
        return R.layout.activity_new_about_us
    }

    override fun init() {
        setToolbar("关于我们")
        rlComWeChat.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                intents(ComWeChatActivity::class.java)
            }

        })
        rlComDescription.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Unlike the other rows, this one passes the extra "type" = "0" to AboutActivity.
                startActivity(Intent(this@NewAboutUsActivity, AboutActivity::class.java).putExtra("type", "0"))
            }

        })
        rlVersionDesicription.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                intents(VersionManagerActivity::class.java)
            }

        })
        rlGoodness?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                intents(GoodnessActivity::class.java)
            }

        })
        val code: Int = 0

         // With a version name of "1.2" and code 0, the label reads "V1.2.00".
         tvVersionCode.text = "V" + AppUtils.getCurrentVersionName(this) + "." + "0" + code
    }
}
