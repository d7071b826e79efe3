/*
 * Shows a ranked list of RedPacketBean rows in a RecyclerView, and the list order is taken as the
 * ranking. The first three positions get a medal image; every later position gets its 1-based rank
 * as text. Each row also shows the store picture, store name and countNum. A tap on a row's
 * linView is passed to onItemClickListener with the holder's adapter position.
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
import com.dream.cy.bean.RedPacketBean
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.ImageLoader
import com.makeramen.roundedimageview.RoundedImageView

/**
 * 红包的排行
 */
class RedPacketRankAdapter(val context: Context,val list:List<RedPacketBean>)  : RecyclerView.Adapter<RedPacketRankAdapter.ViewHolder>() {
    var onItemClickListener:OnItemClickListener?=null
    @JvmName("onItemClickListenerTo") fun setOnItemClickListener(l: OnItemClickListener?) { onItemClickListener = l }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view:View=LayoutInflater.from(context).inflate(R.layout.view_red_packet_rank,parent,false)
       return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Both badge views are reset on every bind because holders are recycled, so a holder that
        // showed "6" as text would otherwise keep tvLevel visible when rebound at position 0.
        holder.tvLevel?.visibility=View.GONE
        holder.imgLevel?.visibility=View.VISIBLE
        when(position){
            0-> ImageLoader.loadImg2(context,holder.imgLevel,R.mipmap.level_1)
            1-> ImageLoader.loadImg2(context,holder.imgLevel,R.mipmap.level_2)
            2-> ImageLoader.loadImg2(context,holder.imgLevel,R.mipmap.level_3)
            else->{
                holder.tvLevel?.visibility=View.VISIBLE
                holder.imgLevel?.visibility=View.GONE
                // The rank is the position plus one, so position 3 shows "4".
                holder.tvLevel?.text=(position+1).toString()
            }
        }

        ImageLoader.loadImg(context,holder.imgSellerHead,list[position].storePicture)
        holder.tvSellerName.text=list[position].storeName
        holder.tvSendNum.text=list[position].countNum
    }

    inner class ViewHolder(item:View): RecyclerView.ViewHolder(item){
          /**
           * The init block calls setOnClickListener on this view, so the row layout must contain
           * linView or creating the holder throws.
           */
          val linView=item.findViewById<LinearLayout>(R.id.linView)
        val imgLevel:ImageView?=item.findViewById(R.id.imgLevel)
        val tvLevel:TextView?=item.findViewById(R.id.tvLevel)
         val tvSellerName=item.findViewById<TextView>(R.id.tvSellerName)
         val tvSendNum=item.findViewById<TextView>(R.id.tvSendNum)
         val imgSellerHead=item.findViewById<RoundedImageView>(R.id.imgSellerHead)

        init {
            linView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // adapterPosition is read when the click happens, not when the holder is
                    // bound, so it follows later moves of the item.
                    onItemClickListener?.onClick(adapterPosition)
                }
            })
        }
    }
}
