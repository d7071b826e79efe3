/*
 * Lists the middle menu's commodity-type names, drawing the row whose position equals index in
 * dark text on white and the rest in light grey on a pale background. Taps pass the holder's
 * adapterPosition to onItemClickListener. To move the highlight, the caller assigns index and
 * rebinds the rows.
 */
package com.dream.cy.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dream.cy.R
import com.dream.cy.bean.SellCommodityTypeBean
import com.dream.cy.listener.OnItemClickListener

/**
 * @function:点餐-中间 菜单分类
 */
class MenuOneAdapter(val context: Context, val list: List<SellCommodityTypeBean>) : RecyclerView.Adapter<MenuOneAdapter.ViewHolder>() {
    var onItemClickListener:OnItemClickListener?=null
    /**
     * Renamed for the JVM so it does not clash with the setter the onItemClickListener property
     * already generates.
     */
    @JvmName("onItemClickListenerTo") fun setOnItemClickListener(l: OnItemClickListener?) { onItemClickListener = l }
    /**
     * Position of the highlighted row. The default 0 selects the first type, and a value outside
     * the list highlights no row.
     */
    var index = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_menu_one_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MenuOneAdapter.ViewHolder, position: Int) {
        if (TextUtils.isEmpty(list[position].typeName)) {
            holder.tvName?.text = ""
        } else {
            holder.tvName?.text = list[position].typeName
        }
        // Both branches set text and background, so a recycled holder never keeps the selected
        // style from an earlier position.
        if (position == index) {
            holder.tvName.setTextColor(Color.parseColor("#2e2a29"))
            holder.tvName.setBackgroundResource(R.color.white)
        } else {
            holder.tvName.setTextColor(Color.parseColor("#a5a5a5"))
            holder.tvName.setBackgroundColor(Color.parseColor("#f8f8f8"))
        }
    }


    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val tvName: TextView = item.findViewById(R.id.tvMenuOneName)

        init {
            tvName.setOnClickListener {
                onItemClickListener?.onClick(adapterPosition)
            }
        }

    }
}
