/*
 * Splits a list of AreaCounter entries into ViewPager pages of four, each a two-column,
 * non-scrolling grid backed by its own NewAreaSeatAdapter, and turns taps inside a page back into
 * positions in the whole list. setList works out the page count and setIndex records the selected
 * entry; both call notifyDataSetChanged so the pager rebuilds its pages. instantiateItem reuses
 * the view and adapter cached for each page, tells each page which entry to highlight, and hands
 * it its four-entry slice. setList has to run before the first page is built, because
 * instantiateItem reads mList with !!.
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
import com.dream.cy.bean.AreaCounter
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.LOG

class DianCanSeatPagerAdpater(private val activity: Activity) : PagerAdapter() {
    private var mList: ArrayList<AreaCounter>? = null
    /**
     * Page count, rounded up: 9 entries give 9/4 = 2 with remainder 1, so 3 pages; it stays 0
     * until setList runs.
     */
    private var size=0
    private var index=0
    private var onItemClickListener: OnItemClickListener? = null
    /**
     * Keyed by page number and never cleared, so a rebuilt page reuses the adapter and view it had
     * before.
     */
    private var items=HashMap<Int,NewAreaSeatAdapter>()
    private var views=HashMap<Int,View>()

    init {
        if(mList!=null){
            size = if(mList!!.size%4==0){
                (mList!!.size/4)
            }else{
                (mList!!.size/4)+1
            }
        }
    }
    /**
     * index is a position in the whole mList; notifyDataSetChanged rebuilds pages the pager
     * already holds, since getItemPosition reports every page as changed.
     */
    fun setIndex(index:Int){
        this.index=index
        LOG.E("index",index)
        if(items.isEmpty()){
        }
        notifyDataSetChanged()
    }
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener){
        this.onItemClickListener=onItemClickListener
    }
    fun setList(list: ArrayList<AreaCounter>){
        mList=list
        if(mList!=null){
            size = if(mList!!.size%4==0){
                (mList!!.size/4)
            }else{
                (mList!!.size/4)+1
            }
        }
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Views and adapters are cached per page; destroyItem only detaches the view from the pager.
        var view=views[position]
        if(view==null){
            view=LayoutInflater.from(activity).inflate(R.layout.layout_pop_diancan_seat,null)
            views[position]=view
        }
        val holder = ViewHolder(view!!)
        // Two columns and no vertical scrolling, so a page's four entries sit in two fixed rows.
        val layoutManager = object: GridLayoutManager(activity,2){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        holder.recycle.layoutManager=layoutManager
        var adapter=items[position]
        if(adapter==null){
            adapter= NewAreaSeatAdapter(activity)
            items[position]=adapter
        }
        // The listener is set again on every build and maps a page-local tap to the whole list: on
        // page 2, item 1 reports 2 * 4 + 1 = 9.
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(po: Int) {
                onItemClickListener?.onClick(position * 4 + po)
            }

        })
        holder.recycle.adapter = adapter
        if(index< 4){
            //区域下标小于4，那么区域下标一定在第一页
            if(position==0) {
                //检测第一页
                LOG.E("刷新2")
                items[0]!!.setIndex(index)
            }else{
                //其他页设为负index
                LOG.E("刷新3")
                items[position]!!.setIndex(-1)
            }
        }else{
            //区域下标不小于4时，下标除以4即为所在页
            if(position==index/4){
                LOG.E("刷新5")
                items[position]!!.setIndex(index)
            }else{
                LOG.E("刷新6")
                items[position]!!.setIndex(-1)
            }
        }
        //根据页下标不同，通过动态定位来设置目标项
        if(index< 4){
            LOG.E("刷新1")
            if(position==0){
                adapter.setIndex(index)
            }
        }else{
            LOG.E("刷新2")
            if(position==index/4){
                adapter.setIndex(index%4)
            }
        }
        // Each page gets entries from position * 4 up to (position + 1) * 4, cut off at the list
        // end: with 9 entries, page 2 gets subList(8, 9). subList returns a view onto mList, not a
        // copy.
        if(mList!!.size>4){
            if(((position+1)*4)<=mList!!.size){
                adapter.setList(mList!!.subList(position * 4, ((position + 1) * 4)))
            }else{
                adapter.setList(mList!!.subList(position * 4, mList!!.size))
            }
        }else{
            adapter.setList(mList!!.subList(position * 4, mList!!.size))
        }
        // A cached view is added again here; destroyItem detached it from the pager beforehand.
        container.addView(view)
        return view!!
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Only detaches the view; it stays in views for the next instantiateItem of this page.
        container.removeView(`object` as View)
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the page view itself as the key, so a plain equality check
        // matches them.
        return view == `object`
    }

    inner class ViewHolder(var rootView: View) {
        var recycle :RecyclerView= rootView.findViewById(R.id.recycle)

    }
}
