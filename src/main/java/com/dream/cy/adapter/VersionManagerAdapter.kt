/*
 * Renders version records as rows from item_version_layout. setmList replaces the data and
 * redraws, and binding fills each row's title and creation time from the entry at that position.
 * Each holder wires a row click that reports its adapter position to the shared
 * OnItemClickListener.
 */
package com.dream.cy.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dream.cy.R
import com.dream.cy.bean.VersionBean
import com.dream.cy.listener.OnItemClickListener

class VersionManagerAdapter(activity: Activity) :
    RecyclerView.Adapter<VersionManagerAdapter.ViewHolder>() {
    internal var activity: Activity
    internal var mList: List<VersionBean>? = null
    internal var onItemClickListener: OnItemClickListener? = null

    init {
        this.activity = activity
    }

    fun setmList(orderList: List<VersionBean>) {
        mList = orderList
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(activity)
            .inflate(R.layout.item_version_layout, parent,
                false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
        // The title puts the entry's version between a fixed prefix and suffix, so version 3 reads
        // "示例应用V3主要更新". The time text is shown as stored in created.
        vh.tvVersionName.setText("示例应用V" + mList!![position].version.toString() + "主要更新")
        vh.tvVersionTime.setText(mList!![position].created)
    }

    override fun getItemCount(): Int {
        // Shows at most one row, the first entry, however many versions the list holds; an unset
        // list or an empty one shows none.
        return if (mList == null || mList!!.isEmpty()) 0 else 1
    }

    inner class ViewHolder(var rootView: View) :
        RecyclerView.ViewHolder(rootView) {
        var tvVersionName: TextView
        var tvVersionTime: TextView

        init {
            tvVersionName = rootView.findViewById(R.id.tvVersionName)
            tvVersionTime = rootView.findViewById(R.id.tvVersionTime)
            // The listener is checked only once, when the holder is built. setOnItemClickListener
            // must therefore be called before rows are first laid out, or those rows get no click
            // handler.
            if (onItemClickListener != null) {
                this.rootView.setOnClickListener { onItemClickListener!!.onClick(adapterPosition) }
            }
        }
    }
}
