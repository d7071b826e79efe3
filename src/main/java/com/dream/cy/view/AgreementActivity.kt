/*
 * Shows a user agreement page, loaded into a web view, inside a centered panel sized to five
 * sixths of the screen. Tapping agree closes the screen, the back key is swallowed, and
 * getResources caps font scaling at 1.
 */
package com.dream.cy.view

import android.app.Activity
import android.content.res.Resources
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout

import com.blankj.utilcode.util.ScreenUtils
import com.dream.cy.R
import com.dream.cy.util.WebViewUtils

import kotlinx.android.synthetic.main.activity_agreement.*

class AgreementActivity : Activity(), View.OnClickListener {
    var sreen_width: Int = 0
    var sreen_height: Int = 0
    var intro: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agreement)
        sreen_width = ScreenUtils.getScreenWidth()
        sreen_height = ScreenUtils.getScreenHeight()
        // Keeps five sixths of each dimension: a 1080x1920 screen gives a 900x1600 panel.
        var pargrams2 = FrameLayout.LayoutParams(sreen_width - sreen_width / 6, sreen_height - sreen_height / 6)
        pargrams2.gravity = Gravity.CENTER
        lin_root_view.setLayoutParams(pargrams2)
        conf()
        WebViewUtils.loadUrl(web_view, "http://203.0.113.10/etsportapp/general/userAgreement")
        tv_agree.setOnClickListener(this)
        tv_ignore.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Tapping ignore has no effect.
            R.id.tv_ignore->{
            }
            R.id.tv_agree->{
                finish()

            }
        }
    }

    private fun conf() {

    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning false here means the default back handling never runs, so back does not close
        // this screen.
        if (keyCode === KeyEvent.KEYCODE_BACK) {
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    // 设置字体不跟谁系统字体变化
    override fun getResources(): Resources {
        var res = super.getResources()
        var config = res.configuration
        // Only scales above 1 are lowered; smaller scales are left as they are.
        if (config.fontScale > 1f) {
            config.fontScale = 1f
        }
        res.updateConfiguration(config, res.displayMetrics)
        return res
    }
}
