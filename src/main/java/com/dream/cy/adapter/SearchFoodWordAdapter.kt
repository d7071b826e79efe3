/*
 * Shows a list of search words in a RecyclerView, with one text row per string. The list starts as
 * null and shows no rows. setmDatas replaces the whole list and redraws every row. Each row
 * reports taps to itemClickListener by position.
 */
package com.dream.cy.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dream.cy.R
import com.dream.cy.listener.OnItemClickListener

class SearchFoodWordAdapter(mContext: Context) : RecyclerView.Adapter<SearchFoodWordAdapter.ViewHolder>() {
    internal var mDatas: List<String>? = null
    internal var mContext: Context = mContext

    fun setmDatas(mDatas: List<String>) {
        this.mDatas = mDatas
        notifyDataSetChanged()
    }


    internal var itemClickListener: OnItemClickListener? = null


    fun setItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchFoodWordAdapter.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_search_food_word, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(vh: SearchFoodWordAdapter.ViewHolder, position: Int) {
        // mDatas!! would throw while the list is null. getItemCount returns 0 in that state,
        // though, so RecyclerView only binds rows once setmDatas has supplied a list.
        vh.tvWord.text = mDatas!![position]
    }

    override fun getItemCount(): Int {
        return if (mDatas == null) 0 else mDatas!!.size
    }


    inner class ViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {


        var tvWord: TextView = rootView.findViewById(R.id.tvWord) as TextView

        init {
            // The click listener is only attached if one was set before the holder was created
            if (itemClickListener != null) {
                rootView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // The position is read when the tap happens, not when the holder was
                        // built. A recycled holder therefore reports the row it currently shows.
                        itemClickListener!!.onClick(this@ViewHolder.position)
                    }
                })
            }
        }

    }
}
