/*
 * Binds a list of seat-booking orders into RecyclerView rows and lets the user cancel a booking
 * that is still in progress. onCreateViewHolder inflates one row layout, and onBindViewHolder
 * fills it from the OrderBean at the same index. The action label is chosen from that bean's
 * bookingState. The type field, set through setType before binding, decides whether the completed
 * badge appears, and it applies to every row alike. Tapping the action on an in-progress booking
 * asks for confirmation and calls the cancel endpoint with the booking id. On success it updates
 * both the label and the bean, so later rebinds show the cancelled state.
 */
package com.dream.cy.adapter

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.R
import com.dream.cy.bean.OrderBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.custom.UserDialog
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.DateUtils
import com.dream.cy.utils.ImageLoader

class OrderDingZuoAdapter(
    val context: Context,
    val list: List<OrderBean>,
    internal var activity: Activity) : RecyclerView.Adapter<OrderDingZuoAdapter.ViewHolder>() {

    // 1代表已完成
    var type: Int = 0
    /**
     * Gets a separate JVM name because a plain setType would clash with the property's generated
     * setter; type is read on every bind, so a change only reaches rows bound afterwards unless
     * the adapter is refreshed.
     */
    @JvmName("typeTo") fun setType(v: Int) { type = v }

    /**
     * Looks up every row view once when the holder is created, so binding only has to set text and
     * images.
     */
    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val imgDZHead = itemView.findViewById<ImageView>(R.id.imgDZHead)
        val imgDZComplete = itemView.findViewById<ImageView>(R.id.imgDZComplete)
        val tvDZName = itemView.findViewById<TextView>(R.id.tvDZName)
        val tvDZTime = itemView.findViewById<TextView>(R.id.tvDZTime)
        val tvDZNumber = itemView.findViewById<TextView>(R.id.tvDZNumber)
        val tvDZRemark = itemView.findViewById<TextView>(R.id.tvDZRemark)
        val tvDZCancel = itemView.findViewById<TextView>(R.id.tvDZCancel)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.view_order_list_dingzuo, parent, false))
    }


    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The safe call keeps a null bookingDate as null instead of throwing, and whatever
        // DateUtils.toDate returns is turned into text by the template.
        holder.tvDZTime.text = "${DateUtils.toDate(list[position].bookingDate?.toLong())}"
        holder.tvDZNumber.text = "${list[position].number}人"
        holder.tvDZRemark.text = "备注:${list[position].remark}"

        // 头像
        ImageLoader.loadImg(context, holder.imgDZHead, list[position].storePicture)
        holder.tvDZName.text = list[position].storeName

        // 如果已完成，显示小图片
        if (type == 1) {
            // Rows are recycled, so the badge is set visible or hidden on every bind; without the
            // else branch a reused row could keep the badge from its previous item.
            holder.imgDZComplete?.visibility = View.VISIBLE
            ImageLoader.loadImg2(context, holder.imgDZComplete, R.mipmap.completed)

        } else {
            holder.imgDZComplete?.visibility = View.GONE

        }

        // Maps bookingState to the action label: 2 means in progress and offers cancellation, 0
        // means already cancelled, and null or any other value is shown as completed.
        if (list[position].bookingState != null && list[position].bookingState == 2) {
            holder.tvDZCancel.text = "取消订座"
        } else if (list[position].bookingState != null && list[position].bookingState == 0) {
            holder.tvDZCancel.text = "已取消"
        } else {
            // 订座已完成
            holder.tvDZCancel.text = "已完成"
        }

        // Runs for every state, but only state 2 opens the dialog, so taps on cancelled or
        // completed rows do nothing.
        holder.tvDZCancel.setOnClickListener {
            // 正在进行中
            if (list[position].bookingState != null && list[position].bookingState == 2) {
                UserDialog().showAskDialog(activity, "确认取消订座？", "确认", object : UserDialog.delOnClickListener {
                    override fun delListener(objetc: Any?) {

                        // The booking id is sent as a string; the observer is built with null
                        // rather than a context.
                        HttpManager.getRetrofit().cancelBookingOrder(list[position].bid.toString())
                            .compose(MyObservableTransformer())
                            .subscribe(object : MyObserver<ResultBean<Any>>(null) {
                                override fun onSuccess(t: ResultBean<Any>) {
                                    if (t.isSuccess) {
                                        holder.tvDZCancel.text = "已取消"
                                        // Writing 0 into the bean keeps the row cancelled when it
                                        // is rebound, and further taps no longer open the dialog
                                        // because the state is not 2.
                                        list[position].bookingState = 0
                                    } else {
                                        ToastUtils.showShort(t.message.toString())
                                    }
                                }

                                override fun onFaild(msg: String) {
                                    ToastUtils.showShort(msg)
                                }

                            })
                    }
                })
            }

        }

    }

}
