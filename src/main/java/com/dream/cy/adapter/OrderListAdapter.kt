/*
 * Binds a caller-owned list of order records to recycler rows, filling in seller, times, price,
 * table and payment labels. It shows or hides the complete mark and action buttons based on the
 * adapter-wide dcStatus, each order's state and its pay type. Because holders are reused, every
 * bind sets each changing view explicitly. The holder looks up its views once per inflated row and
 * sends row taps to the optional item listener. The pay and add-food buttons start other screens
 * with extras taken from the bound order, and rating posts a star score through the shared
 * Retrofit client.
 */
package com.dream.cy.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.R
import com.dream.cy.bean.OrderBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.AppUtils
import com.dream.cy.utils.ImageLoader
import com.dream.cy.utils.OrderUtils
import com.dream.cy.view.DianCanActivity
import com.dream.cy.view.OrderPayActivity

/**
 * The adapter keeps a reference to the passed list and reads it on every bind and count, so
 * changes the caller makes to it appear only after a notify call.
 */
class OrderListAdapter(val context: Activity, val list: MutableList<OrderBean>) : RecyclerView.Adapter<OrderListAdapter.ViewHolder>() {
    var onItemClickListener: OnItemClickListener? = null
    /**
     * The JvmName rename is needed because the var property already generates a JVM setter with
     * this same signature.
     */
    @JvmName("onItemClickListenerTo") fun setOnItemClickListener(l: OnItemClickListener?) { onItemClickListener = l }
    /**
     * This flag applies to every row, not to one order; cancelled rows still hide the mark further
     * down.
     */
    var dcStatus = 0 // 2 为已完成

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.view_order_list, parent, false)
        return ViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables", "ResourceAsColor")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvDCSellerName.text = list[position].storeName
        ImageLoader.loadImg(context, holder.imgDCHead, list[position].storePicture)
        holder.tvDCTime.text = list[position].appointment_time
        holder.tvDCOrderTime.text = list[position].orderTime


        // With finalMoney empty, sumPrice goes through AppUtils.forTwo. Otherwise finalMoney is
        // shown as given, so finalMoney "12.5" and finalVoucher "3" give "¥12.5+3券".
        if (TextUtils.isEmpty(list[position].finalMoney)) {
            holder.tvDCPrice.text = "¥" + AppUtils.forTwo(list[position].sumPrice) + "+" + list[position].sumVoucher + "券"
        } else {
            holder.tvDCPrice.text = "¥" + list[position].finalMoney + "+" + list[position].finalVoucher + "券"
        }

        // The text is cleared rather than left alone, because a reused holder would otherwise keep
        // a previous order's table name.
        if (TextUtils.isEmpty(list[position].counterNumber)) {
            holder.tvCounterNumber.text = ""
        } else {
            holder.tvCounterNumber.text = "餐桌名：" + list[position].counterNumber
        }
        if (dcStatus == 2) {
            holder.imgDCComplete.visibility = View.VISIBLE
        } else {
            holder.imgDCComplete.visibility = View.GONE
        }

        holder.tvDCType.visibility = View.VISIBLE
        // The color is set again on every bind because cancelled rows turn the label red and
        // holders are reused. A consolidatedsPaymentId above 0 replaces the pay-type label; null,
        // 0 or negative keeps it.
        if (list[position].orderState != "3") {//如果不是取消订单
            holder.tvDCType.setTextColor(Color.parseColor("#287AF3"))
            holder.tvDCType.text = OrderUtils.payType(list[position].payType).toString()
            if (list[position].consolidatedsPaymentId != null && list[position].consolidatedsPaymentId!! > 0) {
                holder.tvDCType.text = "连台支付"
            } else {
                holder.tvDCType.text = OrderUtils.payType(list[position].payType).toString()
            }
        } else {
            holder.tvDCType.text = "已取消"
            holder.tvDCType.setTextColor(context.resources.getColor(R.color.red))
            // This must run after the dcStatus check above, so that a cancelled order hides the
            // mark even when dcStatus is 2.
            holder.imgDCComplete.visibility = View.GONE
        }



        holder.tvMallName.text = list[position].storeName
        holder.tvPrice.text = AppUtils.forTwo(list[position].sumPrice) + "+" + list[position].sumVoucher + "券"
        // orderState is compared as a string. Any value other than "0", "1" or "2", including "3"
        // and null, takes the last branch. The pay-button visibility set here is overridden just
        // below.
        if (list[position].orderState == "0") {
            holder.tvStatus.text = "订单进行中"
            holder.btAddFoods.visibility = View.VISIBLE
            holder.btPay.visibility = View.GONE
            holder.btAgain.visibility = View.GONE
        } else if (list[position]?.orderState == "1") {
            holder.tvStatus.text = "订单已支付"
            holder.btAddFoods.visibility = View.VISIBLE
            holder.btPay.visibility = View.GONE
            holder.btAgain.visibility = View.GONE
        } else if (list[position]?.orderState ?: null == "2") {//订单完成
            holder.tvStatus.text = "订单已完成"
            holder.btAddFoods.visibility = View.GONE
            holder.btPay.visibility = View.GONE
            holder.btAgain.visibility = View.VISIBLE
        } else {
            holder.tvStatus.text = "订单进行中"
            holder.btAddFoods.visibility = View.VISIBLE
            holder.btPay.visibility = View.GONE
            holder.btAgain.visibility = View.GONE
        }

        // This check runs after the state branches and replaces their pay-button choice. payType
        // 1, 2 or 3 hides the button and any other value, such as 0 or 4, shows it, whatever the
        // order state.
        if (list[position].payType in 1..3) {
            holder.btPay.visibility = View.GONE
        } else {
            holder.btPay.visibility = View.VISIBLE
        }
        ImageLoader.loadImg(context, holder.ivFoodImg, list[position].storePicture)

        // The price extra uses the same format as tvPrice. The voucher extra goes through Double,
        // so a sumVoucher of 5 arrives as "5.0", and a null sumVoucher throws when the button is
        // tapped.
        holder.btPay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                context.startActivity(Intent(context, OrderPayActivity::class.java)
                        .putExtra("orderNumber", list[position].orderNum.toString())
                        .putExtra("orderType", 3)
                        .putExtra("storeId", list[position].storeId.toString())
                        .putExtra("price", AppUtils.forTwo(list[position].sumPrice) + "+" + list[position].sumVoucher + "券")
                        .putExtra("voucher", list[position].sumVoucher!!.toDouble().toString())
                )
            }
        })

        // areaId is turned into a string with a safe call, so a null areaId is sent as the text
        // "null". storeId is passed as it is, unlike the pay path, which converts it to a string.
        holder.btAddFoods.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                context.startActivity(Intent(context, DianCanActivity::class.java)
                        .putExtra("orderId", list[position].orderNum.toString())
                        .putExtra("areaId", list[position]?.areaId.toString())
                        .putExtra("continueDC", "")
                        .putExtra("id", list[position]?.storeId)
                        .putExtra("type", 2)
                )
            }
        })

    }

    /**
     * 评价
     */
    private fun rating(num: String, ratNum: String) {
        // The first argument is always "2". A response that arrives but has isSuccess false shows
        // the server message, and a failed request shows the failure text from onFaild.
        HttpManager.retrofit.rating("2", num, ratNum).compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<MutableList<OrderBean>>>(context) {
                    override fun onSuccess(t: ResultBean<MutableList<OrderBean>>) {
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

    /**
     * The class is inner so the row click can read the adapter's current onItemClickListener.
     */
    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val linView = item.findViewById<LinearLayout>(R.id.linView)
        val linAdvanceTime = item.findViewById<LinearLayout>(R.id.linAdvanceTime)
        val imgDCHead = item.findViewById<ImageView>(R.id.imgDCHead)
        val imgDCComplete = item.findViewById<ImageView>(R.id.imgDCComplete)
        /**
         * Kotlin runs property initializers and the init block in the order they are written, so
         * linView and tvAdvanceTime already hold their views when init uses them.
         */
        var tvMallName: TextView
        val tvDCSellerName = item.findViewById<TextView>(R.id.tvDCSellerName)
        val tvDCTime = item.findViewById<TextView>(R.id.tvDCTime)
        val tvDCOrderTime = item.findViewById<TextView>(R.id.tvDCOrderTime)
        val tvAdvanceTime = item.findViewById<TextView>(R.id.tvAdvanceTime)
        val tvDCPrice = item.findViewById<TextView>(R.id.tvDCPrice)
        val tvDCType = item.findViewById<TextView>(R.id.tvDCType)
        val tvCounterNumber = item.findViewById<TextView>(R.id.tvCounterNumber)
        var tvClassic: TextView
        var tvStatus: TextView
        var ivFoodImg: ImageView
        var tvFoodName: TextView
        var tvPrice: TextView
        var btAddFoods: Button
        var btPay: Button
        var btAgain: Button
        val tvRating = item.findViewById<TextView>(R.id.tvRating)

        init {
            tvMallName = item.findViewById(R.id.tvMallName)
            tvClassic = item.findViewById(R.id.tvClassic)
            tvStatus = item.findViewById(R.id.tvStatus)
            ivFoodImg = item.findViewById(R.id.ivFoodImg)
            tvFoodName = item.findViewById(R.id.tvFoodName)
            tvPrice = item.findViewById(R.id.tvPrice)
            btAddFoods = item.findViewById(R.id.btAddFoods)
            btPay = item.findViewById(R.id.btPay)
            btAgain = item.findViewById(R.id.btAgain)
            // The advance-time text is hidden once per holder, and binding never shows it again.
            tvAdvanceTime.visibility = View.GONE
            linView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (onItemClickListener != null) {
                        // adapterPosition is read when the tap happens, not when the row is bound.
                        // RecyclerView gives NO_POSITION (-1) while the row is being removed.
                        onItemClickListener?.onClick(adapterPosition)
                    }
                }
            })
        }
    }
}
