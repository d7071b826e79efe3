/*
 * Shows the seller-add layout and closes when the back row is tapped. onCreate inflates the layout
 * and registers the activity as linBack's click listener, and onClick matches that id to call
 * finish(). getResources caps the font scale whenever resources are fetched.
 */
package com.dream.cy.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import com.dream.cy.R
import kotlinx.android.synthetic.main.activity_seller_add.*

class SellerAddActivity : Activity(),View.OnClickListener {

    override fun onClick(v: View?) {
        when (v?.id){
            R.id.linBack ->{
                finish()
            }
        }
    }
    val url="http://203.0.113.10/sjrz/"
    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_seller_add)
        linBack.setOnClickListener(this)
    }
    override fun getResources(): Resources {
        val res = super.getResources()
        val config = res.configuration
        // A system font scale such as 1.3 is reset to 1, so text keeps its layout size; scales at
        // or below 1 are left unchanged.
        if (config.fontScale > 1) {
            config.fontScale = 1F
        }
        res.updateConfiguration(config, res.displayMetrics)
        return res
    }
    inner class InJavaScriptLocalObj {
        /**
         * Prints the given HTML to standard output with a fixed prefix.
         */
        fun showSource(html: String) {
            println("====>html=$html")
        }
    }

}
