/*
 * Displays a mutable list of SellerBean records as RecyclerView rows inflated from
 * view_home_seller. onBindViewHolder reads the record at the bound position and fills in several
 * fields: the store picture (loaded through ImageLoader), name, a rating bar with its numeric
 * text, distance, address, browse count, average price and category. Each ViewHolder registers one
 * click handler on its linView row. That handler looks up onItemClickListener only when the row is
 * tapped, so the listener may be set or replaced after rows already exist.
 */
package com.dream.cy.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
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

class HomeSellerAdapter(val context:Context,val list:MutableList<SellerBean>):
    RecyclerView.Adapter<HomeSellerAdapter.ViewHolder>(){
    var onItemClickListener:OnItemClickListener? = null
    /**
     * The JvmName keeps this function's JVM signature from clashing with the setter Kotlin
     * generates for the onItemClickListener property; both simply store the listener.
     */
    @JvmName("onItemClickListenerTo") fun setOnItemClickListener(l: OnItemClickListener?) { onItemClickListener = l }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view:View = LayoutInflater.from(context).inflate(R.layout.view_home_seller,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
       return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        ImageLoader.loadImg(context,holder.imgHead,list[position].storePicture)
        holder.tvName.text = list[position].storeName
        // rating is forced non-null here, so binding a record without a rating throws; the same
        // value also fills tvRatNum below.
        holder.ratbar.rating = list[position].rating!!.toFloat()
        holder.tvDistance.text = list[position].distance.toString()+"km"
        holder.tvAddress.text =list[position].storeAddress.toString()
        holder.tvLookNum.text = list[position].storeBrowse.toString()
        holder.tvRatNum.text = list[position].rating.toString()
        // The average price is prefixed with a yuan sign, for example 30 becomes "¥30".
        holder.tvAvePrice.text = "¥"+list[position].storeAveprice.toString()
        // A null or empty secondTradeName is shown as an empty string.
        holder.tvCategory.text = if(TextUtils.isEmpty(list[position].secondTradeName)) "" else list[position].secondTradeName
    }

    inner class ViewHolder(item: View):RecyclerView.ViewHolder(item){
        val linView = item.findViewById(R.id.linView) as LinearLayout
        val imgHead = item.findViewById(R.id.imgHead) as RoundedImageView
        val tvName = item.findViewById(R.id.tvName) as TextView
        val tvLookNum = item.findViewById(R.id.tvLookNum) as TextView
        val tvDistance = item.findViewById(R.id.tvDistance) as TextView
        val tvAddress = item.findViewById(R.id.tvAddress) as TextView
        val tvRatNum = item.findViewById(R.id.tvRatNum) as TextView
        val tvCategory = item.findViewById(R.id.tvCategory) as TextView
        val tvAvePrice = item.findViewById(R.id.tvAvePrice) as TextView
        val ratbar = item.findViewById(R.id.ratbar) as RatingBar
        init {
            linView.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View) {
                    // adapterPosition is read at tap time, so it reflects any moves since binding;
                    // it can be RecyclerView.NO_POSITION while the row is being removed.
                    onItemClickListener?.onClick(adapterPosition)
                }
            })
        }
    }
}
