/*
 * Shows spec options as check boxes, with at most one checked: the row whose position equals
 * choose. setmList supplies the options and setChoose supplies the selection, and each redraws
 * every row. A tap on a box only reports its position and text through OnChooseSpecs and does not
 * change choose, so the host must call setChoose to move the check mark.
 */
package com.dream.cy.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import com.dream.cy.R
import com.dream.cy.bean.NewSellerGoodsDetailsEntity

class CollageSpecsItemAdapter(var mContext: Context) : RecyclerView.Adapter<CollageSpecsItemAdapter.ViewHolder>() {

    var mList: List<NewSellerGoodsDetailsEntity.SpecTemplateBean.ParamsBean.OptionsBean>? = null
    internal var onItemClickListener: OnChooseSpecs? =null
    /**
     * -1 means nothing is chosen: no position matches it, so every box binds unchecked.
     */
    internal var choose: Int = -1//选择的位置

    fun setmList(mList: List<NewSellerGoodsDetailsEntity.SpecTemplateBean.ParamsBean.OptionsBean>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: OnChooseSpecs) {
        this.onItemClickListener = onItemClickListener
    }
    fun getChoosePosition() = this.choose

    /**
     * Requires a set list and a choice in range; with the initial -1, the lookup throws.
     */
    fun getChooseTitle() = mList!![choose].text!!

    fun setChoose(choose: Int){
        this.choose = choose
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_collage_specs_layout, parent, false))
    }

    /**
     * The check state is reset on every bind, so a recycled view never keeps a check left over
     * from another row.
     */
    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
        vh.rbSpecs.text= mList!![position].text
        if (position == choose) {
            vh.rbSpecs.isChecked = true
        }else{
            vh.rbSpecs.isChecked = false
        }
        // The listener is read at bind time, so rows bound before setOnItemClickListener get no
        // click handler until they are bound again.
        if (onItemClickListener != null) {
            vh.rbSpecs.setOnClickListener {
                onItemClickListener!!.chosoe(position,mList!![position].text!!)
            }
        }
    }

    override fun getItemCount(): Int = mList?.size ?:0

    inner class ViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {

        var rbSpecs: CheckBox = rootView.findViewById<View>(R.id.rbSpecs) as CheckBox
    }

    interface OnChooseSpecs {
        /**
         * 点击回调
         * @param position 点击位置
         * @param title 规格
         */
        fun chosoe(position: Int,title: String)
    }
}
