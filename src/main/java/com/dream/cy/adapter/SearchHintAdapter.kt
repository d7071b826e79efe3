/*
 * Lists map search tips from the AMap services library, one row per Tip, each showing the tip's
 * district followed by its name. The list is fixed at construction. Taps on a row's content layout
 * go to onItemClickListener, which is read on every tap, so it can be assigned after rows exist.
 */
package com.dream.cy.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.amap.api.services.help.Tip
import com.dream.cy.R
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.view.SearchCityActivity

class SearchHintAdapter(
    val mContext: SearchCityActivity,
    val mList: List<Tip>
) : RecyclerView.Adapter<SearchHintAdapter.ViewHolder>() {
    var onItemClickListener: OnItemClickListener? = null
    @JvmName("onItemClickListenerTo") fun setOnItemClickListener(l: OnItemClickListener?) { onItemClickListener = l }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.view_search_hint_list, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // District and name are joined with no separator. For example, district "A" and name "B"
        // display as "AB".
        holder.tv_address.text = mList[position].district + mList[position].name
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val linView = item.findViewById<LinearLayout>(R.id.lin_content);
        val tv_address = item.findViewById<TextView>(R.id.tv_address);

        init {
            linView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // adapterPosition is the row's current index in the adapter. It can be
                    // NO_POSITION (-1) while a layout update is still pending, so the listener may
                    // receive -1.
                    onItemClickListener?.onClick(adapterPosition);
                }
            })
        }

    }

}
