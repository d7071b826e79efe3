/*
 * Hosts the home fragment in its own activity: onCreate registers this activity with MyApp and
 * adds an IndexHomeFragment built with type 1 into R.id.frame.
 */
package com.dream.cy.view

import android.content.res.Resources
import android.os.Bundle
import android.support.v4.app.FragmentActivity

import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.fragment.IndexHomeFragment

class MainIndexActivity :FragmentActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_index)
        MyApp.instance.addActivity(this)

        supportFragmentManager.beginTransaction().add(R.id.frame, IndexHomeFragment().IndexHomeFragment(type = 1))
                .commit()

    }

    /**
     * Runs on every resources lookup, so a scale of 1.2 is reset to 1.0 each time, while values at
     * or below 1 pass through unchanged.
     */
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
