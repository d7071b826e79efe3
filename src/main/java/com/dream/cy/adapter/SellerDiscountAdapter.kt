/*
 * Shows each DiscountBean's activity name as a category row and highlights the row whose position
 * equals index. A tap on a row's container passes the holder's adapter position to
 * onItemClickListener, if one is set.
 */
package com.dream.cy.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dream.cy.R
import com.dream.cy.bean.DiscountBean
import com.dream.cy.listener.OnItemClickListener

class SellerDiscountAdapter(val context: Context, val list: List<DiscountBean>) : RecyclerView.Adapter<SellerDiscountAdapter.ViewHolder>() {

    /**
     * Position of the highlighted row, starting at the first. A new value only restyles rows as
     * they are bound again, so rows already on screen keep their old look until they are rebound.
     */
    var index = 0

    var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.view_seller_discount_category_list, parent, false))
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvCategoryName.text = list[position].activityName
        // Both branches set color and size, so a recycled holder that was highlighted is reset
        // when it shows another row.
        if (position == index) {
            holder.tvCategoryName.setTextColor(Color.parseColor("#000000"))
            holder.tvCategoryName.textSize = 16.toFloat()
        } else {
            holder.tvCategoryName.setTextColor(Color.parseColor("#7c7c7c"))
            holder.tvCategoryName.textSize = 15.toFloat()
        }
    }


    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val tvCategoryName: TextView = item.findViewById(R.id.tvCategoryName)
        val linView: LinearLayout = item.findViewById(R.id.linView)

        init {
            linView.setOnClickListener {
                if (onItemClickListener != null) {
                    onItemClickListener?.onClick(adapterPosition)
                }
            }
        }
    }

}
