/*
 * Shows one picture full screen: the image reference from the "photo" extra is loaded into
 * photoView, and getResources caps the font scale at 1.
 */
package com.dream.cy.view

import android.content.res.Resources

import com.dream.cy.BaseActivity
import com.dream.cy.R
import com.dream.cy.utils.ImageLoader
import kotlinx.android.synthetic.main.activity_look_pic.*

/**
 * 查看图片
 */
class LookPicActivity : BaseActivity(){
    override fun layoutID(): Int {
        return R.layout.activity_look_pic
    }

    override fun init() {
        setToolbar("查看大图")

        val stringExtra = intent.getStringExtra("photo")

        ImageLoader.loadImg3(this@LookPicActivity,photoView,stringExtra)
    }

    // A system scale of 1.3 becomes 1.0 while 0.85 is kept, so only enlargement is undone.
    open override fun getResources(): Resources {
        val resources = super.getResources()
        val configuration = resources.configuration
        //fontScale是系统偏好里面辅助功能里缩放的大小，默认为1.0
        if (configuration.fontScale > 1)//大于默认值
            configuration.fontScale = 1f
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return resources
    }

}
