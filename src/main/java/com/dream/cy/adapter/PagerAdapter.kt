/*
 * Feeds a fixed list of fragments and tab titles to LazyFragment.FragmentAdpater by position. The
 * page count comes from the title list, so the fragment list needs at least as many entries as
 * there are titles.
 */
package com.dream.cy.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import com.dream.cy.fragment.LazyFragment

/**
 * 注释：懒加载
 */
open class PagerAdapter(fm: FragmentManager, fragment: List<Fragment>, title: ArrayList<String>) : LazyFragment.FragmentAdpater(fm) {
    internal var fragment: List<Fragment>
    internal var title: ArrayList<String>


    init {
        this.fragment = fragment
        this.title = title
    }


    override fun getFragment(position: Int): Fragment {
        return fragment[position]
    }

    /**
     * The size is the number of titles, so a title list longer than the fragment list makes
     * getFragment index past the end.
     */
    override fun getSize(): Int {
        return title?.size!!
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return title?.get(position)
    }
}
