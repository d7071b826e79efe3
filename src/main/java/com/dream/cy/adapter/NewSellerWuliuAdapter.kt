/*
 * A RecyclerView adapter for a delivery trace list, one row per trace entry. Each row's timestamp
 * is split into date and time views, and the station text is shown with all spaces removed. The
 * first two rows get a blue step marker and the rest a dark one. setmList swaps the data and
 * redraws all rows.
 */
package com.dream.cy.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dream.cy.R
import com.dream.cy.bean.NewSellerOrderTrailDetailsEntity
import com.dream.cy.listener.OnItemClickListener

class NewSellerWuliuAdapter(internal var activity: Activity) : RecyclerView.Adapter<NewSellerWuliuAdapter.ViewHolder>() {
     internal var mList: List<NewSellerOrderTrailDetailsEntity.TracesBean>? = null

    internal var onItemClickListener: OnItemClickListener? = null

    fun setmList(mList: List<NewSellerOrderTrailDetailsEntity.TracesBean>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_layout_wuliu, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
        // acceptTime holds "date time"
        var tims  =  mList!![position].acceptTime!!.split(" ")
        vh.tvTime.text=tims[1]
        vh.tvDate.text=tims[0]
        // If acceptStation is null, toString() gives the text "null".
        vh.tvContext.text=mList!![position].acceptStation.toString().replace(" ","")

        try {
            // The first two positions always get the blue marker, whatever the entries hold.
            if (position == 0||position==1) {
                vh.vIcon.setBackgroundResource(R.drawable.shape_wuliu_step_blue)
            } else {
                vh.vIcon.setBackgroundResource(R.drawable.shape_wuliu_step_dark)

            }
        } catch (e: Exception) {
            e.stackTrace
        }


    }

    override fun getItemCount(): Int {
        return mList?.size ?: 0

    }


    /**
     * The views are looked up once per inflated row and reused on every bind.
     */
    inner class ViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
        var vIcon = rootView.findViewById(R.id.vIcon) as View
        var tvTime = rootView.findViewById(R.id.tvTime) as TextView
        var tvDate = rootView.findViewById(R.id.tvDate) as TextView
        var tvContext = rootView.findViewById(R.id.tvContext) as TextView
    }




}
