/*
 * Splits a list of category entries into ViewPager pages of five, with each page holding a
 * non-scrolling five-column grid backed by IndexMenuItemAdapter. The page count is computed once
 * in init from the list's size, so later changes to that list don't change the number of pages.
 * Pages are inflated on demand in instantiateItem and removed in destroyItem. The returned view
 * doubles as the page key. A click inside a page is turned into an index over the whole list
 * before being passed to the listener set with setOnItemClickListener.
 */
package com.dream.cy.adapter

import android.app.Activity
import android.support.v4.view.PagerAdapter
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dream.cy.R
import com.dream.cy.bean.FirstCateforyEntity
import com.dream.cy.listener.OnItemClickListener

class IndexMenuPagerAdpater(private val activity: Activity, private val mList: List<FirstCateforyEntity>?) : PagerAdapter() {
    private var views: MutableList<View>? = null
    private var onItemClickListener: OnItemClickListener? = null
    private var size = 0
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun getCount(): Int {
        return size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(activity)
                .inflate(R.layout.item_pager_index_menu_layout, container, false)
        val holder = ViewHolder(view)
        // Five columns match the five items per page, and vertical scrolling is turned off so the
        // grid does not scroll inside the page.
        val gridLayoutManager: GridLayoutManager = object : GridLayoutManager(activity, 5) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        holder.recycle.setLayoutManager(gridLayoutManager)
        val adapter = IndexMenuItemAdapter(activity)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(po: Int) {
                if (onItemClickListener != null) {
                    // Turns the page-local index into a whole-list index, e.g. item 3 on page 2
                    // reports 2 * 5 + 3 = 13.
                    onItemClickListener!!.onClick(position * 5 + po)
                }
            }
        })
        holder.recycle.setAdapter(adapter)
        // Takes this page's slice of the list, clamping the end to the list size, e.g. with 12
        // items page 2 has i = 15 > 12 and gets subList(10, 12).
        if (mList!!.size > 5) {
            val i = (position + 1) * 5
            if (i <= mList.size) {
                adapter.setmList(mList.subList(position * 5, i))
            } else {
                adapter.setmList(mList.subList(position * 5, mList.size))
            }
        } else {
            // With five or fewer items there is only page 0, so this is subList(0, size).
            adapter.setmList(mList.subList(position * 5, mList.size))
        }
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Identity check works because instantiateItem returns the inflated view itself as the
        // key.
        return view === `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    inner class ViewHolder(var rootView: View) {
        var recycle: RecyclerView

        init {
            recycle = rootView.findViewById(R.id.recycle)
        }
    }

    init {
        // one page per five items, rounded up
        if (mList != null) {
            // e.g. 10 items give 2 pages, 12 give 2 + 1 = 3, and an empty list gives 0; a null
            // list leaves size at 0.
            size = if (mList.size % 5 == 0) {
                mList.size / 5
            } else {
                mList.size / 5 + 1
            }
        }
    }
}
