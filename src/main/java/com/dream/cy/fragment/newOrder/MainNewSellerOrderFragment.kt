/*
 * Builds a seller order screen with a TabLayout bound to a ViewPager whose four pages are
 * NewSellerOrderFragment instances created with the arguments "0" to "3". onCreateView inflates
 * the layout and keeps it in view, then onViewCreated calls initData. initData wraps that view in
 * a ViewHolder, gives the pages and tab titles to PagerAdapter through childFragmentManager,
 * selects the first tab and restyles tabs as the selection changes. The optional string argument
 * is read in onCreate into mParam1.
 */
package com.dream.cy.fragment.newOrder

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dream.cy.R
import com.dream.cy.adapter.PagerAdapter

class MainNewSellerOrderFragment : Fragment() {
    private var mParam1: String? = null


    /**
     * Both lookups run at construction, so a ViewHolder can only be built after the layout is
     * inflated.
     */
    inner class ViewHolder(var rootView: View) {
        var tab : TabLayout = rootView.findViewById(R.id.tab)
        var pager : ViewPager = rootView.findViewById(R.id.pager)
    }

    private var vh: ViewHolder? = null
    lateinit var supportFragmentManager: FragmentManager
    internal var view: View? = null
    /**
     * These titles go to PagerAdapter in the same order as the four pages from getFragment.
     */
    internal var tabs = arrayListOf("全部","待付款","待使用","已完成")

    companion object {
        private val ARG_PARAM1 = "fragment_tags"

        // Stores param1 under ARG_PARAM1 in the arguments bundle, which onCreate reads back.
        fun newInstance(param1: String) =
            MainNewSellerOrderFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        view = inflater.inflate(R.layout.fragment_main_new_seller_order, container, false)
        return view
    }

    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    fun initData() {
        // The view!! assertion depends on onCreateView having run first; calling initData earlier
        // would throw.
        vh = ViewHolder(view!!)
        vh!!.tab.setupWithViewPager(vh!!.pager)
        // The pages are nested fragments, so they belong to childFragmentManager. initData runs
        // from onViewCreated, so the fragment is attached by then.
        supportFragmentManager = childFragmentManager

        var adapter = PagerAdapter(supportFragmentManager, getFragment(), tabs)
        vh!!.pager.adapter = adapter
        // This select() runs before the listener below is added, so it does not restyle the first
        // tab.
        vh!!.tab.getTabAt(0)!!.select()

        // Replace each tab's view with a TextView styled for its selected/unselected state
        getView()!!.findViewById<TabLayout>(R.id.tab)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    if (null != tab?.customView) {
                        tab!!.customView = null
                    }
                    val tv = TextView(context)

                    // applyDimension with COMPLEX_UNIT_PX returns the 15 unchanged, so the
                    // unselected text size is 15sp.
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_PX, 15F,
                        resources.displayMetrics))
                    tv.text = tab!!.text
                    tv.setTextColor(resources.getColor(R.color.tab_noselect))
                    tab.customView = tv
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    if (null != tab?.customView) {
                        tab!!.customView = null
                    }
                    val tv = TextView(context)

                    // As above, this yields 17sp, making the selected tab larger than the 15sp
                    // unselected ones.
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_PX, 17F,
                        resources.displayMetrics))
                    tv.text = tab!!.text
                    tv.setTextColor(resources.getColor(R.color.tab_select))
                    tab.customView = tv
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mParam1 = it.getString(ARG_PARAM1)
        }
    }

    /**
     * A fresh set of four pages is built on each call, and initData calls this once per view
     * creation.
     */
    private fun getFragment(): MutableList<NewSellerOrderFragment> {
        val fragments: MutableList<NewSellerOrderFragment> = ArrayList()
        fragments.add(NewSellerOrderFragment.newInstance("0"))
        fragments.add(NewSellerOrderFragment.newInstance("1"))
        fragments.add(NewSellerOrderFragment.newInstance("2"))
        fragments.add(NewSellerOrderFragment.newInstance("3"))

        return fragments
    }
}
