/*
 * Shows one row per BanBean using view_home_recom_category. Only the item's images value is bound,
 * loaded into the rounded imgHead view through ImageLoader.loadImg. A tap on a row's linView goes
 * to onItemClickListener with the holder's adapter position, and is dropped when no listener is
 * set.
 */
package com.dream.cy.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.dream.cy.R
import com.dream.cy.bean.BanBean
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.ImageLoader
import com.makeramen.roundedimageview.RoundedImageView

class HomeRecommendAdapter(val context: Context, val list: List<BanBean>) : RecyclerView.Adapter<HomeRecommendAdapter.ViewHolder>() {

    var onItemClickListener: OnItemClickListener? = null
    /**
     * Renamed on the JVM so it does not clash with the setter generated for onItemClickListener;
     * both set the same field.
     */
    @JvmName("onItemClickListenerTo") fun setOnItemClickListener(l: OnItemClickListener?) { onItemClickListener = l }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_home_recom_category, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        ImageLoader.loadImg(context,holder.imgHead,list[position].images)

    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val linView = item.findViewById<LinearLayout>(R.id.linView)
        val imgHead = item.findViewById<RoundedImageView>(R.id.imgHead)

        init {
            // The whole linView is the tap target, and the listener receives the position rather
            // than the BanBean, so it must look the item up in the same list.
            linView.setOnClickListener {
                onItemClickListener?.onClick(adapterPosition)
            }
        }
    }
}
