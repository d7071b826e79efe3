/*
 * Lists first-level categories, with each row showing the CategoryBean's icon through
 * ImageLoader.loadImgNotype and its firstTrade name. A tap on a row's linView is passed to
 * onItemClickListener along with the holder's adapter position, and taps are dropped when no
 * listener is set.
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
import com.dream.cy.bean.CategoryBean
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.ImageLoader

class FirstCategoryAdapter(val context: Context, val list: List<CategoryBean>) : RecyclerView.Adapter<FirstCategoryAdapter.ViewHolder>() {

    var onItemClickListener: OnItemClickListener? = null
    /**
     * The JVM name is changed because the property's generated setter already has the signature
     * setOnItemClickListener(OnItemClickListener?). Kotlin callers can use either form, while Java
     * callers see this function as onItemClickListenerTo.
     */
    @JvmName("onItemClickListenerTo") fun setOnItemClickListener(l: OnItemClickListener?) { onItemClickListener = l }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_home_category_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        ImageLoader.loadImgNotype(context,holder.imgCategory,list[position].icon)
        holder.tvName.text = list[position].firstTrade
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val linView = item.findViewById<LinearLayout>(R.id.linView)
        val imgCategory = item.findViewById<ImageView>(R.id.imgCategory)
        val tvName = item.findViewById<TextView>(R.id.tvName)

        init {
            // adapterPosition is RecyclerView.NO_POSITION while the row has no current position,
            // and that value is passed on unchanged.
            linView.setOnClickListener {
                if (onItemClickListener!=null)
                onItemClickListener?.onClick(adapterPosition)
            }
        }
    }
}
