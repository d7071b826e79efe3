/*
 * Lists group-buy orders in a RecyclerView, one row per MenuTuanGouBean, and lets the user rate an
 * order from its row. onBindViewHolder fills each row from the list entry and reads the
 * adapter-wide type to decide whether the completed badge and the rating button show, so type must
 * be set before rows are bound or the list is refreshed. Tapping the rating view opens a rating
 * dialog; a non-empty result goes to rating(), which posts it with the order number and reports
 * the outcome as a toast. Row taps are forwarded to onItemClickListener with the holder's current
 * adapter position.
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
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.R
import com.dream.cy.bean.MenuBean
import com.dream.cy.bean.MenuTuanGouBean
import com.dream.cy.bean.OrderBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.custom.CustomDialog
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnCallback
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.AppUtils
import com.dream.cy.utils.DateUtils
import com.dream.cy.utils.ImageLoader

/**
 * The list is read directly on every bind and count, so callers that change it must notify the
 * adapter themselves.
 */
class OrderTuanGouAdapter(val context: Activity, val list: List<MenuTuanGouBean<MenuBean>>) : RecyclerView.Adapter<OrderTuanGouAdapter.ViewHolder>() {

    var onItemClickListener: OnItemClickListener? = null
    /**
     * The property already generates a JVM setter with this same signature, so JvmName renames
     * this function to avoid the clash; Kotlin callers still call setOnItemClickListener.
     */
    @JvmName("onItemClickListenerTo") fun setOnItemClickListener(l: OnItemClickListener?) { onItemClickListener = l }

    /**
     * Inner, so the click handler reads the adapter's current onItemClickListener at tap time
     * rather than the one set when the holder was created.
     */
    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {

        val linView = item.findViewById<LinearLayout>(R.id.linView)
        val imgTGSellerHead = item.findViewById<ImageView>(R.id.imgTGSellerHead) //团购图片
        val imgTGComplete = item.findViewById<ImageView>(R.id.imgTGComplete) //团购完成图片
        val tvTGName = item.findViewById<TextView>(R.id.tvTGName)  //订单编号
        val tvTGTime = item.findViewById<TextView>(R.id.tvTGTime) //下单时间
        val tvTGShopName = item.findViewById<TextView>(R.id.tvTGShopName) //商家名称
        val tvTGPrice = item.findViewById<TextView>(R.id.tvTGPrice) //商品价格
        val tvVerificationCode = item.findViewById<TextView>(R.id.tvVerificationCode) // 验证券码
        val tvTGRating = item.findViewById<TextView>(R.id.tvTGRating) // 评价
        val tvOrderNum = item.findViewById<TextView>(R.id.orderNum) // 订单编号
        val tvMallName = item.findViewById<TextView>(R.id.mallName) // 商家名称
        val tvGoodsName = item.findViewById<TextView>(R.id.tvGoodsName) // 套餐名称
        val tvGoodsPrice = item.findViewById<TextView>(R.id.tvGoodsPrice) // 商品价格
        val tvOrderTime = item.findViewById<TextView>(R.id.tvOrderTime) // 订单时间
        val ivMallImg = item.findViewById<ImageView>(R.id.ivMallImg) // 商家logo
        val imgOrderComplete = item.findViewById<ImageView>(R.id.imgOrderComplete) // 订单完成

        init {
            linView.setOnClickListener {
                // adapterPosition is read at click time, so it follows moves; RecyclerView gives
                // NO_POSITION (-1) for a row that is being removed.
                onItemClickListener?.onClick(adapterPosition)
            }
        }
    }

    /**
     * Only 1 shows the completed badge and the rating button; every other value hides both.
     */
    var type: Int = 0
    @JvmName("typeTo") fun setType(v: Int) { type = v }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout's params apply.
        val view = LayoutInflater.from(context).inflate(R.layout.view_order_list_tuangou, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvOrderNum.text = "订单编号：${list[position].orderBianhao}"
        holder.tvMallName.text = list[position].storeName
        // A null or empty name hides the line; the else branch sets VISIBLE again because a
        // recycled holder may still be GONE from an earlier row.
        if (TextUtils.isEmpty(list[position].groupGoodsName)) {
            holder.tvGoodsName.visibility = View.GONE
        } else {
            holder.tvGoodsName.visibility = View.VISIBLE
            holder.tvGoodsName.text = "套餐名称：${list[position].groupGoodsName}"
        }

        holder.tvVerificationCode.text = "验证券码:${list[position].orderVerificationCode}"
        // Without finalMoney, the price is orderMoney run through AppUtils.forTwo plus voucher;
        // otherwise finalMoney is shown as given plus finalVoucher, so a voucher of 2 gives
        // "¥<amount>+2 券".
        if (TextUtils.isEmpty(list[position].finalMoney)) {
            holder.tvGoodsPrice.text = "¥${AppUtils.forTwo(list[position].orderMoney)}+${ list[position].voucher } 券"
        } else {
            holder.tvGoodsPrice.text = "¥${list[position].finalMoney}+${ list[position].finalVoucher } 券"
        }

        ImageLoader.loadImg(context, holder.ivMallImg, list[position].storePicture)
        // A null orderTime passes null to DateUtils.toDate instead of calling toLong.
        holder.tvOrderTime.text = "购买时间：${DateUtils.toDate(list[position].orderTime?.toLong())}"
        // Both branches set visibility so a recycled row never keeps another order's badge or
        // rating button.
        if (type == 1) {
            holder.imgOrderComplete.visibility = View.VISIBLE
            holder.tvTGRating.visibility = View.VISIBLE
            ImageLoader.loadImg2(context, holder.imgTGComplete, R.mipmap.completed)
        } else {
            holder.imgOrderComplete.visibility = View.GONE
            holder.tvTGRating.visibility = View.GONE
        }
        // The listener is replaced on every bind and uses this bind's position to pick the order
        // being rated.
        holder.tvTGRating.setOnClickListener {
            val dialog = CustomDialog.showRatting(context, object : OnCallback<String> {
                override fun callback(t: String) {
                    // An empty dialog result sends no request.
                    if (!TextUtils.isEmpty(t)) {
                        rating(list[position].orderBianhao.toString(), t)
                    }
                }
            })
            dialog!!.show()
        }
    }

    /**
     * Sends "3" with the order number and the chosen rating, applies MyObservableTransformer, and
     * subscribes a MyObserver built with the activity context.
     */
    internal fun rating(num: String,ratNum:String) {
        HttpManager.retrofit
            .rating("3",num,ratNum)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<List<OrderBean>>>(context) {
                override fun onSuccess(t: ResultBean<List<OrderBean>>) {
                    // A reply that arrives but is not a success shows the server's message;
                    // transport failures arrive in onFaild instead.
                    if (t.isSuccess()) {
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
