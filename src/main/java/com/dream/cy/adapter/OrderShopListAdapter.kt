/*
 * Shows the items of an order as RecyclerView rows with a picture, name, quantity and price.
 * onCreateViewHolder inflates the row layout, ViewHolder finds its views once, and
 * onBindViewHolder fills them from list[position] and loads the picture with GlideApp.
 */
package com.dream.cy.adapter

import android.annotation.SuppressLint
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
import com.dream.cy.bean.MenuBean2
import com.dream.cy.conf.GlideApp
import com.dream.cy.utils.AppUtils

class OrderShopListAdapter(val context: Context, val list: List<MenuBean2>) : RecyclerView.Adapter<OrderShopListAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.view_order_shop_list, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val menuBean2 = list[position]
        // picture is used when present, and commodityPicture is the fallback; no_banner shows
        // while the image loads.
        if (list[position].picture==null){
            GlideApp.with(context).load(list[position].commodityPicture).placeholder(R.drawable.no_banner).into(holder.ivImg)
        }else{
            GlideApp.with(context).load(list[position].picture).placeholder(R.drawable.no_banner).into(holder.ivImg)
        }
        // With a non-empty name, the price always comes from nowPrice formatted by
        // AppUtils.forTwo, plus voucher. For example, voucher 2 gives text ending in "+2 券".
        if (!TextUtils.isEmpty(menuBean2.name)){
            holder.tvName?.text = list[position].name.toString()
            holder.tvPrice?.text = "¥${AppUtils.forTwo(list[position].nowPrice)}+${list[position].voucher} 券"
            holder.tvNum.text = "×${list[position].amount}"
        }else{
            // name may be null here, and then the row shows an empty name instead of "null".
            holder.tvName?.text = list[position].name?.toString() ?: ""
            holder.tvNum.text = "×${list[position].amount}"
            // A non-empty finalMoney is shown as given, together with finalVoucher; "18.00" and 1
            // give "¥18.00+1 券". An empty or null finalMoney falls back to the nowPrice form.
            if (TextUtils.isEmpty(list[position].finalMoney)){
                holder.tvPrice?.text = "¥${AppUtils.forTwo(list[position].nowPrice)}+${list[position].voucher} 券"
            }else{
                holder.tvPrice?.text = "¥${list[position].finalMoney}+${list[position].finalVoucher} 券"
            }
        }

    }

    /**
     * Binding reads tvName and tvPrice through ?., so a null lookup skips setting them, while
     * tvNum has no such guard.
     */
    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val linView = item.findViewById<LinearLayout>(R.id.linView)
        val tvName = item.findViewById<TextView>(R.id.tvName)
        val tvPrice = item.findViewById<TextView>(R.id.tvPrice)
        val ivImg = item.findViewById<ImageView>(R.id.ivImg)
        val tvNum = item.findViewById<TextView>(R.id.tvNum)
    }
}
