/*
 * Shows a fixed list of MessageBean items in a RecyclerView, one inflated message row per entry.
 * The list is given in the constructor and read on each bind, so the row count is always its size.
 * The ViewHolder finds the title, info and date views once, so a bind only copies three fields
 * into them.
 */
package com.dream.cy.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dream.cy.R
import com.dream.cy.bean.MessageBean

class MessageAdapter constructor(
        val context: Context,
        val list: List<MessageBean>) : RecyclerView.Adapter<MessageAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_message_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Each row shows title, sendContent and sendTime as text with no formatting.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvTitle.text = list[position].title
        holder.tvInfo.text = list[position].sendContent
        holder.tvDate.text = list[position].sendTime
    }

    inner class ViewHolder constructor(item: View) : RecyclerView.ViewHolder(item) {
        val tvTitle = item.findViewById<TextView>(R.id.tvTitle)
        val tvDate = item.findViewById<TextView>(R.id.tvDate)
        val tvInfo = item.findViewById<TextView>(R.id.tvInfo)
    }

}
