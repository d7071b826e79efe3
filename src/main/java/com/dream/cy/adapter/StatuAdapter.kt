/*
 * Serves a fixed list of fragments as pager pages and titles page n with titles[n]. The titles
 * list must therefore be at least as long as the fragment list.
 */
package com.dream.cy.adapter

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class StatuAdapter(fragments: List<Fragment>, titles: List<String>, fm: FragmentManager?) :
    FragmentPagerAdapter(fm) {
    val fragments: List<Fragment>
    val titles: List<String>

    override fun getItem(position: Int): Fragment {
        val fragment: Fragment = fragments[position]
        // Each fetch replaces the fragment's arguments with the page position as text under
        // "index", so the third page gets "2".
        val bundle = Bundle()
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

    init {
        this.fragments = fragments
        this.titles = titles
    }
}
