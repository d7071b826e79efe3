/*
 * Lists money records, one row per MoneyBean, showing the record time, a signed amount and a type
 * label. The sign comes from type, and the label adds the store name when one is present.
 */
package com.dream.cy.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dream.cy.R
import com.dream.cy.bean.MoneyBean
import com.dream.cy.utils.AppUtils
import com.dream.cy.utils.DateUtils

class BillAdapter(val context: Context, val list: MutableList<MoneyBean>) :
    RecyclerView.Adapter<BillAdapter.ViewHolder>() {
    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val tvType: TextView = item.findViewById(R.id.tvType)
        val tvPrice: TextView = item.findViewById(R.id.tvPrice)
        val tvTime: TextView = item.findViewById(R.id.tvTime)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.view_bill_list, parent, false)
        )
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // useDate is converted to Long, with null passed through, then formatted by
        // DateUtils.toDate and shown via toString.
        holder.tvTime.text = DateUtils.toDate(list[position].useDate?.toLong()).toString()
        // Only type 1 is shown as an outgoing amount; any other value, including null, gets a plus
        // sign. For example, type 1 with useMoney 12.5 shows "-" followed by
        // AppUtils.forTwo(12.5).
        if (list[position].type == null || list[position].type!! != 1) {
            holder.tvPrice.text = "+" + AppUtils.forTwo(list[position].useMoney)
        } else {
            holder.tvPrice.text = "-" + AppUtils.forTwo(list[position].useMoney)
        }

        if (!TextUtils.isEmpty(list[position].storeName)) {
            // A null typeName still concatenates as "null", as it does in the branch below.
            holder.tvType.text = list[position].typeName + "(" + list[position].storeName + ")"
        } else {
            holder.tvType.text = list[position].typeName.toString()
        }
    }
}
