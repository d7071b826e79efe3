/*
 * Binds a list of VoucherBean records to rows of view_voucher_bill_list in a RecyclerView, filling
 * each row with the record's date, signed amount and type-plus-store title.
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
import com.dream.cy.bean.VoucherBean
import com.dream.cy.utils.DateUtils

class VoucherBillAdapter(val context : Context , val list : List<VoucherBean>) : RecyclerView.Adapter<VoucherBillAdapter.ViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_voucher_bill_list , parent , false)
        return ViewHolder(view)
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // useDate is converted to a Long and formatted by DateUtils.toDate2, and the result's
        // toString is what the row shows.
        holder.tvTime.text = DateUtils.toDate2(list[position].useDate?.toLong()).toString()
        // Type 1 shows the amount as spent, so useMoney 5 gives "-5"; every other type gets a plus
        // sign, as in "+5".
        list[position].type.let {
            when(it){
                1 -> {holder.tvPrice.text = "-" + list[position].useMoney}
                else -> {holder.tvPrice.text = "+" + list[position].useMoney}
            }
        }
        // A null or empty storeName falls back to a fixed label, so the title always ends with a
        // name in parentheses.
        var bName = list[position].storeName
        if (TextUtils.isEmpty(bName)){
            bName = "平台"
        }
        holder.tvTitle.text = list[position].typeName + "($bName)"
    }

    /**
     * The three TextViews are looked up once when a row is inflated, so rebinding never searches
     * the view tree again.
     */
    inner class ViewHolder(item : View) : RecyclerView.ViewHolder(item) {
        val tvTitle : TextView = item.findViewById(R.id.tv_title)
        val tvPrice : TextView = item.findViewById(R.id.tv_price)
        val tvTime : TextView = item.findViewById(R.id.tv_time)
    }
}
