/*
 * Binds rows of a selectable order list, where each row holds a selection circle and a nested,
 * non-scrolling list of goods. The row count comes from a list of strings given to setmList, and
 * setChooseAll stores a select-all flag before refreshing every row. Each adapter writes itself
 * into a static instance field when it is constructed. A row's selection is kept in the circle
 * image's tag and flips on each tap.
 */
package com.dream.cy.adapter

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dream.cy.R
import com.dream.cy.listener.OnItemClickListener

class NewSellerOrderAdapter(var activity: Activity) :
    RecyclerView.Adapter<NewSellerOrderAdapter.ViewHolder>() {
    internal var mList: List<String>? = null
    internal var isChooseAll: Boolean = false
    internal var onItemClickListener: OnItemClickListener? = null

    companion object {
        /**
         * Each new adapter overwrites this field, so it holds the most recently constructed one.
         * Reading it before any adapter exists throws.
         */
        lateinit var instance: NewSellerOrderAdapter
    }

    init {
        instance = this
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(activity)
            .inflate(R.layout.item_layout_order_new_seller, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
        // A fresh layout manager that refuses vertical scrolling, so the nested goods list does
        // not scroll on its own inside the row.
        val layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean {
                //禁止RecyclerView滑动
                return false
            }
        }
        vh.goodsRecycle.setLayoutManager(layoutManager)
        // A new goods adapter is created on every bind rather than kept per holder.
        var goodsAdapter: NewSellerOrderDetailsItemGoodsAdapter = NewSellerOrderDetailsItemGoodsAdapter(activity)
        goodsAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {

            }

        })
        vh.goodsRecycle.setAdapter(goodsAdapter)

        // The selection lives only in the image's tag. With no tag or a tag of "0", a tap turns
        // the circle on and sets "1"; any other tag turns it off and sets "0".
        vh.ivChooseMall.setOnClickListener {
            vh.ivChooseMall.tag?.let {
                if (vh.ivChooseMall.tag.toString() != "0")
                {
                    vh.ivChooseMall.setImageResource(R.mipmap.comm_selecter_circle_off)
                    vh.ivChooseMall.tag = "0"
                }
                else
                {
                    vh.ivChooseMall.setImageResource(R.mipmap.comm_selecter_circle_on)
                    vh.ivChooseMall.tag = "1"
                }

            } ?: let {
                vh.ivChooseMall.setImageResource(R.mipmap.comm_selecter_circle_on)
                vh.ivChooseMall.tag = "1"
            }

        }
    }


    /**
     * Only the size of mList is read, and null gives zero rows.
     */
    override fun getItemCount(): Int {
        return if (mList == null) 0 else mList?.size!!
    }

    inner class ViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
        var ivChooseMall: ImageView = rootView.findViewById<View>(R.id.ivChooseMall) as ImageView
        var tvMallName: TextView = rootView.findViewById<View>(R.id.tvMallName) as TextView
        var goodsRecycle: RecyclerView = rootView.findViewById<View>(R.id.goodsRecycle) as RecyclerView

        /**
         * The listener is attached only if it was set before this holder was created.
         */
        init {
            //设置点击事件
            if (onItemClickListener != null) {
                rootView.setOnClickListener { onItemClickListener!!.onClick(position) }
            }
        }

    }


    /**
     * Stores the flag and then rebinds every row through notifyDataSetChanged.
     */
    fun setChooseAll(chooseAll: Boolean) {
        isChooseAll=chooseAll;
        //设为选中
        notifyDataSetChanged()

    }


    fun setmList(mList: List<String>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

}
