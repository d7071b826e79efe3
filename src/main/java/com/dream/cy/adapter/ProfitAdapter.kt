/*
 * Shows earnings records as rows, each with a name, a date built from earningsTime and a price
 * built from price. The price is formatted by AppUtils.forTwo. When that result is "0.00", the row
 * shows "< 0.01"; otherwise the formatted value gets a leading "+".
 */
package com.dream.cy.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dream.cy.R
import com.dream.cy.bean.ProfitBean
import com.dream.cy.utils.DateUtils
import com.dream.cy.utils.AppUtils

class ProfitAdapter(val context: Context, val list: List<ProfitBean>) : RecyclerView.Adapter<ProfitAdapter.ViewHolder>() {


    override fun getItemCount(): Int {
        return list.size
    }


    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val tvTitle = item?.findViewById(R.id.tvTitle) as TextView
        val tvTime = item?.findViewById(R.id.tvTime) as TextView
        val tvPrice = item?.findViewById(R.id.tvPrice) as TextView

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_profit_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.tvTitle?.setText(list.get(position).earningName)
        // earningsTime is converted to Long and passed to DateUtils.toDate2, and the result is
        // shown as a string.
        viewHolder.tvTime?.setText((DateUtils.toDate2(list.get(position).earningsTime?.toLong())).toString())


        val p2 = list.get(position).price?.let { AppUtils.forTwo(it.toDouble()) }

        // For example, a price that formats to "0.00" shows "< 0.01", and one that formats to
        // "12.50" shows "+12.50".
        if (p2.equals("0.00")) {
            viewHolder.tvPrice?.setText("< 0.01")
        } else {
            viewHolder.tvPrice?.setText("+" + p2)
        }

    }
}
