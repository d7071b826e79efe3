/*
 * Shows CategoryBean entries as rows with an image and a name, and reports a tap on a row to an
 * optional OnItemClickListener by adapter position.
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

class SellerOtherAdapter(val context: Context, val list: List<CategoryBean>) :
    RecyclerView.Adapter<SellerOtherAdapter.ViewHolder>() {
    var onItemClickListener: OnItemClickListener? = null
    /**
     * JvmName gives this setter a distinct JVM name so it does not clash with the
     * setOnItemClickListener accessor generated for the property.
     */
    @JvmName("onItemClickListenerTo") fun setOnItemClickListener(l: OnItemClickListener?) { onItemClickListener = l }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater =
            LayoutInflater.from(context).inflate(R.layout.view_seller_other_list, parent, false)
        return ViewHolder(inflater)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Image loading is delegated to ImageLoader.loadImg2 with the row's img value.
        ImageLoader.loadImg2(context, holder.imgHead, list[position].img)
        holder.tvName.text = list[position].name
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val linView: LinearLayout = item.findViewById(R.id.linView)
        val imgHead: ImageView = item.findViewById(R.id.imgHead)
        val tvName: TextView = item.findViewById(R.id.tvName)

        /**
         * The click handler is set once per holder and reads adapterPosition at tap time, so
         * recycled rows report their current position.
         */
        init {
            linView.setOnClickListener {
                // With no listener set, the tap is ignored.
                if (onItemClickListener != null) onItemClickListener?.onClick(adapterPosition)
            }
        }
    }
}
