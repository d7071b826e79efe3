/*
 * Shows label names as a list in which some rows are marked as selected. Whether a row is selected
 * comes from CommodityListActivity.map, keyed by row position. Selected rows get dark bold text
 * and a visible check icon and divider; other rows get lighter text with both hidden. A tap only
 * passes the row's position to the listener, because nothing in this adapter writes to the map.
 * The map must be updated and the adapter refreshed elsewhere.
 */
package com.dream.cy.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dream.cy.R
import com.dream.cy.bean.LabelBean
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.view.CommodityListActivity

class LabelAdapter(val context: Context, val list: List<LabelBean>) :
    RecyclerView.Adapter<LabelAdapter.ViewHolder>() {

    var index = 0
    @JvmName("indexTo") fun setIndex(v: Int) { index = v }
    var onItemClickListener: OnItemClickListener? = null
    /**
     * This setter has a separate JVM name so it does not clash with the setter Kotlin generates
     * for the property.
     */
    @JvmName("onItemClickListenerTo") fun setOnItemClickListener(l: OnItemClickListener?) { onItemClickListener = l }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.view_label_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvLabel.text = list[position].labelName

        // A missing key or a null value counts as unselected; e.g. a map holding only {2=true}
        // highlights row 2 alone.
        if (CommodityListActivity.map[position] == true) {
            holder.tvLabel.setTextColor(Color.parseColor("#333333"))
            holder.tvLabel.paint.isFakeBoldText = true
            holder.ivChoose.visibility = View.VISIBLE
            holder.splitChoose.visibility = View.VISIBLE
        } else {
            // Every styling property is reset here because holders are recycled; without this, a
            // holder that was selected keeps its bold text and visible icon.
            holder.tvLabel.setTextColor(Color.parseColor("#666666"))
            holder.tvLabel.paint.isFakeBoldText = false
            holder.ivChoose.visibility = View.GONE
            holder.splitChoose.visibility = View.GONE
        }


    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val linView = item.findViewById<LinearLayout>(R.id.linView)
        val tvLabel = item.findViewById<TextView>(R.id.tvLabel)
        val ivChoose = item.findViewById<ImageView>(R.id.ivChoose)
        val splitChoose = item.findViewById<View>(R.id.splitChoose)


        init {
            linView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The position is read when the tap happens, so it matches the row's current
                    // place in the adapter.
                    onItemClickListener?.onClick(adapterPosition)
                }
            })
        }
    }
}
