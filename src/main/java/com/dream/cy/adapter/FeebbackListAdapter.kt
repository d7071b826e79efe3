/*
 * Shows a list of feedback entries with one row per FeedbackBean, each built from
 * view_feedback_list. Binding fills in the store name and a date made from the item's time. The
 * content text is a fixed message that is the same on every row. A tap on a row's linView is
 * passed to onItemClickListener along with the holder's adapter position, and nothing happens when
 * no listener is set.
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
import com.dream.cy.bean.FeedbackBean
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.DateUtils

class FeebbackListAdapter(val context: Context, val list: List<FeedbackBean>) : RecyclerView.Adapter<FeebbackListAdapter.ViewHolder>() {

    var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_feedback_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvName?.text = list[position].storeName
        // time goes through a safe-call toLong(), so a null time reaches DateUtils.toDate as null,
        // and the string template shows a null result as the text "null".
        holder.tvDate?.text = "${DateUtils.toDate(list[position].time?.toLong())}"
        holder.tvContent?.text = "谢谢您的反馈，我们会尽快处理!"
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val linView = item.findViewById<LinearLayout>(R.id.linView)
        val tvName = item.findViewById<TextView>(R.id.tvName)
        val tvDate = item.findViewById<TextView>(R.id.tvDate)
        val tvContent = item.findViewById<TextView>(R.id.tvContent)

        init {
            linView.setOnClickListener {
                onItemClickListener?.onClick(adapterPosition)
            }
        }
    }
}
