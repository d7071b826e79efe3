/*
 * Lists group-buy goods from MenuTuanGouBean<MenuBean> entries. Each row loads the goods image and
 * shows the name, the struck-through original price and the current price with its voucher count,
 * all formatted by AppUtils.forTwo. A tap on the row container reports the holder's adapter
 * position to onItemClickListener, which can be assigned through the property or this setter.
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
import com.dream.cy.bean.MenuBean
import com.dream.cy.bean.MenuTuanGouBean
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.AppUtils
import com.dream.cy.utils.ImageLoader
import com.makeramen.roundedimageview.RoundedImageView

class SellerMenuListAdapter(val context: Context, val list: List<MenuTuanGouBean<MenuBean>>) : RecyclerView.Adapter<SellerMenuListAdapter.ViewHolder>() {

    var onItemClickListener: OnItemClickListener? = null
    @JvmName("onItemClickListenerTo") fun setOnItemClickListener(l: OnItemClickListener?) { onItemClickListener = l }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.view_seller_menu_list, parent, false))
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        ImageLoader.loadImg(context, holder.imgShopHead, list[position].groupGoodsImg)
        // This replaces the paint flags outright with strike-through plus anti-aliasing, so any
        // other flags the TextView had are dropped.
        holder.tvOldPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        holder.tvMenuName.text = list[position].groupGoodsName
        holder.tvOldPrice.text = "¥" + AppUtils.forTwo(list[position].goodsOriginalPrice)
        // The voucher count is always appended, even when it is zero: if forTwo returns 8.00 and
        // the voucher count is 0, the row shows ¥8.00+0券.
        holder.tvNowPrice.text = "¥" + AppUtils.forTwo(list[position].goodsCurrentPrice) + "+" + list[position].goodsVoucher + "券"
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val imgShopHead: RoundedImageView = item.findViewById(R.id.imgShopHead)
        val tvMenuName: TextView = item.findViewById(R.id.tvMenuName)
        val tvOldPrice: TextView = item.findViewById(R.id.tvOldPrice)
        val tvNowPrice: TextView = item.findViewById(R.id.tvNowPrice)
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
