/*
 * Binds the category beans to ClassSicVH rows and colours each label by whether its position
 * equals the chosen index. setCategoryList and setChoose each store their value and then rebind
 * every row. The click callback is given this adapter, so one listener can serve both category
 * levels and tell them apart.
 */
package com.dream.cy.adapter

import android.app.Activity
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dream.cy.R
import com.dream.cy.bean.CategorysBeanN
import com.dream.cy.custom.CustomPopChooseSpecs

/**
 * First-level list of the two-level category popup: the chosen row is blue on white, the others
 * black on grey. A row click reports (adapter, view, position).
 */
open class NewSellerFirClassicAdapter(internal var activity: Activity, private val layout: Int = R.layout.item_fir_classic_layout) : RecyclerView.Adapter<CustomPopChooseSpecs.ClassSicVH>() {

    private var mList: List<CategorysBeanN>? = null
    /**
     * Index of the highlighted row. It defaults to 0, so the first row stays highlighted until
     * setChoose runs, and it is not checked against the list size.
     */
    private var choose = 0
    private var onItemClickListener: ((RecyclerView.Adapter<*>, View, Int) -> Unit)? = null

    fun setCategoryList(mList: List<CategorysBeanN>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    fun setChoose(choose: Int) {
        this.choose = choose
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: (RecyclerView.Adapter<*>, View, Int) -> Unit) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomPopChooseSpecs.ClassSicVH {
        return CustomPopChooseSpecs.ClassSicVH(LayoutInflater.from(activity).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(vh: CustomPopChooseSpecs.ClassSicVH, position: Int) {
        // getItemCount returns 0 while mList is null, so rows are only bound after setCategoryList
        // has run.
        vh.tvClassicTxt.text = mList!![position].label
        vh.tvClassicTxt.setTextColor(Color.parseColor(if (position == choose) "#4188FE" else "#000000"))
        // Only the first-level layout gets a background colour; the second-level subclass keeps
        // its layout's own background.
        if (layout == R.layout.item_fir_classic_layout)
            vh.tvClassicTxt.setBackgroundColor(Color.parseColor(if (position == choose) "#ffffff" else "#F4F4F4"))
        vh.rootView.setOnClickListener { onItemClickListener?.invoke(this, it, position) }
    }

    override fun getItemCount(): Int {
        return mList?.size ?: 0
    }
}
