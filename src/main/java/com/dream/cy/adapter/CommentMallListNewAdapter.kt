/*
 * Shows a list of stores as RecyclerView rows, each row filled from one SellerBean with an image,
 * name, score, average price, view count, optional category, address, distance and type. The list
 * starts out null and is given later through setmList, which redraws every row. A click listener
 * reaches a row only if it was set before that row's ViewHolder was built, and it gets the row's
 * adapter position.
 */
package com.dream.cy.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dream.cy.R
import com.dream.cy.bean.SellerBean
import com.dream.cy.conf.GlideApp
import com.dream.cy.listener.OnItemClickListener

class CommentMallListNewAdapter(internal var activity: Activity) : RecyclerView.Adapter<CommentMallListNewAdapter.ViewHolder>() {
    /**
     * Stays null until setmList is called; getItemCount then returns 0, so onBindViewHolder never
     * reads a null list.
     */
    internal var mList: List<SellerBean>? = null

    internal var onItemClickListener: OnItemClickListener? = null

    /**
     * Keeps the given list itself and calls notifyDataSetChanged, so every visible row is rebound.
     */
    fun setmList(mList: List<SellerBean>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    /**
     * ViewHolder's init block reads this field once, when each holder is built.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing the parent with attachToRoot false gives the row the parent's layout params, and
        // RecyclerView attaches the view itself.
        val view = LayoutInflater.from(activity).inflate(R.layout.item_comment_mall_new_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (mList == null) 0 else mList!!.size
    }

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
        // The same no_banner drawable is shown while loading and when loading fails.
        GlideApp.with(activity).load(mList!![position].storePicture)
            .placeholder(R.drawable.no_banner)
            .error(R.drawable.no_banner)
            .into(vh.ivMallImg)
        vh.tvMallName.text = mList!![position].storeName
        // rating must be non-null or the !! throws; it is turned into a whole number with toInt(),
        // so a rating of 4 shows as "4分".
        vh.tvScro.text = mList!![position].rating!!.toInt().toString() + "分"
        // storeAveprice must be non-null and is appended as is, so 35 gives "人均¥35".
        vh.tvEveryOne.text = "人均¥" + mList!![position].storeAveprice!!
        vh.tvViews.text = "浏览" + mList!![position].storeBrowse!!.toInt()
        // Both branches set visibility because a recycled holder keeps the visibility from its
        // last row; GONE also frees the label's space.
        if (!TextUtils.isEmpty(mList!![position].secondTradeName)) {
            vh.tvMallClassic!!.visibility = View.VISIBLE
            vh.tvMallClassic!!.text = mList!![position].secondTradeName
        } else {
            vh.tvMallClassic!!.visibility = View.GONE
        }
        vh.tvAddress!!.text = mList!![position].storeAddress
        // distance must be non-null; a distance of 1.5 shows as "1.5km".
        vh.tvDistance.text = mList!![position].distance!!.toString() + "km"
        vh.tvSpec.text = mList!![position].typemanageFirstTrade
    }

    inner class ViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
        var ivMallImg: ImageView
        var tvSpec: TextView
        var tvMallName: TextView
        var tvScro: TextView
        var tvEveryOne: TextView
        var tvViews: TextView
        var tvMallClassic: TextView
        var tvAddress: TextView
        var tvDistance: TextView

        init {
            ivMallImg = rootView.findViewById<View>(R.id.ivSelImg) as ImageView
            tvSpec = rootView.findViewById<View>(R.id.tvSpec) as TextView
            tvMallName = rootView.findViewById<View>(R.id.tvMallName) as TextView
            tvScro = rootView.findViewById<View>(R.id.tvScro) as TextView
            tvEveryOne = rootView.findViewById<View>(R.id.tvEveryOne) as TextView
            tvViews = rootView.findViewById<View>(R.id.tvViews) as TextView
            tvMallClassic = rootView.findViewById<View>(R.id.tvMallClassic) as TextView
            tvAddress = rootView.findViewById<View>(R.id.tvAddress) as TextView
            tvDistance = rootView.findViewById<View>(R.id.tvDistance) as TextView

            // The click handler is only attached if a listener was set before this holder was created
            if (onItemClickListener != null) {
                rootView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // adapterPosition is read when the click happens, so it gives the row's
                        // current position, not the one it had when the holder was built.
                        onItemClickListener!!.onClick(adapterPosition)
                    }

                })
            }
        }
    }
}
