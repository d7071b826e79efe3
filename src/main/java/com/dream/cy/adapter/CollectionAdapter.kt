/*
 * Lists saved sellers, filling each row with a name, address, picture and rating from a list fixed
 * at construction. Each holder attaches one click handler to its row container when it is created.
 * That handler reads onItemClickListener and the holder's current adapter position only at tap
 * time, so the listener can be set or replaced later and taps still reach the newest one.
 */
package com.dream.cy.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import com.dream.cy.R
import com.dream.cy.bean.SellerBean
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.ImageLoader
import com.makeramen.roundedimageview.RoundedImageView

/**
 * 功能描述：收藏列表
 */
class CollectionAdapter(val context: Context,val list:List<SellerBean>):RecyclerView.Adapter<CollectionAdapter.ViewHolder>() {
    var onItemClickListener: OnItemClickListener? = null
    /**
     * JvmName gives this setter its own JVM name, so it does not clash with the setter the var
     * property already generates.
     */
    @JvmName("onItemClickListenerTo") fun setOnItemClickListener(l: OnItemClickListener?) { onItemClickListener = l }



    inner class ViewHolder(item:View):RecyclerView.ViewHolder(item) {
        val linView = item.findViewById<LinearLayout>(R.id.linCollectView)
        val tvName = item.findViewById<TextView>(R.id.tvCollectName)
        val tvAddress = item.findViewById<TextView>(R.id.tvCollectAddress)

        val imgHead = item.findViewById<RoundedImageView>(R.id.imgCollectHead)

        val ratbar = item.findViewById<RatingBar>(R.id.ratbar)
        init {
            linView.setOnClickListener {
                // adapterPosition can be NO_POSITION (-1) while the row is being removed or its
                // data is pending, so the listener may receive -1.
                onItemClickListener?.onClick(adapterPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(context).inflate(R.layout.view_collection_list,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvName.text = list[position].name.toString()

        holder.tvAddress.text = list[position].address.toString()
        ImageLoader.loadImg(context,holder.imgHead,list[position].picture)
        // rating must be non-null here, and it is converted to Float because RatingBar takes a
        // Float.
        holder.ratbar.rating = list[position].rating!!.toFloat()
    }



}
