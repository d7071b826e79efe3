/*
 * Renders map search tips as rows that show district plus name, using the same row layout as the
 * city search hints. The Context may be null, and the list is fixed at construction.
 */
package com.dream.cy.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.amap.api.services.help.Tip
import com.dream.cy.R
import com.dream.cy.listener.OnItemClickListener

class SearchloctionAdapter(
    val mContext: Context?,
    val mList: List<Tip>
) : RecyclerView.Adapter<SearchloctionAdapter.ViewHolder>() {
    var onItemClickListener: OnItemClickListener? = null
    @JvmName("onItemClickListenerTo") fun setOnItemClickListener(l: OnItemClickListener?) { onItemClickListener = l }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext ?: parent.context).inflate(R.layout.view_search_hint_list, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Both parts are joined directly. For example, district "A" and name "B" become "AB".
        holder.tv_address.text = mList[position].district + mList[position].name
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val linView = item.findViewById<LinearLayout>(R.id.lin_content);
        val tv_address = item.findViewById<TextView>(R.id.tv_address);

        init {
            linView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The listener is looked up on each tap, so it can be set after binding. With
                    // none set, taps are ignored. The index passed can be -1 if the row is
                    // mid-removal.
                    onItemClickListener?.onClick(adapterPosition);
                }
            })
        }

    }
}
