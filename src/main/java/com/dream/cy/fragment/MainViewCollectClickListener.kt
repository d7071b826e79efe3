/*
 * Each click flips the owning fragment's isCollect flag and passes the new value to collect().
 */
package com.dream.cy.fragment

import android.view.View

class MainViewCollectClickListener(private val owner: MainViewCallBack):View.OnClickListener{
    override fun onClick(v: View?) {
        owner.fragment.isCollect=!owner.fragment.isCollect
        owner.fragment.collect(owner.fragment.isCollect)
    }
}
