/*
 * Shows area names as a single-choice strip. The row whose position equals index gets black text
 * on the bg_peoples background; every other row gets grey text on a transparent background. Taps
 * only report the clicked adapter position to onItemClickListener; the owner must update index and
 * notify the adapter for the highlight to move.
 */
package com.dream.cy.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.dream.cy.R
import com.dream.cy.bean.AreaBean
import com.dream.cy.bean.AreaCounter
import com.dream.cy.listener.OnItemClickListener

class AreaAdapter(val context: Context, val list: List<AreaBean<AreaCounter>>) : RecyclerView.Adapter<AreaAdapter.ViewHolder>() {

    /**
     * Starts at 0, so the first area is highlighted before any tap; a value outside the list
     * highlights no row.
     */
    var index: Int = 0
    var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_people_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvPeoples.setText(list[position].areaName)
        if (position == index) {
            holder.tvPeoples.setTextColor(Color.parseColor("#000000"))
            holder.tvPeoples.setBackgroundResource(R.drawable.bg_peoples)
        } else {
            holder.tvPeoples.setTextColor(Color.parseColor("#a9a9a9"))
            holder.tvPeoples.setBackgroundResource(R.color.transparent)
        }
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val linView: LinearLayout = item.findViewById(R.id.linView)
        val tvPeoples: TextView = item.findViewById(R.id.tvPeoples)

        init {
            // If no listener is set, the tap is dropped.
            linView.setOnClickListener { if (onItemClickListener != null) onItemClickListener?.onClick(adapterPosition) }
        }
    }
}
