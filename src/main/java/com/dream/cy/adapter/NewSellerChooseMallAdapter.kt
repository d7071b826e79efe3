/*
 * Adapts a list of mall entries given as strings, inflating one choose-mall row per entry.
 * setmList replaces the data and redraws every row, and getItemCount gives 0 while no list is set.
 * The ViewHolder finds the check icon and the name, date, distance and address views once, when a
 * row is created, so later binds can reach them without repeated lookups.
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
import com.dream.cy.listener.OnItemClickListener

class NewSellerChooseMallAdapter internal constructor(internal var activity: Activity) : RecyclerView.Adapter<NewSellerChooseMallAdapter.ViewHolder>() {


    internal var mList: List<String>? = null

    /**
     * lateinit: reading it before setItemClickListener has run throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var itemClickListener:OnItemClickListener

    fun setmList(mList: List<String>) {
        this.mList = mList
        notifyDataSetChanged()
    }


    fun setItemClickListener(itemClickListener: OnItemClickListener){
        this.itemClickListener=itemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_choose_mall_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
    }

    override fun getItemCount(): Int {
        // The Elvis fallback gives 0 rows for a null list, for example before the first setmList
        // call.
        return mList?.size?:0
    }

    inner class ViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {

        var ivChoose: ImageView = rootView.findViewById(R.id.ivChoose)
        var tvName: TextView = rootView.findViewById(R.id.tvName)
        var tvDate: TextView = rootView.findViewById(R.id.tvDate)
        var tvDistance: TextView = rootView.findViewById(R.id.tvDistance)
        var tvAddress: TextView = rootView.findViewById(R.id.tvAddress)



    }

}
