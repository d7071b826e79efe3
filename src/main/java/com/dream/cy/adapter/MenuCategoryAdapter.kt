/*
 * Shows the food-ordering categories as a RecyclerView list of names, bolding the row at index on
 * a white background and leaving the others normal on a transparent one. Taps are reported to
 * onItemClickListener by adapter position. The adapter never changes index itself, so the caller
 * calls setIndex and refreshes the list to move the highlight.
 */
package com.dream.cy.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dream.cy.R
import com.dream.cy.bean.MenuCategoryBean
import com.dream.cy.listener.OnItemClickListener

/**
 * @function:点餐模块 类别列表
 */
class MenuCategoryAdapter(val context: Context, val list: List<MenuCategoryBean>) : RecyclerView.Adapter<MenuCategoryAdapter.ViewHolder>() {
    var onItemClickListener: OnItemClickListener? = null
    /**
     * JvmName is needed because the property already generates a JVM setter named
     * setOnItemClickListener with the same signature.
     */
    @JvmName("onItemClickListenerTo") fun setOnItemClickListener(l: OnItemClickListener?) { onItemClickListener = l }
    var index = 0
    @JvmName("indexTo") fun setIndex(v: Int) { index = v }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_menu_category_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: MenuCategoryAdapter.ViewHolder, position: Int) {
        // An empty or null typeName shows as a blank label.
        if (TextUtils.isEmpty(list[position].typeName)) {
            holder.tvName?.text = ""
        } else {
            holder.tvName?.text = list[position].typeName
        }
        if (position == index) {
            holder.tvName.typeface = (Typeface.defaultFromStyle(Typeface.BOLD))
            holder.tvName.setBackgroundResource(R.color.white)
        } else {
            holder.tvName.typeface = (Typeface.defaultFromStyle(Typeface.NORMAL))
            holder.tvName.setBackgroundResource(R.color.transparent)
        }
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {

        val tvName: TextView = item.findViewById(R.id.tvMenuOneName)

        init {
            tvName.setOnClickListener {
                // adapterPosition can be RecyclerView.NO_POSITION (-1) if the row is tapped while
                // it is being removed or before layout catches up.
                onItemClickListener?.onClick(adapterPosition)
            }
        }
    }

}
