/*
 * Shows membership levels as selectable cards, each with its name, description, price and a star
 * bar. The row whose position equals index gets the selected background, and every other row gets
 * white. A tap on a card reports its adapter position to the OnItemClickListener. The adapter
 * never changes index or redraws on its own, so the caller must set index and refresh.
 */
package com.dream.cy.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import com.dream.cy.R
import com.dream.cy.bean.VipBean
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.AppUtils

class VipLevelAdapter : RecyclerView.Adapter<VipLevelAdapter.ViewHolder>{
    val context: Context
    val list: List<VipBean>
    var onItemClickListener: OnItemClickListener? = null
    /**
     * The var property already generates a JVM setter named setOnItemClickListener with this same
     * signature. This explicit setter is renamed on the JVM so the two don't clash.
     */
    @JvmName("onItemClickListenerTo") fun setOnItemClickListener(l: OnItemClickListener?) { onItemClickListener = l }
    var index = 0

    constructor(context: Context, list: List<VipBean>) {
        this.context = context
        this.list = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
          val view = LayoutInflater.from(context).inflate(R.layout.view_vip_level_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (index == position) {
            holder.linView.setBackgroundResource(R.drawable.bg_vip_sel)
        } else {
            holder.linView.setBackgroundColor(Color.parseColor("#ffffff"))
        }
        // The bar shows one star fewer than the level: level 3 gives 2 filled stars out of 2. A
        // null level, or a level of 1 or below, hides the bar but keeps its space in the layout.
        if (list.get(position).memberLevel != null && list.get(position).memberLevel!!.toInt() > 1) {
            holder.vipStar.visibility = View.VISIBLE
            holder.vipStar.numStars = list.get(position).memberLevel!!.toInt() - 1
            holder.vipStar.rating = list.get(position).memberLevel!!.toFloat() - 1
        } else {
            holder.vipStar.visibility = View.INVISIBLE
        }
        holder.tvLevelName.text = list.get(position).memberName.toString()
        // The money value is formatted by AppUtils.forTwo and given a yuan sign in front.
        holder.tvPrice.text = "¥" + AppUtils.forTwo(list.get(position).memberMoney)
        holder.tvInfo.text = list.get(position).memberDescribe.toString()
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val tvLevelName = item.findViewById<TextView>(R.id.tvLevelName)
        val tvInfo = item.findViewById<TextView>(R.id.tvInfo)
        val tvPrice = item.findViewById<TextView>(R.id.tvPrice)
        val imgLevel = item.findViewById<ImageView>(R.id.imgLevel)
        val vipStar = item.findViewById<RatingBar>(R.id.vipStar)
        val linView = item.findViewById<LinearLayout>(R.id.linView)

        init {
            linView.setOnClickListener {
                // The listener is read at click time, so it still takes effect when it is set
                // after the holders exist.
                if (onItemClickListener != null) {
                    onItemClickListener!!.onClick(adapterPosition)
                }
            }
        }
    }
}
