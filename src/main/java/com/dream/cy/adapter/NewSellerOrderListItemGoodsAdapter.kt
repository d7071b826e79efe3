/*
 * Shows the goods lines of one seller order in a RecyclerView. setmList stores the list and
 * redraws, each holder looks up its four views once, and onBindViewHolder fills image, title,
 * quantity and price text for its position. Prices and coupon amounts arrive as whole cents and
 * are turned into yuan with BigDecimal. The row click handler is attached when a holder is built,
 * so setOnItemClickListener must be called before rows are created for them to report clicks.
 */
package com.dream.cy.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dream.cy.R
import com.dream.cy.bean.NewSellerUserOrderListEntity
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.ImageLoader
import java.math.BigDecimal

class NewSellerOrderListItemGoodsAdapter(activity: Activity) : RecyclerView.Adapter<NewSellerOrderListItemGoodsAdapter.ViewHolder>() {

    /**
     * Null until setmList is called; getItemCount reports 0 while it is null.
     */
    internal var mList: List<NewSellerUserOrderListEntity.ListBean.OrderItemListBean>? = null
    internal var onItemClickListener: OnItemClickListener? = null
    internal var activity: Activity? = null

    init {
        this.activity = activity
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    fun setmList(mList: List<NewSellerUserOrderListEntity.ListBean.OrderItemListBean>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_order_list_item_layout, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {


        // Bind only runs for positions below getItemCount, which is 0 while mList is null, so the
        // !! calls here are only reached once a list is set.
        ImageLoader.loadImgNotype(activity!!, vh.ivCard, mList!![position].image)

        vh.tvGoodsName.text = mList!![position].title

        vh.tvGoodsNum.text = "数量：" + mList!![position].quantity
        val buffer = StringBuffer()
        // Price is in cents and is rounded half-up to two decimals, e.g. 1999 becomes ¥19.99.
        buffer.append("¥" + BigDecimal(mList!![position].price).divide(BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP))
        if (mList!![position].electronicCoupon > 0) {
            // Added only for a positive coupon and not rescaled, so 500 prints as " + 5券" and 250
            // as " + 2.5券".
            buffer.append(" + " + BigDecimal(mList!![position].electronicCoupon).divide(BigDecimal(100)) + "券")
        }

        vh.tvPrice.text = buffer.toString()

    }

    override fun getItemCount(): Int {
        return if (mList != null) mList!!.size else 0
    }

    inner class ViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {

        var ivCard: ImageView
        var tvGoodsName: TextView
        var tvGoodsNum: TextView
        var tvPrice: TextView

        init {
            ivCard = rootView.findViewById(R.id.ivCard)
            tvGoodsName = rootView.findViewById(R.id.tvGoodsName)
            tvGoodsNum = rootView.findViewById(R.id.tvGoodsNum)
            tvPrice = rootView.findViewById(R.id.tvPrice)
            // Checked once per holder, so holders made before a listener is set never get a click
            // handler.
            if (onItemClickListener != null) {
                rootView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        onItemClickListener!!.onClick(adapterPosition)
                    }
                })
            }
        }

    }

}
