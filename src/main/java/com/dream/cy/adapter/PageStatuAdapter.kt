/*
 * Feeds a ViewPager from a fixed fragment list, giving each fragment its page index as the
 * "order_type" argument and taking its tab title from titles at the same index.
 */
package com.dream.cy.adapter

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * getCount uses fragments.size, so titles needs at least that many entries.
 */
class PageStatuAdapter(val fragments:List<Fragment>, val titles:Array<String>,fm: FragmentManager?) : FragmentPagerAdapter(fm){

    override fun getItem(position: Int): Fragment {
        val fragment = fragments[position]
        val bundle = Bundle()
        bundle.putString("order_type", position.toString())
        fragment.arguments = bundle
        return fragment
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

}
