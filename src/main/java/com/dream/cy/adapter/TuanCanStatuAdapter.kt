/*
 * Pages through a fixed fragment list, one page per fragment, taking each tab title from the
 * titles list at the same position. The two lists must line up by index.
 */
package com.dream.cy.adapter

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class TuanCanStatuAdapter : FragmentPagerAdapter {
    val fragments: List<Fragment>
    val titles: List<String>

    constructor(fragments: List<Fragment>, titles: List<String>, fm: FragmentManager?) : super(fm) {
        this.fragments = fragments
        this.titles = titles
    }

    override fun getItem(position: Int): Fragment {
        val fragment: Fragment = fragments[position]
        val bundle = Bundle()
        // Before a fragment is handed to the pager, its arguments become a bundle that holds its
        // position as a string under "index", for example "0" for the first page.
        bundle.putString("index", position.toString() + "")
        fragment.setArguments(bundle)
        return fragment
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
