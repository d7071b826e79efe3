/*
 * Shows one block of text, passed in the intent extra named context, under a fixed title, with
 * font scaling capped at the default.
 */
package com.dream.cy.view

import android.content.res.Resources
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.dream.cy.R
import com.dream.cy.base.MyBaseActivity

class VersionDetailsActivity :MyBaseActivity(){
    override fun setContextView() {
        setView(R.layout.activity_version_details)
        setBack()
        setTitle("版本描述")
    }

    override fun initView(view: View) {
        var tvDetails = findViewById<TextView>(R.id.tvDetails)
        // A missing or empty extra becomes an empty string, so the TextView is cleared rather than
        // showing null text.
        val context =if (TextUtils.isEmpty(intent.getStringExtra("context"))){
            ""
        }else{
            intent.getStringExtra("context")
        }
        tvDetails.text = context.toString()
    }

    /**
     * Same cap as the other screens: font scales above 1.0 are reduced to 1.0, and smaller ones
     * are kept.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        val configuration = resources.configuration
        configuration.fontScale = if (configuration.fontScale > 1.0f) {
            1.0f
        } else {
            configuration.fontScale
        }
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return resources
    }
}
