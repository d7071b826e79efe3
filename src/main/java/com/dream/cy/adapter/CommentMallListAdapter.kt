/*
 * Shows a list of stores in a RecyclerView, one card per SellerBean, with the store picture loaded
 * through GlideApp and the text fields filled from the bean's values. The list is given as a whole
 * through setmList, and no rows appear until then. setOnItemClickListener should be called before
 * setmList, because each holder reads the listener only once, when it is created.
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

class CommentMallListAdapter(internal var activity: Activity) : RecyclerView.Adapter<CommentMallListAdapter.ViewHolder>() {
    internal var mList: List<SellerBean>? = null
    internal var onItemClickListener: OnItemClickListener? = null

    /**
     * Keeps the given list reference rather than a copy, and notifyDataSetChanged rebinds every
     * visible row.
     */
    fun setmList(mList: List<SellerBean>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_comment_mall_layout, parent, false))
    }

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
        // The no_banner drawable is shown while the picture loads and stays in place if the load
        // fails.
        GlideApp.with(activity).load(mList!![position].storePicture).placeholder(R.drawable.no_banner)
                .error(R.drawable.no_banner).into(vh.ivMallImg)
        vh.tvMallName.text = mList!![position].storeName
        // The !! on rating, average price, browse count and distance means any of these being null
        // throws while the row is bound.
        vh.tvScro.text = mList!![position].rating!!.toInt().toString() + "分"
        vh.tvEveryOne.text = "人均¥" + mList!![position].storeAveprice!!
        vh.tvViews.text = "浏览" + mList!![position].storeBrowse!!.toInt()
        // isEmpty treats null and an empty string alike. Both branches set the visibility because
        // a reused holder may still carry the previous row's state.
        if (!TextUtils.isEmpty(mList!![position].secondTradeName)) {
            vh.tvMallClassic.visibility = View.VISIBLE
            vh.tvMallClassic.text = mList!![position].secondTradeName
        } else {
            vh.tvMallClassic.visibility = View.GONE
        }
        vh.tvAddress.text = mList!![position].storeAddress
        vh.tvDistance.text = mList!![position].distance!!.toString() + "km"
        vh.tvSpec.text = mList!![position].typemanageFirstTrade
    }

    override fun getItemCount(): Int {
        // Returns 0 until setmList has been called.
        return if (mList == null) 0 else mList!!.size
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
            ivMallImg = rootView.findViewById(R.id.ivMallImg) as ImageView
            tvSpec = rootView.findViewById(R.id.tvSpec) as TextView
            tvMallName = rootView.findViewById(R.id.tvMallName) as TextView
            tvScro = rootView.findViewById(R.id.tvScro) as TextView
            tvEveryOne = rootView.findViewById(R.id.tvEveryOne) as TextView
            tvViews = rootView.findViewById(R.id.tvViews) as TextView
            tvMallClassic = rootView.findViewById(R.id.tvMallClassic) as TextView
            tvAddress = rootView.findViewById(R.id.tvAddress) as TextView
            tvDistance = rootView.findViewById(R.id.tvDistance) as TextView
            // The click handler is only attached if a listener was set before this holder was created
            if (onItemClickListener != null) {
                // adapterPosition is read when the click happens, so it reflects the row's current
                // place in the adapter rather than the place it held when the holder was created.
                rootView.setOnClickListener { onItemClickListener!!.onClick(adapterPosition) }
            }
        }
    }
}
