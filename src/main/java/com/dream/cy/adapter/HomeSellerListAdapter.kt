/*
 * Renders a read-only list of SellerBean records as rows from view_home_seller_list, a shorter row
 * than the home seller one. Each row shows the picture, name, rating bar, distance, address and
 * view count. Each ViewHolder attaches a click handler to linView that reports the current adapter
 * position to onItemClickListener. The listener is read on each tap, so it may be assigned at any
 * time. The adapter never changes the list, so callers that alter the data must notify it
 * themselves.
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

class HomeSellerListAdapter(val context:Context,val list:List<SellerBean>):
    RecyclerView.Adapter<HomeSellerListAdapter.ViewHolder>(){
    var onItemClickListener:OnItemClickListener? = null
    /**
     * Renamed on the JVM so it does not clash with the setter generated for the
     * onItemClickListener property.
     */
    @JvmName("onItemClickListenerTo") fun setOnItemClickListener(l: OnItemClickListener?) { onItemClickListener = l }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view:View = LayoutInflater.from(context).inflate(R.layout.view_home_seller_list,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
       return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        ImageLoader.loadImg(context,holder.imgHead,list[position].storePicture)
        holder.tvName.text = list[position].storeName
        // The rating is forced non-null, so a record with no rating throws when its row binds.
        holder.ratbar.rating = list[position].rating!!.toFloat()
        holder.tvDistance.text = list[position].distance.toString()+"km"
        holder.tvAddress.text =list[position].storeAddress.toString()
        // The view count gets the suffix 次, for example 120 shows as "120次".
        holder.tvLookNum.text = list[position].storeBrowse.toString()+"次"

    }

    inner class ViewHolder(item: View):RecyclerView.ViewHolder(item){
        val linView = item.findViewById(R.id.linView) as LinearLayout
        val imgHead = item.findViewById(R.id.imgHead) as RoundedImageView
        val tvName = item.findViewById(R.id.tvName) as TextView
        val tvLookNum = item.findViewById(R.id.tvLookNum) as TextView
        val tvDistance = item.findViewById(R.id.tvDistance) as TextView
        val tvAddress = item.findViewById(R.id.tvAddress) as TextView
        val ratbar = item.findViewById(R.id.ratbar) as RatingBar
        init {
            linView.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View) {
                    onItemClickListener?.onClick(adapterPosition)
                }
            })
        }
    }
}
