/*
 * Renders the right-hand menu as one section per commodity type: a title plus a nested vertical
 * list of that type's commodities, shown through a MenuTwoAdapter. Each bind creates a new child
 * adapter from the type's commodityList and typeId, and both must be non-null or the bind throws.
 */
package com.dream.cy.adapter

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dream.cy.R
import com.dream.cy.bean.SellCommodityTypeBean

/**
 * @function:点餐-右侧 区域
 */
class MenuListAdapter(val context: Activity, val list: List<SellCommodityTypeBean>) : RecyclerView.Adapter<MenuListAdapter.ViewHolder>() {
    var view: View? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.view_menu_list_title, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (TextUtils.isEmpty(list[position].typeName)) {
            holder.tvTitle?.text = ""
        } else {
            holder.tvTitle?.text = list[position].typeName
        }
        val sonAdapter = MenuTwoAdapter(context, list[position].commodityList!!, list[position].typeId!!)
        holder.rvMenusList?.adapter = sonAdapter
    }

    inner class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        val rvMenusList: RecyclerView? = itemView?.findViewById(R.id.rvMenusList)
        val tvTitle: TextView? = itemView?.findViewById(R.id.tvMenuTitle)

        init {
            // The layout manager is set once per holder rather than on every bind. Turning off
            // nested scrolling keeps the child list from handling scroll gestures itself, so the
            // outer list scrolls the sections.
            rvMenusList?.layoutManager = LinearLayoutManager(context)
            rvMenusList?.isNestedScrollingEnabled = false
        }

    }

}
