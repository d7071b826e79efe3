/*
 * Shows JobBean entries as job rows with a name, a pay range, the requirement text and a release
 * date. The release time is converted with toLong and passed to DateUtils.toDate, and the result's
 * toString() is displayed. Taps on a row container are forwarded as the holder's adapter position
 * to onItemClickListener, if set.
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
import com.dream.cy.bean.JobBean
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.DateUtils

class SellerJobAdapter(val context: Context, val list: List<JobBean>) : RecyclerView.Adapter<SellerJobAdapter.ViewHolder>() {

    var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.view_seller_job_list, parent, false))
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvJobName2.text = list[position].jobName
        // The two bounds are joined by a hyphen, so payMin 3000 and payMax 5000 give 3000-5000. A
        // null bound would appear as the text null.
        holder.tvPrice2.text = "${list[position].payMin}-${list[position].payMax}"

        // If require is null, toString() yields the text null rather than throwing.
        holder.tvJobRequire2.text = list[position].require.toString()
        // A null releaseTime stays null through the safe call, so toDate receives null. Any other
        // value must convert with toLong.
        holder.tvDate2.text = DateUtils.toDate(list[position].releaseTime?.toLong()).toString()
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val tvJobName2: TextView = item.findViewById(R.id.tvJobName2)
        val linView: LinearLayout = item.findViewById(R.id.linView)
        val tvPrice2: TextView = item.findViewById(R.id.tvPrice2)
        val tvJobRequire2: TextView = item.findViewById(R.id.tvJobRequire2)
        val tvDate2: TextView = item.findViewById(R.id.tvDate2)


        init {
            linView.setOnClickListener {
                if (onItemClickListener != null) {
                    onItemClickListener?.onClick(adapterPosition)
                }
            }
        }
    }


}
