/*
 * Lists takeout orders in a RecyclerView, one row per OrderBean. onBindViewHolder fills each row
 * with the price, the first item's name and item count, the booking date, the store name, a status
 * label from OrderUtils.waimaiStatus and the store photo. The holder wires the row tap once and
 * forwards the current adapter position to onItemClickListener when one is set, so the listener
 * can be assigned or replaced at any time.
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
import com.dream.cy.bean.OrderBean
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.AppUtils
import com.dream.cy.utils.DateUtils
import com.dream.cy.utils.ImageLoader
import com.dream.cy.utils.OrderUtils

class OrderWaiMaiAdapter(val context: Context, val list: List<OrderBean>) :
    RecyclerView.Adapter<OrderWaiMaiAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_order_list_waimai, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Without finalMoney the price uses money through AppUtils.forTwo with sumVoucher;
        // otherwise finalMoney as given with finalVoucher, giving "¥<amount>+ <vouchers>券".
        val text: String
        if (TextUtils.isEmpty(list[position].finalMoney)) {
            text = "¥" + AppUtils.forTwo(list[position].money) + "+ " +list[position].sumVoucher + "券"
        }else {
            text = "¥" +list[position].finalMoney + "+ " +list[position].finalVoucher + "券"
        }
        holder.tvPrice.text =text
        val takeOutFood = list[position].takeOutFood
        // Shows the first item's name and the total item count, e.g. three items give "等3件商品".
        // With no items these views are cleared, so a recycled row does not keep the previous
        // order's text.
        if (takeOutFood != null && takeOutFood.isNotEmpty()) {
            holder.tvCommodity.text = takeOutFood[0].cname
            holder.tvNumber.text = "等" + takeOutFood.size + "件商品"
        } else {
            holder.tvCommodity.text = ""
            holder.tvNumber.text = ""
        }
        // A null bookingDate passes null to DateUtils.toDate instead of calling toLong.
        holder.tvDate.text =  DateUtils.toDate(list[position].bookingDate?.toLong()).toString()
        // toString on a null storeName yields the text "null" rather than an empty label.
        holder.tvName.text =  list[position].storeName.toString()
        holder.tvState.text = OrderUtils.waimaiStatus(list[position].carryState)
        ImageLoader.loadImg(context , holder.imgWMHead ,list[position].storePhoto)
    }

    var onItemClickListener: OnItemClickListener? = null
    /**
     * Renamed with JvmName because the property's generated setter has the same JVM signature.
     */
    @JvmName("onItemClickListenerTo") fun setOnItemClickListener(l: OnItemClickListener?) { onItemClickListener = l }

    /**
     * Inner, so the tap handler sees whatever onItemClickListener the adapter holds when the row
     * is tapped.
     */
    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {

        val linView = item.findViewById<LinearLayout>(R.id.linView)
        val imgWMHead = item.findViewById<ImageView>(R.id.imgWMHead)//头像
        val tvName = item.findViewById<TextView>(R.id.tvName)//名称
        val tvDate = item.findViewById<TextView>(R.id.tvDate)//日期时间
        val tvCommodity = item.findViewById<TextView>(R.id.tvCommodity)//商品名称
        val tvNumber = item.findViewById<TextView>(R.id.tvNumber)//商品数量
        val tvPrice = item.findViewById<TextView>(R.id.tvPrice)//优惠券 or 现金
        val tvState = item.findViewById<TextView>(R.id.tvState)//订单状态

        init {
            linView.setOnClickListener {
                // adapterPosition can be NO_POSITION (-1) while the row is being removed.
                if (onItemClickListener != null)
                    onItemClickListener?.onClick(adapterPosition)
            }
        }
    }
}
