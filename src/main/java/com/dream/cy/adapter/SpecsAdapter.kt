/*
 * Lists a spec's option texts as check boxes and shows only the row at index choose as checked.
 * Callers fill it through setmList and move the check through setChoose, and both redraw every
 * row. A tap reports the row's position and text to the OnChooseSpecs listener but leaves choose
 * unchanged, so the listener has to call setChoose to move the check.
 */
package com.dream.cy.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import com.dream.cy.R
import com.dream.cy.bean.NewSellerGoodsDetailsEntity

class SpecsAdapter(mContext: Context) :
    RecyclerView.Adapter<SpecsAdapter.ViewHolder>() {
    var mContext: Context
    internal var onItemClickListener: OnChooseSpecs? = null
    /**
     * Index of the checked row. It starts at 0, so the first option begins checked, and a value
     * outside the list checks no row.
     */
    internal var choose = 0
    var mList: List<NewSellerGoodsDetailsEntity.SpecTemplateBean.ParamsBean.OptionsBean>? = null

    init {
        this.mContext = mContext
    }

    fun getChoose(): Int {
        return choose
    }

    fun setChoose(choose: Int) {
        this.choose = choose
        notifyDataSetChanged()
    }

    fun setmList(list:  List<NewSellerGoodsDetailsEntity.SpecTemplateBean.ParamsBean.OptionsBean>) {
        mList = list
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: OnChooseSpecs) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpecsAdapter.ViewHolder {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.item_new_seller_specs_layout, parent,
                false)
        return ViewHolder(view)
    }

    /**
     * Every bind sets the checked state explicitly because holders are recycled: a box reused from
     * position 0 while choose is 2 is reset to unchecked.
     */
    override fun onBindViewHolder(vh: SpecsAdapter.ViewHolder, position: Int) {
        vh.rbSpecs.text = mList!![position].text
        if (position == choose) {
            vh.rbSpecs.isChecked = true
            vh.rbSpecs.setTextColor(Color.parseColor("#000000"))
        } else {
            vh.rbSpecs.isChecked = false
            vh.rbSpecs.setTextColor(Color.parseColor("#000000"))
        }
        // The click handler is attached only if the listener was set before this row was bound.
        // chosoe receives the position and the option text, and that text must be non-null.
        if (onItemClickListener != null) {
            vh.rbSpecs.setOnClickListener { onItemClickListener!!.chosoe(position,
                mList!![position].text!!
            ) }
        }
    }

    override fun getItemCount(): Int {
        return if (mList == null) 0 else mList!!.size
    }

    inner class ViewHolder(var rootView: View) :
        RecyclerView.ViewHolder(rootView) {
        var rbSpecs: CheckBox = rootView.findViewById(R.id.rbSpecs)

    }

    interface OnChooseSpecs {
        fun chosoe(position: Int, title: String)
    }

}
