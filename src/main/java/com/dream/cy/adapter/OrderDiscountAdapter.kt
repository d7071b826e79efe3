/*
 * Shows discount-purchase orders in RecyclerView rows, with the price paid next to the original
 * price, and lets the user rate an order. Each row shows the store picture, store name, order time
 * and item name. Row taps go to an optional OnItemClickListener with the holder's current adapter
 * position. The rating view opens a dialog whose result is sent to the server by rating. Prices
 * are shown as money plus vouchers: finalMoney and finalVoucher are used when finalMoney is
 * present, and the item's current price and ticket are used otherwise.
 */
package com.dream.cy.adapter

import android.app.Activity
import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.R
import com.dream.cy.bean.OrderBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.custom.CustomDialog
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnCallback
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.AppUtils
import com.dream.cy.utils.ImageLoader

class OrderDiscountAdapter(
    val context: Activity,
    val list: List<OrderBean>) : RecyclerView.Adapter<OrderDiscountAdapter.ViewHolder>() {

    var discountType: Int = 0//订单类型
    /**
     * Named separately for the JVM because a plain setDiscountType would clash with the property's
     * own setter.
     */
    @JvmName("discountTypeTo") fun setDiscountType(v: Int) { discountType = v }

    /**
     * Null by default, in which case row taps are ignored.
     */
    var onItemClickListener: OnItemClickListener? = null
    @JvmName("onItemClickListenerTo") fun setOnItemClickListener(l: OnItemClickListener?) { onItemClickListener = l }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val linHDView = itemView.findViewById<LinearLayout>(R.id.linHDView)
        val imgHDSellerHead = itemView.findViewById<ImageView>(R.id.imgHDSellerHead)
        val tvHDName = itemView.findViewById<TextView>(R.id.tvHDName)
        val tvHDTime = itemView.findViewById<TextView>(R.id.tvHDTime)
        val tvHDCommodity = itemView.findViewById<TextView>(R.id.tvHDCommodity)
        val tvHDNumber = itemView.findViewById<TextView>(R.id.tvHDNumber)
        val tvOldPrice = itemView.findViewById<TextView>(R.id.tvOldPrice)
        val tvHDPrice = itemView.findViewById<TextView>(R.id.tvHDPrice)
        val tvHDRating = itemView.findViewById<TextView>(R.id.tvHDRating)
        val imgHDComplete = itemView.findViewById<ImageView>(R.id.imgHDComplete)


        /**
         * Attached once per holder and reads adapterPosition at tap time, so it reports the row's
         * current index rather than the one it was first bound to; RecyclerView gives NO_POSITION
         * (-1) while a row is being removed.
         */
        init {
            linHDView.setOnClickListener {
                if (onItemClickListener != null) {
                    onItemClickListener?.onClick(adapterPosition)
                }

            }

        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.view_order_list_discount, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {


        // TextUtils.isEmpty treats null and empty alike, so either one uses the fallback. For
        // example, a commodityCurrentPrice of 12.5 and a commodityTicket of 3.0 give the yen sign,
        // 12.5 formatted by AppUtils.forTwo, a plus sign, then 3.0 and the voucher character. A
        // null price or ticket is shown as 0.0.
        if (TextUtils.isEmpty(list[position].finalMoney)) {
            holder.tvHDPrice.text = "¥${AppUtils.forTwo(list[position].commodityCurrentPrice ?: 0.0)}+" +
                    "${list[position].commodityTicket ?: 0.0}券"

        } else {
            // Final amounts are put into the text as they come, without forTwo formatting.
            holder.tvHDPrice.text = "¥${list[position].finalMoney}+" +
                    "${list[position].finalVoucher}券"

        }
        // The original price always comes from the current price and ticket, formatted like the
        // fallback branch, so when finalMoney is empty both texts carry the same numbers.
        holder.tvOldPrice.text = "" + '\u00A5' + AppUtils.forTwo(list[position].commodityCurrentPrice ?: 0.0)+'+'+(list[position].commodityTicket ?: 0.0)+'券'

        // 删除线
        holder.tvOldPrice.paint.flags = holder.tvOldPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        holder.tvHDCommodity.text = list[position].commodityName
        holder.tvHDTime.text = "${list[position].orderTime}"
        holder.tvHDName.text = "${list[position].storeName}"


        // 卖家头像
        ImageLoader.loadImg(context, holder.imgHDSellerHead, list[position].storePicture)


        // A new rating dialog is built on each tap; an empty string from the callback sends no
        // request.
        holder.tvHDRating.setOnClickListener {
            val dialog = CustomDialog.showRatting(context, object : OnCallback<String> {
                override fun callback(t: String) {
                    if (!TextUtils.isEmpty(t)) {
                        // 4代表评星
                        rating("${list[position].orderBianHao}", t)
                    }
                }
            })
            dialog!!.show()


        }

    }

    /**
     * Posts the rating under kind "4" with the order number and rating string, and passes the
     * activity context to the observer. The list payload in the reply is not used; only isSuccess
     * and message decide which toast is shown.
     */
    internal fun rating(num: String, ratNum: String) {
        HttpManager.getRetrofit().rating("4", num, ratNum)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<List<OrderBean>>>(context) {
                override fun onSuccess(t: ResultBean<List<OrderBean>>) {
                    if (t.isSuccess) {
                        ToastUtils.showShort("评星成功")
                    } else {
                        ToastUtils.showShort(t.message.toString())
                    }
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }

            })
    }


}
