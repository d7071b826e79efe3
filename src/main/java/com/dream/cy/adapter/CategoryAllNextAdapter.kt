/*
 * Displays second-level category names, with a count in parentheses when one is present. Each name
 * is shown either as a centered grid cell or, in popup mode, as a left-aligned row whose selected
 * entry is drawn in red. isPopup is fixed at construction and decides both the text layout,
 * applied once per view holder, and whether index drives the highlight. Taps are only forwarded as
 * positions to onItemClickListener, and the owner decides what happens.
 */
package com.dream.cy.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.dream.cy.R
import com.dream.cy.bean.CategoryBean
import com.dream.cy.listener.OnItemClickListener

//右侧的
class CategoryAllNextAdapter(context: Context, list: List<CategoryBean>, isPopup: Boolean)
    : RecyclerView.Adapter<CategoryAllNextAdapter.ViewHolder>() {
    val context = context
    val list = list
    val isPopup = isPopup //是否为弹出框
    var onItemClickListener: OnItemClickListener? = null
    /**
     * The property already produces a JVM setter with this signature, so this explicit setter gets
     * another JVM name to avoid a clash; Kotlin callers still call it as setOnItemClickListener.
     */
    @JvmName("onItemClickListenerTo") fun setOnItemClickListener(l: OnItemClickListener?) { onItemClickListener = l }
    var index = 0 //点击的位置
    /**
     * Changing index does not notify the adapter, so the highlight moves only when rows are bound
     * again.
     */
    @JvmName("indexTo") fun setIndex(v: Int) { index = v }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_category_all_list_next, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        if(isPopup) {
            if(index == position)
                viewHolder.tvName.setTextColor(Color.parseColor("#f92c30"))
            else
                viewHolder.tvName.setTextColor(Color.parseColor("#666666"))
        }
        // A null or empty number shows the name alone; with name Tea and number 12, the text
        // becomes Tea(12).
        if(TextUtils.isEmpty(list[position].number))
            viewHolder.tvName.text = list[position].secondTradeName
        else
            viewHolder.tvName.text = list[position].secondTradeName + "(" + list[position].number + ")"
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val linView = itemView.findViewById<LinearLayout>(R.id.linView)
        val tvName = itemView.findViewById<TextView>(R.id.tvName)

        init {
            if(isPopup) {
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                params.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                // The padding is in pixels and indents popup entries from the left edge.
                tvName.setPadding(30,0,0,0)
                tvName.layoutParams = params
            } else {
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                params.gravity = Gravity.CENTER
                tvName.layoutParams = params
            }

            linView.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    onItemClickListener?.onClick(adapterPosition)
                }
            })
        }
    }
}
