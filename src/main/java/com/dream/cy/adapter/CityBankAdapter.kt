/*
 * Shows bank names as a plain text list and reports which one was tapped. Only the name TextView
 * listens for clicks, so the listener fires only when that view is touched. It receives the
 * holder's adapter position, which the owner maps back into the same list.
 */
package com.dream.cy.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dream.cy.R
import com.dream.cy.bean.BankBean
import com.dream.cy.listener.OnItemClickListener

class CityBankAdapter(context: Context, list: List<BankBean>)
    : RecyclerView.Adapter<CityBankAdapter.ViewHolder>() {
    val context = context
    val list = list
    var onItemClickListener: OnItemClickListener? = null
    @JvmName("onItemClickListenerTo") fun setOnItemClickListener(l: OnItemClickListener?) { onItemClickListener = l }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_city_bank_list, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.tvBank.text = list[position].bankName
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvBank = itemView.findViewById<TextView>(R.id.tvBank)

        init {
            // The listener is attached once per holder and reads onItemClickListener on each
            // click, so it may be set or replaced after rows already exist.
            tvBank.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    onItemClickListener?.onClick(adapterPosition)
                }
            })
        }
    }
}
