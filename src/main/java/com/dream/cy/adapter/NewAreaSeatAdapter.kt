/*
 * Lists AreaCounter names as selectable rows and highlights at most one of them. The caller
 * supplies data through setList and the highlighted row through setIndex, and both redraw every
 * row. A row click is passed to onItemClickListener as its adapter position. The adapter never
 * changes index itself, so the caller must call setIndex to move the highlight.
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

class NewAreaSeatAdapter constructor(val context: Context) :
        RecyclerView.Adapter<NewAreaSeatAdapter.ViewHolder>() {
    /**
     * Null until setList runs. getItemCount then reports 0, so the non-null assertion in
     * onBindViewHolder is not reached before data arrives.
     */
    private var list: List<AreaCounter>? = null
    var onItemClickListener: OnItemClickListener? = null
    @JvmName("onItemClickListenerTo") fun setOnItemClickListener(l: OnItemClickListener?) { onItemClickListener = l }

    /**
     * Position of the highlighted row. -1 matches no position, so nothing is highlighted at first.
     */
    private var index = -1

    fun setList(list: List<AreaCounter>) {
        this.list = list
        notifyDataSetChanged()
    }

    fun setIndex(index: Int) {
        this.index = index
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_people_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (list == null) 0 else list!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvPeoples.text = list!![position].counterName
        // Both branches set both the text color and the background, because recycled holders keep
        // the previous row's styling.
        if (position == index) {
            holder.tvPeoples.setTextColor(Color.parseColor("#000000"))
            holder.tvPeoples.setBackgroundResource(R.drawable.bg_peoples)
        } else {
            holder.tvPeoples.setTextColor(Color.parseColor("#a9a9a9"))
            holder.tvPeoples.setBackgroundResource(R.color.transparent)
        }
    }

    inner class ViewHolder constructor(item: View) : RecyclerView.ViewHolder(item) {
        val linView: LinearLayout
        val tvPeoples: TextView

        init {
            linView = item.findViewById(R.id.linView)
            tvPeoples = item.findViewById(R.id.tvPeoples)
            linView.setOnClickListener { onItemClickListener?.onClick(adapterPosition) }
        }
    }

}
