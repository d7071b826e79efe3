/*
 * Lists time strings and marks one as selected by giving its row a highlighted background, while
 * the other rows stay transparent. The selection is held in index, which the adapter never changes
 * itself. Taps only report a position to onItemClickListener, so the owner must update index and
 * rebind the rows for the highlight to move.
 */
package com.dream.cy.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.dream.cy.R
import com.dream.cy.listener.OnItemClickListener

class ChooseTimeAdapter(context: Context, list: List<String>)
    : RecyclerView.Adapter<ChooseTimeAdapter.ViewHolder>() {
    val context = context
    val list = list
    var onItemClickListener: OnItemClickListener? = null
    @JvmName("onItemClickListenerTo") fun setOnItemClickListener(l: OnItemClickListener?) { onItemClickListener = l }
    var index = 0
    @JvmName("indexTo") fun setIndex(v: Int) { index = v }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_choose_time_list, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Both branches set the background because recycled row views keep whatever background
        // they had at an earlier position.
        if(position == index)
            viewHolder.linView.setBackgroundResource(R.drawable.bg_peoples)
        else
            viewHolder.linView.setBackgroundResource(R.color.transparent)

        viewHolder.tvTime.text = list[position].toString()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val linView = itemView.findViewById<LinearLayout>(R.id.linView)
        val tvTime = itemView.findViewById<TextView>(R.id.tvTime)

        init {
            linView.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // adapterPosition is read at click time, so it reflects the row's current
                    // place in the list.
                    onItemClickListener?.onClick(adapterPosition)
                }
            })
        }
    }
}
