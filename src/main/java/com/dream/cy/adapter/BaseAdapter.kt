package com.dream.cy.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * List adapter over one item layout: bindView sets the layout and setmList the rows (and rebinds).
 * Each row's view, position and item go to the callback's bindData; a row click goes to
 * onItemClickListener.
 */
open class BaseAdapter<T>(internal var activity: Activity?) : RecyclerView.Adapter<BaseAdapter.VH>() {

    private var layout = 0
    private var callBack: AdapterCallBack? = null
    private var mList: List<T>? = null

    fun bindView(layout: Int) {
        this.layout = layout
    }

    fun setCallBack(callBack: AdapterCallBack?) {
        this.callBack = callBack
    }

    fun setmList(mList: List<T>?) {
        this.mList = mList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mList?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.itemView.setOnClickListener { callBack?.onItemClickListener(position) }
        callBack?.bindData(holder.itemView, position, mList!![position])
    }

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface AdapterCallBack {
        fun bindData(itemView: View?, position: Int, bean: Any?)
        fun onItemClickListener(position: Int)
    }
}
