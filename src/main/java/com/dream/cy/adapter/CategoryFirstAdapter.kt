/*
 * Shows the first-level categories as icon-and-name cells and forwards taps as positions to
 * onItemClickListener. Every item except the last loads its icon from the entry's typemanageIcon
 * through ImageLoader. The last position always gets a bundled icon, but its name still comes from
 * the list, so the list must already end with that entry.
 */
package com.dream.cy.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dream.cy.R
import com.dream.cy.bean.FirstCateforyEntity
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.ImageLoader

class CategoryFirstAdapter(context: Context, list: List<FirstCateforyEntity>)
    : RecyclerView.Adapter<CategoryFirstAdapter.ViewHolder>() {
    val context = context
    val list = list
    var onItemClickListener: OnItemClickListener? = null
    /**
     * This setter gets a different JVM name because the property's own generated setter has the
     * same signature.
     */
    @JvmName("onItemClickListenerTo") fun setOnItemClickListener(l: OnItemClickListener?) { onItemClickListener = l }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_home_category, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // the last item is the "all categories" entry with a fixed icon
        if(position == list.size - 1)
            // With eight entries, position 7 takes the bundled icon, and positions 0 to 6 load
            // their own icons.
            ImageLoader.loadImg2(context,viewHolder.imgCategory,R.mipmap.icon_all_classic)
        else ImageLoader.loadImgNotype(context,viewHolder.imgCategory, list[position].typemanageIcon)
        viewHolder.tvName.text = list[position].typemanageFirstTrade
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val linView = itemView.findViewById<LinearLayout>(R.id.linView)
        val imgCategory = itemView.findViewById<ImageView>(R.id.imgCategory)
        val tvName = itemView.findViewById<TextView>(R.id.tvName)

        init {
            // The ?. call leaves the cell without a click handler if the layout has no linView.
            linView?.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    onItemClickListener?.onClick(adapterPosition)
                }
            })
        }
    }
}
