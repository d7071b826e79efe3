/*
 * Shows the counters of one area by counterName as a single-choice strip. The row at index is
 * drawn black on bg_peoples and the rest grey on transparent. Clicks pass the adapter position to
 * onItemClickListener, which Java callers can also set through onItemClickListenerTo. Moving the
 * highlight is left to whoever updates index and notifies the adapter.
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
import com.dream.cy.bean.AreaCounter
import com.dream.cy.listener.OnItemClickListener

class AreaSeatAdapter(val context: Context, val list: List<AreaCounter>) : RecyclerView.Adapter<AreaSeatAdapter.ViewHolder>() {

    /**
     * Defaults to the first counter; a value outside the list highlights no row.
     */
    var index: Int = 0
    var onItemClickListener: OnItemClickListener? = null
    @JvmName("onItemClickListenerTo") fun setOnItemClickListener(l: OnItemClickListener?) { onItemClickListener = l }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_people_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvPeoples.setText(list[position].counterName)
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
            // adapterPosition is taken at click time; with no listener set, the tap is ignored.
            linView.setOnClickListener { if (onItemClickListener != null) onItemClickListener?.onClick(adapterPosition) }
        }
    }
}
