/*
 * Shows a list of MenuBean order items in a RecyclerView, one row per bean, each with a picture,
 * name, price and quantity. onCreateViewHolder inflates view_order_shop_list, ViewHolder looks up
 * the row's views once, and onBindViewHolder fills them for each position.
 */
package com.dream.cy.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dream.cy.R
import com.dream.cy.bean.MenuBean
import com.dream.cy.conf.GlideApp
import com.dream.cy.utils.AppUtils

class OrderGroupBuyAdapter(val context: Context, val list: List<MenuBean>) :
    RecyclerView.Adapter<OrderGroupBuyAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        return ViewHolder(inflater.inflate(R.layout.view_order_shop_list, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = list?.get(position)
        // The no_banner drawable is shown until commodityPicture has loaded.
        GlideApp.with(context).load(list?.get(position)?.commodityPicture)
            .placeholder(R.drawable.no_banner).into(holder.ivImg)
        // Rows whose cname is non-empty show cname and a price formatted by AppUtils.forTwo;
        // otherwise the name field is used.
        if (!TextUtils.isEmpty(bean?.cname)) {
            holder.tvName?.text = list[position].cname.toString()
            holder.tvPrice?.text = "¥" + AppUtils.forTwo(list[position].commodityOriginalPrice)
            holder.tvNum.text = "×" + list[position].amount
        } else {
            holder.tvName?.text = list[position].name.toString()
            holder.tvNum.text = "×" + list[position].amount
            // With an empty finalMoney the price goes through AppUtils.forTwo; otherwise
            // commodityOriginalPrice is printed unformatted.
            if (TextUtils.isEmpty(list[position].finalMoney)) {
                holder.tvPrice?.text = "¥" + AppUtils.forTwo(list[position].commodityOriginalPrice)
            } else {
                holder.tvPrice?.text = "¥" + list[position].commodityOriginalPrice
            }

        }
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val linView: LinearLayout
        val tvName: TextView
        val tvPrice: TextView
        val ivImg: ImageView
        val tvNum: TextView

        /**
         * Views are found here once per holder, so rebinding a recycled row does no further
         * lookups.
         */
        init {
            linView = item.findViewById(R.id.linView)
            tvName = item.findViewById(R.id.tvName)
            tvPrice = item.findViewById(R.id.tvPrice)
            ivImg = item.findViewById(R.id.ivImg)
            tvNum = item.findViewById(R.id.tvNum)
        }
    }
}
