/*
 * A RecyclerView adapter that shows the goods lines of a seller order's details. setmList supplies
 * the rows and setType supplies a display mode, and each call redraws the whole list. For every
 * row, onBindViewHolder chooses which badge row to show from electronicCoupon and type. It also
 * joins the ownSpec values into slash-separated tags and prints price and coupon amounts divided
 * by 100. The click listener has to be set before rows are created, because each ViewHolder checks
 * for it only once, at construction.
 */
package com.dream.cy.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dream.cy.R
import com.dream.cy.bean.NewSellerOrderDetailsEntity.OrderItemDTOListBean
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.ImageLoader
import com.dream.cy.utils.LOG

import java.math.BigDecimal

class NewSellerOrderDetailsGoodsAdapter(
    internal var activity: Activity
) : RecyclerView.Adapter<NewSellerOrderDetailsGoodsAdapter.ViewHolder>() {

    /**
     * A null list counts as zero rows, but the bind code dereferences it with !!, so it must be
     * set before any row is bound.
     */
    internal var mList: MutableList<OrderItemDTOListBean>? = null
    internal var onItemClickListener: OnItemClickListener? = null
    internal var type: Int = 0

    inner class ViewHolder

    (var rootView: View) : RecyclerView.ViewHolder(rootView) {

        var ivGoodsImg: ImageView
        var tvName: TextView
        var tvTags: TextView
        var llTags: LinearLayout
        var llTicket: LinearLayout
        var llFreeSend: LinearLayout
        var tvPrices: TextView
        var tvCount: TextView

        init {
            ivGoodsImg = rootView.findViewById(R.id.ivGoodsImg) as ImageView
            tvName = rootView.findViewById(R.id.tvName) as TextView
            tvTags = rootView.findViewById(R.id.tvTags) as TextView
            llTags = rootView.findViewById(R.id.llTags) as LinearLayout
            llTicket = rootView.findViewById(R.id.llUseTicket) as LinearLayout
            llFreeSend = rootView.findViewById(R.id.llFreeSend) as LinearLayout
            tvPrices = rootView.findViewById(R.id.tvPrices) as TextView
            tvCount = rootView.findViewById(R.id.tvCount) as TextView

            // The listener is read only when the holder is created. Holders built before
            // setOnItemClickListener get no click handler. The position passed on click is the
            // holder's position at the moment of the click.
            if (onItemClickListener != null) {
                rootView.setOnClickListener {
                    onItemClickListener!!.onClick(position)
                }
            }

        }
    }

    fun setmList(mList: MutableList<OrderItemDTOListBean>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    fun setType(type: Int) {
        this.type = type
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_layout_submit_order_goods_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {

        // A coupon amount above zero shows the ticket row. Otherwise, type 0 shows the free-send
        // row and any other type hides both rows.
        if (mList!![position].electronicCoupon > 0)
        {
            vh.llTicket.visibility = View.VISIBLE
            vh.llFreeSend.visibility = View.GONE
        }else{
            if (type == 0)
            {
                vh.llTicket.visibility = View.GONE
                vh.llFreeSend.visibility = View.VISIBLE
            } else {
                vh.llTicket.visibility = View.GONE
                vh.llFreeSend.visibility = View.GONE
            }

        }

        ImageLoader.loadImgNotype(activity, vh.ivGoodsImg, mList!![position].image)
        if (!TextUtils.isEmpty(mList!![position].ownSpec)) {
            val ownSpec: String = mList!![position].ownSpec!!
            // Only the text between the first "{" and the first "}" is used. It is split on
            // commas, and for each part the piece after the first colon has its first and last
            // characters dropped. For example, {"c":"red","s":"L"} gives red/L.
            val arr = getInsideString(ownSpec, "{", "}", 0).split(",").toTypedArray()
            val buffer = StringBuffer()
            var i = 0
            arr.forEach {
                val temp: List<String> = it.split(":")
                LOG.E(temp)
                val res = temp[1].substring(1, temp[1].length - 1)
                buffer.append(res)
                // The slash goes only between values, never after the last one.
                if (i < arr.size - 1) {
                    buffer.append("/")
                }
                i++
            }

            vh.tvTags.text = buffer.toString()
            vh.llTags.visibility = View.VISIBLE
        } else {
            vh.llTags.visibility = View.GONE
        }
        vh.tvName.text = mList!![position].title
        val buffer = StringBuffer()
        // The price is divided by 100 and rounded half-up to two places, so 1234 shows as ¥12.34.
        buffer.append('\u00a5'.toString() + BigDecimal(mList!![position].price).divide(BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP))
        // This test uses != 0 while the badge test uses > 0, so a negative amount is printed here
        // but shows no ticket row. The amount is not rescaled, so 250 shows as " + 2.5券".
        if (mList!![position].electronicCoupon != 0)
            buffer.append(" + " + BigDecimal(mList!![position].electronicCoupon).divide(BigDecimal("100")).toString() + '券'.toString())
        vh.tvPrices.text = buffer.toString()
        vh.tvCount.text = " x " + mList!![position].quantity
    }



    override fun getItemCount(): Int {
        return if (mList == null) 0 else mList!!.size
    }

    /**
     * Each marker is searched from the start of the string, so the first occurrence of each one
     * sets the bounds.
     */
    fun getInsideString(str: String, strStart: String, strEnd: String, ret: Int): String { //返回start和end之间的字符串，不含start，ret为end位置的偏移
        if (str.indexOf(strStart) < 0)
            return ""
        return if (str.indexOf(strEnd) < 0)
            ""
        else
            str.substring(str.indexOf(strStart) + strStart.length, str.indexOf(strEnd) + ret)
    }

    /**
     * Call this before the list is filled, since existing holders keep their click state.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }
}
