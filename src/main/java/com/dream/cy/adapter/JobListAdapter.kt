/*
 * Shows a list of JobBean entries as rows inflated from view_job_list, one row per entry. Each row
 * gets the job name, the store name with the work address, the requirement text, the pay range and
 * a release date. The adapter reads the list passed at construction directly by position on every
 * bind. A tap on a row's linView container hands that row's position to the optional item click
 * listener.
 */
package com.dream.cy.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.dream.cy.R
import com.dream.cy.bean.JobBean
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.DateUtils

class JobListAdapter(val context: Context, val list: List<JobBean>) :
    RecyclerView.Adapter<JobListAdapter.ViewHolder>() {

    var onItemClickListener: OnItemClickListener? = null
    /**
     * Kotlin already makes a JVM setter named setOnItemClickListener for the property, so this
     * explicit setter has a different JVM name to avoid a signature clash; both assign the same
     * field.
     */
    @JvmName("onItemClickListenerTo") fun setOnItemClickListener(l: OnItemClickListener?) { onItemClickListener = l }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.view_job_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvJobName.text = list[position].jobName
        // Store name and address form one string, e.g. storeName "A" and workAddress "B" give
        // "A(B)".
        holder.tvSellerName.text = list[position].storeName + "(" + list[position].workAddress + ")"
        // A null or empty requirement shows as an empty string.
        holder.tvInfo.text = if (TextUtils.isEmpty(list[position].require)) "" else list[position].require
        // The pay range is shown as min-max, e.g. payMin 3000 and payMax 5000 show "3000-5000".
        holder.tvPrice.text = "${list[position].payMin}-${list[position].payMax}"
        // releaseTime is converted with a safe call, so a null time passes null to
        // DateUtils.toDate; the result is shown through toString.
        holder.tvDate.text = DateUtils.toDate(list[position].releaseTime?.toLong()).toString()

    }


    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val linView = item.findViewById<LinearLayout>(R.id.linView)
        val tvSellerName = item.findViewById<TextView>(R.id.tvSellerName)
        val tvJobName = item.findViewById<TextView>(R.id.tvJobName)
        val tvPrice = item.findViewById<TextView>(R.id.tvPrice)
        val tvDate = item.findViewById<TextView>(R.id.tvDate)
        val tvInfo = item.findViewById<TextView>(R.id.tvInfo)

        init {
            linView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (null != onItemClickListener)
                        // The position is read at click time, so it reflects moves since binding;
                        // it is RecyclerView.NO_POSITION (-1) while the item is being removed.
                        onItemClickListener?.onClick(adapterPosition)
                }
            })
        }


    }
}
