/*
 * Binds a list of VoucherBean entries to voucher rows showing the store picture, store name,
 * expiry date and money amount. Tapping a row opens that voucher's store through
 * MyApp.instance.intentNewSeller, passing storeFirsttrade and storeId as a string. The row to open
 * is resolved from adapterPosition at click time, not at bind time.
 */
package com.dream.cy.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.bean.VoucherBean
import com.dream.cy.utils.DateUtils
import com.dream.cy.utils.ImageLoader

/**
 * @function: 特惠券列表
 */
class SpecialVoucherAdapter(val context: Activity, val list: List<VoucherBean>) :
    RecyclerView.Adapter<SpecialVoucherAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater =
            LayoutInflater.from(context).inflate(R.layout.view_special_voucher_list, parent, false)
        return ViewHolder(inflater)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The lint warning is suppressed because the expiry text is built by concatenation, not from a
     * formatted resource.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        ImageLoader.loadImg(context, holder.imgVHead, list[position].storePicture)
        holder.tvVName.text = list[position].storeName
        // The label means "valid until", and it is followed by DateUtils.toDate applied to period
        // as a Long; a null period passes null into toDate.
        holder.tvVDate.text = "有效期至：" + DateUtils.toDate(list[position].period?.toLong())
        // money is shown through toString without currency formatting.
        holder.tvVPrice.text = list[position].money.toString()
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val linView: LinearLayout = item.findViewById(R.id.linView)
        val imgVHead: ImageView = item.findViewById(R.id.imgVHead)
        val tvVName: TextView = item.findViewById(R.id.tvVName)
        val tvVDate: TextView = item.findViewById(R.id.tvVDate)
        val tvVPrice: TextView = item.findViewById(R.id.tvVPrice)
        val tvVCode: TextView = item.findViewById(R.id.tvVCode)

        /**
         * The click listener is attached once per holder, and list[adapterPosition] is looked up
         * on each tap so it matches the row currently shown.
         */
        init {
            linView.setOnClickListener {
                MyApp.instance.intentNewSeller(context,
                    list[adapterPosition].storeFirsttrade,
                    list[adapterPosition].storeId.toString())
            }
        }
    }
}
