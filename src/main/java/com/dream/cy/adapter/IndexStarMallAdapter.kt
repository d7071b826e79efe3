/*
 * Shows a list of store entries as cards, loading each entry's images value through GlideApp and
 * showing its storeName. The no_banner drawable is used both while the image loads and when
 * loading fails. The row list stays null, and the count stays 0, until setmList is called. The
 * click listener is attached in each ViewHolder's init, so it must be set before holders are
 * created.
 */
package com.dream.cy.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.dream.cy.R
import com.dream.cy.bean.BanBean
import com.dream.cy.conf.GlideApp
import com.dream.cy.listener.OnItemClickListener

class IndexStarMallAdapter(internal var activity: Activity) : RecyclerView.Adapter<IndexStarMallAdapter.ViewHolder>() {
    internal var mList: List<BanBean>? = null
    internal var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    fun setmList(mList: List<BanBean>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_star_store_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
        GlideApp.with(activity).load(mList!![position].images)
                .placeholder(R.drawable.no_banner)
                .error(R.drawable.no_banner)
                .into(vh.ivMallImg)
        vh.tvMallName.text = mList!![position].storeName
    }

    override fun getItemCount(): Int {
        return if (mList == null) {
            0
        } else {
            mList!!.size
        }
    }

    inner class ViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
        var ivMallImg: ImageView
        var tvMallName: TextView

        init {
            ivMallImg = rootView.findViewById(R.id.ivMallImg)
            tvMallName = rootView.findViewById(R.id.tvMallName)
            // Checked once per holder, so a listener set after the holders already exist is not
            // attached to them.
            if (onItemClickListener != null) {
                // Reads adapterPosition at click time, so the reported index follows the row's
                // current position.
                rootView.setOnClickListener { v -> onItemClickListener!!.onClick(adapterPosition) }
            }
        }
    }
}
