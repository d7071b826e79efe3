/*
 * Shows a fixed list of DiscountBean items as RecyclerView rows, each with a rounded image, a
 * name, the current price plus ticket amount, and a struck-through original price, and passes row
 * taps to an optional listener. onCreateViewHolder inflates a row, the ViewHolder finds its views
 * once and wires the tap, and onBindViewHolder fills them from list by position.
 */
package com.dream.cy.adapter

import android.content.Context
import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dream.cy.R
import com.dream.cy.bean.DiscountBean
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.AppUtils
import com.dream.cy.utils.ImageLoader
import com.makeramen.roundedimageview.RoundedImageView

class DiscountAdapter(val context: Context, val list: List<DiscountBean>) : RecyclerView.Adapter<DiscountAdapter.ViewHolder>() {
    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val linView = item.findViewById<LinearLayout>(R.id.linView)
        val imgDiscountHead = item.findViewById<RoundedImageView>(R.id.imgDiscountHead)
        val tvDiscountName = item.findViewById<TextView>(R.id.tvDiscountName)
        val tvDiscountOldPrice = item.findViewById<TextView>(R.id.tvDiscountOldPrice)
        val tvDiscountPrice = item.findViewById<TextView>(R.id.tvDiscountPrice)

        init {
            linView.setOnClickListener {
                if(!(onItemClickListener==null)) {
                    // Reads adapterPosition when the tap happens, so a reused holder reports the
                    // item it is showing now.
                    onItemClickListener?.onClick(adapterPosition)
                }
            }
        }

    }

    var onItemClickListener: OnItemClickListener? = null
    /**
     * Renamed for Java callers because the var's own setter already has the name
     * setOnItemClickListener with this signature; both assign the same field.
     */
    @JvmName("onItemClickListenerTo") fun setOnItemClickListener(l: OnItemClickListener?) { onItemClickListener = l }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_discount_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        ImageLoader.loadImg(context, holder.imgDiscountHead, list[position].commodityPicture)
        holder.tvDiscountName.text=list[position].commodityName
        // The ticket part is always added, so an amount of 0 still shows as "+0" followed by the
        // ticket suffix after the price from AppUtils.forTwo.
        holder.tvDiscountPrice.text = "¥"+ AppUtils.forTwo(list[position].commodityCurrentPrice)+"+"+list[position].commodityTicket+"券"
        holder.tvDiscountOldPrice.text = "¥"+ AppUtils.forTwo(list[position].commodityOriginalPrice)
        // Adds strike-through while keeping the existing paint flags.
        holder.tvDiscountOldPrice.paint.flags = holder.tvDiscountOldPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
    }

}
