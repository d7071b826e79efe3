/*
 * Gives a FragmentPagerAdapter its pages from a fragment list with no tab titles. The page count
 * is the size of that list.
 */
package com.dream.cy.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class RecommendVideoAdapter(fm: FragmentManager, fragment: List<Fragment>) : FragmentPagerAdapter(fm) {
    internal var fragment: List<Fragment>

    init {
        this.fragment = fragment
    }

    //得到每个页面
    override fun getItem(position: Int): Fragment {
        return fragment!!.get(position)
    }


    //页面的总个数
    override fun getCount(): Int {
        return fragment!!.size
    }
}
