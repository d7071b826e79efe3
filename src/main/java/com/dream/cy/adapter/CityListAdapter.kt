/*
 * Shows a list of city name strings in a RecyclerView, one view_city_list row each, and passes row
 * taps to an optional OnItemClickListener. When isLocal is true, the first entry is treated as the
 * located city and is the only row that shows the location icon. Otherwise no row shows it. Click
 * handling is set up once per ViewHolder, and the row index is looked up at tap time.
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
import com.dream.cy.listener.OnItemClickListener

/**
 * 城市列表
 */
class CityListAdapter(val context: Context, val list: List<String>, val isLocal: Boolean) : RecyclerView.Adapter<CityListAdapter.ViewHolder>() {

    var onItemClickListener: OnItemClickListener? = null
    /**
     * The JVM name is changed because the property already generates a setter with this same
     * signature, and the two would clash.
     */
    @JvmName("onItemClickListenerTo") fun setOnItemClickListener(l: OnItemClickListener?) { onItemClickListener = l }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_city_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvCity.text = list.get(position)

        // Visibility is set on every path because holders are reused. For example, a holder that
        // showed the icon at position 0 and is rebound to position 3 gets the icon hidden again.
        if (isLocal) {
            if (position == 0) {
                holder.imgLocation.visibility = View.VISIBLE
            } else {
                holder.imgLocation.visibility = View.GONE
            }
        } else {
            holder.imgLocation.visibility = View.GONE
        }
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {

        val linView: LinearLayout
        val imgLocation: ImageView
        val tvCity: TextView

        init {
            linView = item.findViewById(R.id.lin_city)
            imgLocation = item.findViewById(R.id.img_location)
            tvCity = item.findViewById(R.id.tv_city)

            linView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (onItemClickListener != null) {
                        // The index is read from adapterPosition when the tap happens, not
                        // captured at bind time, so a moved row reports its current index.
                        onItemClickListener!!.onClick(adapterPosition)
                    }
                }

            })
        }
    }
}
