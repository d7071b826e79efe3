/*
 * Gives a FragmentPagerAdapter its pages from a fragment list and its tab titles from a title
 * list, matched by position. The page count is the title count, so each title index must have a
 * fragment.
 */
package com.dream.cy.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class RecommendMallAdapter(fm: FragmentManager, fragment: List<Fragment>, title: ArrayList<String>) : FragmentPagerAdapter(fm) {
    internal var fragment: List<Fragment>
    internal var title: ArrayList<String>

    init {
        this.fragment = fragment
        this.title = title
    }

    //得到每个页面
    override fun getItem(position: Int): Fragment {
        return fragment?.get(position)!!
    }


    //页面的总个数
    override fun getCount(): Int {
        // The number of pages comes from titles, not fragments, so extra fragments beyond the
        // titles are never shown.
        return title?.size!!
    }

    //填充标题
    override fun getPageTitle(position: Int): CharSequence? {
        return title?.get(position)
    }
}
