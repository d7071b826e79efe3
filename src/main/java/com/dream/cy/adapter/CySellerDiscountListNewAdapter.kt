/*
 * Shows a fixed list of DiscountBean items as RecyclerView rows, each with an image, a name, the
 * current price with an optional ticket amount, and a struck-through original price, and forwards
 * row taps to an optional listener. onCreateViewHolder inflates a row, the ViewHolder finds its
 * views once and wires the tap, and onBindViewHolder fills the views from list by position. The
 * listener can be set at any time, because a tap reads it only when it happens.
 */
package com.dream.cy.adapter

import android.content.Context
import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dream.cy.R
import com.dream.cy.bean.DiscountBean
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.AppUtils
import com.dream.cy.utils.ImageLoader

class CySellerDiscountListNewAdapter(val context: Context, val list: List<DiscountBean>) : RecyclerView.Adapter<CySellerDiscountListNewAdapter.ViewHolder>() {
    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val linDiscountView = item.findViewById<LinearLayout>(R.id.linDiscount)
        val imgDiscountHead2 = item.findViewById<ImageView>(R.id.imgDiscountHead2)
        val tvDiscountName2 = item.findViewById<TextView>(R.id.tvDiscountName2)
        val tvDiscountPrice2 = item.findViewById<TextView>(R.id.tvDiscountPrice2)
        val tvDiscountOldPrice2 = item.findViewById<TextView>(R.id.tvDiscountOldPrice2)
        val tvGrab = item.findViewById<TextView>(R.id.tvGrab)

        init {
            linDiscountView.setOnClickListener {
                if (!(onItemClickListener == null)) {
                    // adapterPosition is read at tap time, so a recycled holder reports the item
                    // it currently shows, not the one it was created for.
                    onItemClickListener?.onClick(adapterPosition)
                }
            }
        }

    }

    var onItemClickListener: OnItemClickListener? = null
    /**
     * The var already gives the JVM a setOnItemClickListener method with this same signature, so
     * this function is renamed for Java callers to avoid the clash; from Kotlin both assign the
     * same field.
     */
    @JvmName("onItemClickListenerTo") fun setOnItemClickListener(l: OnItemClickListener?) { onItemClickListener = l }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_seller_discount_list_new, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        ImageLoader.loadImg(context, holder.imgDiscountHead2, list[position].commodityPicture)
        holder.tvDiscountName2.text = list[position].commodityName
        // A ticket amount above zero, for example 2, gives "¥", the current price formatted by
        // AppUtils.forTwo, then "+2" and the ticket suffix; at zero or below only the price shows.
        if (list[position].commodityTicket!!.toDouble() > 0) {
            holder.tvDiscountPrice2.text = "¥" + AppUtils.forTwo(list[position].commodityCurrentPrice) + "+" + list[position].commodityTicket + "券"
        }else{
            holder.tvDiscountPrice2.text = "¥" + AppUtils.forTwo(list[position].commodityCurrentPrice)
        }
        // The original price always shows, whatever the ticket amount.
        holder.tvDiscountOldPrice2.text = "¥" + AppUtils.forTwo(list[position].commodityOriginalPrice)
        // Adds the strike-through to the existing paint flags, keeping anti-aliasing and the
        // others.
        holder.tvDiscountOldPrice2.paint.flags = holder.tvDiscountOldPrice2.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
    }

}
