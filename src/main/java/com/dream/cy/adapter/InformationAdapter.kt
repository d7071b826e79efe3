/*
 * Lists specification parameters, showing each one's name k beside a five-column grid of its
 * options rendered by InformationItemAdapter. The rows stay empty until setmSpec supplies the
 * list. Each bind builds a fresh grid layout manager and a fresh nested adapter for the row's
 * inner RecyclerView.
 */
package com.dream.cy.adapter

import android.app.Activity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dream.cy.R
import com.dream.cy.bean.NewSellerGoodsDetailsEntity.SpecTemplateBean
import com.dream.cy.custom.FlowGroupView

/**
 * 规格参数
 */
class InformationAdapter(internal var activity: Activity) : RecyclerView.Adapter<InformationAdapter.ViewHolder>() {
    internal var mSpec: List<SpecTemplateBean.ParamsBean>? = null
    /**
     * Swaps in the parameter list and refreshes all rows.
     */
    fun setmSpec(mSpec: List<SpecTemplateBean.ParamsBean>) {
        this.mSpec = mSpec
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_layout_information, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
        // Vertical scrolling is disabled so the options grid does not scroll inside the outer
        // list's row.
        val gridLayoutManager: GridLayoutManager = object : GridLayoutManager(activity, 5) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        vh.recycleSpecs.setLayoutManager(gridLayoutManager)
        vh.tvSpecs.text = mSpec!![position].k
        // A new adapter on every bind means a recycled row never shows the options of the
        // parameter it held before.
        val adapter = InformationItemAdapter(activity)
        vh.recycleSpecs.setAdapter(adapter)
        // options must be non-null for each parameter, or the !! throws during bind.
        adapter.setmList(mSpec!![position].options!!)
    }

    override fun getItemCount(): Int {
        return if (mSpec == null) {
            0
        } else {
            mSpec!!.size
        }
    }

    inner class ViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
        var tvSpecs: TextView
        var recycleSpecs: RecyclerView
        var fwSpec: FlowGroupView

        init {
            tvSpecs = rootView.findViewById(R.id.tvSpecs)
            recycleSpecs = rootView.findViewById(R.id.recycleSpecs)
            fwSpec = rootView.findViewById(R.id.fwSpec)
        }
    }
}
