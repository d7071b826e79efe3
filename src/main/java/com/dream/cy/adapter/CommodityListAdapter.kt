/*
 * Shows a fixed list of stores as RecyclerView rows with name, address, distance, category, view
 * count, picture and a star rating. The list comes in through the constructor and has no setter,
 * so its size is the item count. Each row's inner layout sends clicks to whichever listener is set
 * at click time, passing the row's adapter position.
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

class CommodityListAdapter(val context: Context, val list: List<SellerBean>): RecyclerView.Adapter<CommodityListAdapter.ViewHolder>() {
    var onItemClickListener: OnItemClickListener? = null
    /**
     * The var property already makes a JVM method called setOnItemClickListener, so this function
     * is renamed with JvmName to avoid a clash in the JVM signatures.
     */
    @JvmName("onItemClickListenerTo") fun setOnItemClickListener(l: OnItemClickListener?) { onItemClickListener = l }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_commodity_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvName.text = list[position].storeName
        holder.tvAddress.text = list[position].storeAddress
        // distance has no !!, so its toString() output is shown before "km"; 1.5 gives "1.5km".
        holder.tvDistance.text = list[position].distance.toString() + "km"
        holder.tvSellerType.text = list[position].secondTradeName
        // A storeBrowse of 20 shows as "20次".
        holder.tvNumber.text = list[position].storeBrowse.toString() + "次"
        ImageLoader.loadImg(context, holder.imgHead, list[position].storePicture)
        // rating must be non-null or the !! throws; RatingBar takes it as a Float.
        holder.ratbar.rating = list[position].rating!!.toFloat()
    }

    inner class ViewHolder(item: View): RecyclerView.ViewHolder(item) {
        val linView: LinearLayout
        val tvName: TextView
        val tvAddress: TextView
        val tvNumber: TextView
        val tvDistance: TextView
        val tvSellerType: TextView
        val imgHead: RoundedImageView
        val ratbar: RatingBar
        init {
            linView = item.findViewById(R.id.linView)
            tvName = item.findViewById(R.id.tvName)
            tvAddress = item.findViewById(R.id.tvAddress)
            tvNumber = item.findViewById(R.id.tvNumber)
            tvDistance = item.findViewById(R.id.tvDistance)
            tvSellerType = item.findViewById(R.id.tvSellerType)
            imgHead = item.findViewById(R.id.imgHead)
            ratbar = item.findViewById(R.id.ratbar)
            // Only linView takes the click, not the whole row. Because the listener is read with
            // ?. at click time, it can be set after rows exist, and clicks are ignored while it is
            // null.
            linView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    onItemClickListener?.onClick(adapterPosition)
                }
            })
        }
    }
}
