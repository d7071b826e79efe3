package com.dream.cy.utils

import android.app.Activity
import android.content.Intent
import com.dream.cy.view.LoginActivity

object JumpUtils {

    /** Opens the login screen on top of activity. */
    fun jumpToLogin(activity: Activity) {
        activity.startActivity(Intent(activity, LoginActivity::class.java))
    }
}
