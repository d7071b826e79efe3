/*
 * Shows a category picker whose first row is a fixed 全部 entry, followed by one row per
 * NewSellerMallClassicEntity. Selection is tracked by category id, not by row: choosePosition
 * holds 0 for the 全部 row or the id of the chosen entity, and a click reports that same value. The
 * caller sets data with setmList and moves the highlight with setChoosePosition. It must call
 * setOnItemClickListener before rows are created, because each ViewHolder attaches its click
 * handler only if a listener already exists.
 */
package com.dream.cy.adapter

import android.app.Activity
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.dream.cy.R
import com.dream.cy.bean.NewSellerMallClassicEntity
import com.dream.cy.listener.OnItemClickListener

class NewSellerClassicAdapter internal constructor(internal var activity: Activity) : RecyclerView.Adapter<NewSellerClassicAdapter.ViewHolder>() {

    internal var mList: List<NewSellerMallClassicEntity>? = null

    internal var onItemClickListener: OnItemClickListener? = null

    /**
     * Holds a category id, not a row index. 0 selects the leading row.
     */
    internal var choosePosition: Int = 0

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    fun setmList(mList: List<NewSellerMallClassicEntity>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    fun setChoosePosition(choosePosition: Int) {
        this.choosePosition = choosePosition
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_pop_classic_item_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
        if (position == 0) {
            vh.tvClassic.text = "全部"
            if (choosePosition == 0) {
                vh.llItem.setBackgroundColor(Color.parseColor("#FEE000"))
            } else {
                vh.llItem.setBackgroundColor(Color.parseColor("#F4F4F4"))
            }
        } else {
            // Rows after the first are shifted by one, so row 3 shows mList[2].
            vh.tvClassic.text = mList!![position - 1].name
            if (choosePosition == mList!![position - 1].id) {
                vh.llItem.setBackgroundColor(Color.parseColor("#FEE000"))
            } else {
                vh.llItem.setBackgroundColor(Color.parseColor("#F4F4F4"))
            }
        }
    }

    override fun getItemCount(): Int {
        // One extra row for the fixed first entry, so a null or empty list still gives 1 row.
        return 1 + if (mList == null) 0 else mList!!.size
    }

    inner class ViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {

        var tvClassic: TextView = rootView.findViewById(R.id.tvClassic)
        var llItem: LinearLayout = rootView.findViewById(R.id.llItem)


        init {
            if (this@NewSellerClassicAdapter.onItemClickListener != null) {
                this.rootView.setOnClickListener {
                    // Reports 0 for the first row and the entity id for any other, the same value
                    // choosePosition is compared against.
                    this@NewSellerClassicAdapter.onItemClickListener!!.onClick(if (position == 0) 0 else mList!![position - 1].id)
                }
            }
        }


    }

}
