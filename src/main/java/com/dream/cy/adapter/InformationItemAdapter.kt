/*
 * Shows one TextView per option, filled with the option's text. The item count is 0 until setmList
 * provides a list. setmList replaces the list and redraws every row.
 */
package com.dream.cy.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dream.cy.R
import com.dream.cy.bean.NewSellerGoodsDetailsEntity

class InformationItemAdapter(var mContext: Context) : RecyclerView.Adapter<InformationItemAdapter.ViewHolder>() {
    var mList: List<NewSellerGoodsDetailsEntity.SpecTemplateBean.ParamsBean.OptionsBean>? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_information_specs_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
        vh.tvSpecs.text = mList!![position].text
    }

    /**
     * Called by InformationAdapter after this adapter is attached, so the notifyDataSetChanged
     * call is what makes the options appear.
     */
    fun setmList(mList: List<NewSellerGoodsDetailsEntity.SpecTemplateBean.ParamsBean.OptionsBean>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so no bind can index into it before setmList runs.
        return if (mList == null) {
            0
        } else {
            mList!!.size
        }
    }

    inner class ViewHolder(var rootview: View) : RecyclerView.ViewHolder(rootview) {
        var tvSpecs: TextView

        init {
            tvSpecs = rootview.findViewById(R.id.tvSpecs)
        }
    }
}
