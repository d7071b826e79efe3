/*
 * Opens MallOrderRemarkActivity for a result with request code 101, which the host activity
 * receives in onActivityResult.
 */
package com.dream.cy.custom

import android.app.Activity
import android.content.Intent
import android.view.View
import com.dream.cy.view.MallOrderRemarkActivity

class ShopCarRemarkClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.startActivityForResult(Intent(activity, MallOrderRemarkActivity::class.java), 101)
    }
}
