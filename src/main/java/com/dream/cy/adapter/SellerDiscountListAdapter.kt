/*
 * Lists discounted commodities from DiscountBean entries. Each row loads the commodity picture and
 * shows the name, the current price with an optional ticket count, and the struck-through original
 * price. Prices go through AppUtils.forTwo before ¥ is prefixed. A tap on the row container
 * reports the holder's adapter position to onItemClickListener when one is set.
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

class SellerDiscountListAdapter(val context: Context, val list: List<DiscountBean>) :
        RecyclerView.Adapter<SellerDiscountListAdapter.ViewHolder>() {

    var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.view_seller_discount_list, parent, false))
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        ImageLoader.loadImg(context, holder.imgDiscountHead2, list[position].commodityPicture)
        holder.tvDiscountName2.text = list[position].commodityName
        // commodityTicket is asserted non-null, so a null value throws here. A positive count is
        // appended: if forTwo returns 12.50 and there are 3 tickets, the row shows ¥12.50+3券. Zero
        // or less shows only ¥12.50.
        if (list[position].commodityTicket!! > 0) {
            holder.tvDiscountPrice2.text = "¥" + AppUtils.forTwo(list[position].commodityCurrentPrice) + "+" + list[position].commodityTicket + "券"
        } else {
            holder.tvDiscountPrice2.text = "¥" + AppUtils.forTwo(list[position].commodityCurrentPrice)
        }
        // Unlike the current price, the original price never carries the ticket count.
        holder.tvDiscountOldPrice2.text = "¥" + AppUtils.forTwo(list[position].commodityOriginalPrice)
        // Adds strike-through to the existing paint flags, keeping anti-aliasing and the rest.
        holder.tvDiscountOldPrice2.paint.flags = holder.tvDiscountOldPrice2.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        /**
         * This container, not the whole item view, receives the row tap.
         */
        val linDiscountView: LinearLayout = item.findViewById(R.id.linDiscount)
        val imgDiscountHead2: RoundedImageView = item.findViewById(R.id.imgDiscountHead2)
        val tvDiscountName2: TextView = item.findViewById(R.id.tvDiscountName2)
        val tvDiscountPrice2: TextView = item.findViewById(R.id.tvDiscountPrice2)
        val tvDiscountOldPrice2: TextView = item.findViewById(R.id.tvDiscountOldPrice2)
        val tvGrab: TextView = item.findViewById(R.id.tvGrab)


        init {
            linDiscountView.setOnClickListener {
                if (onItemClickListener != null) {
                    onItemClickListener?.onClick(adapterPosition)
                }
            }
        }
    }

}
