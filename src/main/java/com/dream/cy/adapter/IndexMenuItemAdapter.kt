/*
 * Shows first-level category entries as menu items, each an icon above a text label. The list
 * starts as null, so getItemCount reports zero until setmList supplies data and triggers a full
 * refresh. Icons are loaded with GlideApp from each entry's typemanageIcon, except for the entry
 * labelled 全部分类, which uses a bundled mipmap. Clicks report the tapped adapter position to
 * onItemClickListener.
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
import com.dream.cy.bean.FirstCateforyEntity
import com.dream.cy.conf.GlideApp
import com.dream.cy.listener.OnItemClickListener

class IndexMenuItemAdapter(internal var activity: Activity) : RecyclerView.Adapter<IndexMenuItemAdapter.ViewHolder>() {

    private var mList: List<FirstCateforyEntity>? = null
    internal var onItemClickListener: OnItemClickListener? = null


    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }


    /**
     * Replaces the whole list and redraws every item, since notifyDataSetChanged gives
     * RecyclerView no per-item change information.
     */
    fun setmList(mList: List<FirstCateforyEntity>) {
        this.mList = mList
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(activity).inflate(R.layout.item_index_menu_item_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {


        vh.tvText.text = mList!![position].typemanageFirstTrade


        // Matching is by exact label text, so for that entry the icon comes from resources
        // whatever its typemanageIcon holds.
        if (mList!![position].typemanageFirstTrade != "全部分类") {

            // no_banner is shown while the icon loads and stays if the load fails.
            GlideApp.with(activity)
                .load(mList!![position].typemanageIcon)
                .placeholder(R.drawable.no_banner)
                .error(R.drawable.no_banner)
                .into(vh.ivImg)
        } else {
            GlideApp.with(activity)
                .load(R.mipmap.icon_index_menu_all)
                .placeholder(R.drawable.no_banner)
                .error(R.drawable.no_banner)
                .into(vh.ivImg)
        }

    }

    override fun getItemCount(): Int {
        // Reporting zero while mList is null keeps onBindViewHolder's mList!! from running before
        // setmList has been called.
        return if (mList == null) 0 else mList!!.size
    }

    inner class ViewHolder(var rootView: View) :
        RecyclerView.ViewHolder(rootView) {


        var ivImg: ImageView =
            rootView.findViewById<View>(R.id.ivImg) as ImageView
        var tvText: TextView =
            rootView.findViewById<View>(R.id.tvText) as TextView


        init {

            // The click listener is only attached when a listener was set before the holder was created
            if (onItemClickListener != null) {
                rootView.setOnClickListener {
                    onItemClickListener!!.onClick(this@ViewHolder.adapterPosition)
                }
            }
        }

    }


}
