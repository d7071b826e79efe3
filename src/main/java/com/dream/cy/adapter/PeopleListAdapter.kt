/*
 * Shows a list of people-count labels in which one row is highlighted. The row at index gets black
 * text with the bg_peoples background, and every other row gets grey text on a transparent
 * background. A tap on a row reports the tapped position through onItemClickListener. Changing
 * index does not redraw anything by itself, so the caller must notify the adapter after setting
 * it.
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
import com.dream.cy.bean.PeopleBean
import com.dream.cy.listener.OnItemClickListener

class PeopleListAdapter(val context: Context, val list: List<PeopleBean>, val id: String) : RecyclerView.Adapter<PeopleListAdapter.ViewHolder>() {
    /**
     * Position of the highlighted row, checked in onBindViewHolder; the default 0 highlights the
     * first row.
     */
    var index: Int = 0
    @JvmName("indexTo") fun setIndex(v: Int) { index = v }
    var peonum: String = ""
    var onItemClickListener: OnItemClickListener? = null
    @JvmName("onItemClickListenerTo") fun setOnItemClickListener(l: OnItemClickListener?) { onItemClickListener = l }


    override fun getItemCount(): Int {
        return list.size
    }


    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val tvPeoples: TextView
        val linView: LinearLayout

        init {
            tvPeoples = item.findViewById(R.id.tvPeoples)
            linView = item.findViewById(R.id.linView) as LinearLayout
            // Clicks are taken on the row's LinearLayout and report adapterPosition, which stays
            // current after items move; with no listener set, the click does nothing.
            linView.setOnClickListener {
                if (onItemClickListener != null) onItemClickListener?.onClick(adapterPosition)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_people_list, parent, false)
        return ViewHolder(view)
    }

    /**
     * A row is highlighted only when its position equals index, for example index 2 highlights the
     * third row. Both branches set colour and background because recycled holders keep the look
     * from their previous position.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvPeoples.text = list.get(position).peoples
        if (position == index) {
            holder.tvPeoples.setTextColor(Color.parseColor("#000000"))
            holder.tvPeoples.setBackgroundResource(R.drawable.bg_peoples)
        } else {
            holder.tvPeoples.setTextColor(Color.parseColor("#a9a9a9"))
            holder.tvPeoples.setBackgroundResource(R.color.transparent)
        }
    }
}
