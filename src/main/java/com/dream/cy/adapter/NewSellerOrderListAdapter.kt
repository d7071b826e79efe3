/*
 * Shows a seller's orders as a RecyclerView list where each row describes one order and holds a
 * nested, non-scrolling list of its goods. The caller supplies rows through setmList and registers
 * listeners; onBindViewHolder then works out the goods total and coupon total from the order
 * items. It also builds a status label from the order's status code, consignTime, giftToken and
 * shippingMethod, and picks which action buttons are shown. Buttons either start another activity
 * with the order's ids or pass the orderId to the registered onDelOrderListener. A companion map
 * caches store names by seller id for sellerDetail.
 */
package com.dream.cy.adapter

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.dream.cy.R
import com.dream.cy.bean.NewSellerUserOrderListEntity
import com.dream.cy.http.HttpManager
import com.dream.cy.http.HttpUrls
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.view.NewSellerMallSendDetailsActivity
import com.dream.cy.view.NewSellerOrderDetailsActivity
import com.dream.cy.view.NewSellerPayActivityNew
import com.dream.cy.view.NewSellerSelfGetDetailsActivity

import java.math.BigDecimal
import java.text.SimpleDateFormat

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.SellerBean
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.LOG

/**
 * The activity is used both to inflate rows and to start every screen that the buttons open.
 */
class NewSellerOrderListAdapter(internal var activity: Activity) : RecyclerView.Adapter<NewSellerOrderListAdapter.ViewHolder>() {
    /**
     * Stays null until setmList is called, and getItemCount reports 0 until then; onBindViewHolder
     * reads it with !!.
     */
    internal var mList: List<NewSellerUserOrderListEntity.ListBean>? = null

    /**
     * ViewHolder reads this once, when the holder is created, so it must be set before the first
     * rows are created or whole-row clicks stay unwired.
     */
    internal var onItemClickListener: OnItemClickListener? = null

    /**
     * Keeps the caller's list by reference and redraws every row.
     */
    fun setmList(mList: List<NewSellerUserOrderListEntity.ListBean>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Receives the orderId from the close-order button (del) and the confirm button (sure); if it
     * is null those taps do nothing.
     */
    internal var onDelListener: onDelOrderListener? = null

    interface onDelOrderListener {
        fun sure(orderId: String)
        fun del(orderId: String)
    }

    fun setOnDel(del: onDelOrderListener) {
        this.onDelListener = del
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_new_seller_order_layout, parent, false)
        return ViewHolder(view)
    }

    /**
     * Rebuilds the whole row on every bind: nested goods list, totals, date, status label, button
     * visibility and click listeners.
     */
    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
        // Turning off vertical scrolling lets the nested goods list grow to its full height inside
        // the outer list instead of scrolling on its own.
        val layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        vh.recycleOrderGoods.layoutManager = layoutManager
        // A fresh goods adapter is created on each bind, so the nested list never keeps items from
        // the order this holder showed before.
        val adpater = NewSellerOrderListItemGoodsAdapter(activity)
        adpater.setOnItemClickListener(object : OnItemClickListener {
            // The goods row index p is ignored; a tap on any goods item reports the outer order
            // position.
            override fun onClick(p: Int) {
                if (onItemClickListener != null) {
                    onItemClickListener!!.onClick(position)
                }
            }
        })
        vh.recycleOrderGoods.adapter = adpater
        // orderItemList must be non-null here and in both loops below, or the !! throws.
        adpater.setmList(mList!![position].orderItemList!!)
        vh.tvMallName.text = mList!![position].storeName
        vh.tvAllNum.text = "共" + mList!![position].quantity + "件商品"
        val tvPrice = StringBuffer()
        // Item price is stored in hundredths: price 1250 with quantity 3 gives 3750 / 100 = 37.5,
        // and adding it to 0.00 keeps scale 2, so the total shows 37.50.
        var outprice = BigDecimal(0).setScale(2, BigDecimal.ROUND_HALF_UP)
        for (j in mList!![position].orderItemList!!.indices) {
            var bigDecimal = BigDecimal(mList!![position].orderItemList!![j].price)
            var bigDecimal1 = bigDecimal.multiply(BigDecimal(mList!![position].orderItemList!![j].quantity.toLong()))
            val bigDecimal2 = bigDecimal1.divide(BigDecimal(100))
            outprice = outprice.add(bigDecimal2)
        }
        tvPrice.append(HttpUrls.RMB + outprice)
        // Coupon total is the sum of electronicCoupon / 100 × quantity, for example 250 with
        // quantity 3 gives 7.5.
        var kuang = BigDecimal("0")
        for (j in mList!![position].orderItemList!!.indices) {
            var b = BigDecimal(mList!![position].orderItemList!![j].quantity)
            val quan = BigDecimal(mList!![position].orderItemList!![j].electronicCoupon)
            val quans = quan.divide(BigDecimal(100))
            b = quans.multiply(b)
            kuang = kuang.add(b)
        }
        // toInt drops the fraction, so 7.5 is shown as " + 7券", and any total below 1 adds no
        // coupon part at all.
        if (kuang.toInt() != 0) {
            tvPrice.append(" + " + kuang.toInt() + "券")
        }
        vh.tvAllPrice.text = tvPrice.toString()
        // created must be a value that SimpleDateFormat.format accepts, such as a Date or a
        // Number; the pattern uses the default locale.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        vh.tvDate.text = sdf.format(mList!![position].created)
        // The label is built in two parts: a state word from the branches below, then a "-" suffix
        // for gift or shipping method added after them.
        val tvStatus = StringBuffer()
        // A null consignTime means the order has not been shipped, so the status code alone picks
        // the state; a status not listed here adds no text and leaves the buttons as they were.
        if (mList!![position].consignTime == null) {
            when (mList!![position].status) {
                // Awaiting payment: only the pay and close-order buttons are shown.
                10 -> {
                    vh.btShowCode.visibility = View.GONE
                    vh.btPay.visibility = View.VISIBLE
                    vh.btCloseOrder.visibility = View.VISIBLE
                    vh.btCommont.visibility = View.GONE
                    vh.btTo.visibility = View.GONE
                    vh.btPostTrail.visibility = View.GONE
                    vh.btSure.visibility = View.GONE
                    tvStatus.append("待付款")
                }
                // For status 20, a gift order waits to be given away and shows btTo; otherwise
                // shipping method 2 means awaiting dispatch and any other value means awaiting
                // pickup, with the show-code button visible.
                20 -> {
                    vh.btShowCode.visibility = View.VISIBLE
                    vh.btPay.visibility = View.GONE
                    vh.btCloseOrder.visibility = View.GONE
                    vh.btCommont.visibility = View.GONE
                    vh.btPostTrail.visibility = View.GONE
                    vh.btSure.visibility = View.GONE
                    if (mList!![position].giftToken != null) {
                        tvStatus.append("待赠送")
                        vh.btShowCode.visibility = View.GONE
                        vh.btTo.visibility = View.VISIBLE
                    } else {
                        if (mList!![position].shippingMethod != null) {
                            // parseInt throws NumberFormatException if shippingMethod is not a
                            // plain integer string.
                            if (Integer.parseInt(mList!![position].shippingMethod!!) == 2) {
                                tvStatus.append("待发货")
                            } else {
                                tvStatus.append("待提货")
                            }
                        } else {
                            tvStatus.append("待提货")
                        }
                        vh.btTo.visibility = View.GONE
                        vh.btShowCode.visibility = View.VISIBLE
                    }
                }
                // Status 30 follows the same rules as 20; btShowCode is set in both inner
                // branches, so it needs no default here.
                30 -> {
                    vh.btPay.visibility = View.GONE
                    vh.btCloseOrder.visibility = View.GONE
                    vh.btCommont.visibility = View.GONE
                    vh.btPostTrail.visibility = View.GONE
                    vh.btSure.visibility = View.GONE

                    if (mList!![position].giftToken != null) {
                        tvStatus.append("待赠送")
                        vh.btShowCode.visibility = View.GONE
                        vh.btTo.visibility = View.VISIBLE
                    } else {
                        if (mList!![position].shippingMethod != null) {
                            if (Integer.parseInt(
                                    mList!![position].shippingMethod!!
                                ) == 2
                            ) {
                                tvStatus.append("待发货")
                            } else {
                                tvStatus.append("待提货")
                            }
                        } else {
                            tvStatus.append("待提货")
                        }
                        vh.btTo.visibility = View.GONE
                        vh.btShowCode.visibility = View.VISIBLE
                    }
                }
                // Statuses 50, 0 and 60 differ only in their label; every action button is hidden.
                50 -> {
                    vh.btShowCode.visibility = View.GONE
                    vh.btPay.visibility = View.GONE
                    vh.btCloseOrder.visibility = View.GONE
                    vh.btCommont.visibility = View.GONE
                    vh.btTo.visibility = View.GONE
                    vh.btPostTrail.visibility = View.GONE
                    vh.btSure.visibility = View.GONE
                    tvStatus.append("已完成")
                }
                0 -> {
                    vh.btShowCode.visibility = View.GONE
                    vh.btPay.visibility = View.GONE
                    vh.btCloseOrder.visibility = View.GONE
                    vh.btCommont.visibility = View.GONE
                    vh.btTo.visibility = View.GONE
                    vh.btPostTrail.visibility = View.GONE
                    vh.btSure.visibility = View.GONE
                    tvStatus.append("已取消")
                }
                60 -> {
                    vh.btShowCode.visibility = View.GONE
                    vh.btPay.visibility = View.GONE
                    vh.btCloseOrder.visibility = View.GONE
                    vh.btCommont.visibility = View.GONE
                    vh.btTo.visibility = View.GONE
                    vh.btPostTrail.visibility = View.GONE
                    vh.btSure.visibility = View.GONE
                    tvStatus.append("交易关闭")
                }
                // Awaiting review: only the comment button is shown.
                70 -> with(vh) {
                    btShowCode.visibility = View.GONE
                    btPay.visibility = View.GONE
                    btCloseOrder.visibility = View.GONE
                    btCommont.visibility = View.VISIBLE
                    btTo.visibility = View.GONE
                    btSure.visibility = View.GONE
                    btPostTrail.visibility = View.GONE
                    tvStatus.append("待评价")
                }
            }

        } else {
            // shipped orders: only home delivery (shipping method 2) shows buttons here; any other
            // method hides them all
            if (Integer.parseInt(mList!![position].shippingMethod!!) == 2) {
                // Among shipped home-delivery orders, only status 50 counts as finished; it keeps
                // tracking but drops the confirm-receipt button.
                if (mList!![position].status == 50) {
                    vh.btShowCode.visibility = View.GONE
                    vh.btPay.visibility = View.GONE
                    vh.btCloseOrder.visibility = View.GONE
                    vh.btCommont.visibility = View.GONE
                    vh.btTo.visibility = View.GONE
                    vh.btPostTrail.visibility = View.VISIBLE
                    vh.btSure.visibility = View.GONE
                    tvStatus.append("已完成")
                } else {
                    vh.btShowCode.visibility = View.GONE
                    vh.btPay.visibility = View.GONE
                    vh.btCloseOrder.visibility = View.GONE
                    vh.btCommont.visibility = View.GONE
                    vh.btTo.visibility = View.GONE
                    vh.btPostTrail.visibility = View.VISIBLE
                    // btSure passes the orderId to onDelListener.sure.
                    vh.btSure.visibility = View.VISIBLE
                    tvStatus.append("已发货")
                }

            } else {
                // For shipped orders with a method other than 2, no state word is added, so the
                // label holds only the suffix, for example "-上门自提" for method 1; a null
                // shippingMethod throws at the !! above.
                vh.btShowCode.visibility = View.GONE
                vh.btPay.visibility = View.GONE
                vh.btCloseOrder.visibility = View.GONE
                vh.btCommont.visibility = View.GONE
                vh.btTo.visibility = View.GONE
                vh.btPostTrail.visibility = View.GONE
                vh.btSure.visibility = View.GONE
            }
        }
        // The delivery fee is hidden by default and is shown only for non-gift orders with
        // shipping method 2 below.
        vh.tvPostPrice.visibility = View.GONE


        // Gift orders always end in "-礼品券"; once a non-zero shipping method is set, the state word
        // is replaced, for example "待赠送" becomes "已赠送-礼品券" and btTo is hidden.
        if (mList!![position].giftToken != null) {
            if (mList!![position].shippingMethod != null && Integer.parseInt(mList!![position].shippingMethod!!) != 0) {
                vh.btTo.visibility = View.GONE
                tvStatus.delete(0, tvStatus.length)
                tvStatus.append("已赠送")
            }
            tvStatus.append("-礼品券")
        } else {
            // no shipping method chosen yet
            if (mList!![position].shippingMethod == null) {
                tvStatus.append("-暂不提货")
            } else {
                // Method values other than 1 and 2 add no suffix.
                when (Integer.parseInt(mList!![position].shippingMethod!!)) {
                    1 -> tvStatus.append("-上门自提")
                    2 -> {
                        tvStatus.append("-送货上门")
                        vh.tvPostPrice.visibility = View.VISIBLE
                        // postFee is also stored in hundredths: 500 gives 5, and after setScale(2)
                        // the label shows "配送费：¥5.00".
                        vh.tvPostPrice.text = "配送费：¥" + BigDecimal(mList!![position].postFee)
                            .divide(BigDecimal("100")).setScale(
                                2, BigDecimal.ROUND_HALF_UP
                            )
                        // Home delivery never shows the pickup code, even when the status branch
                        // made it visible.
                        vh.btShowCode.visibility = View.GONE
                    }
                }
            }
        }
        vh.tvStatus.text = tvStatus.toString()
        // Each listener is replaced on every bind and uses the position from that bind, so it acts
        // on the order that was bound last.
        vh.btShowCode.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // The whole order row object is passed as the "order" extra, so its type must be
                // storable in an Intent.
                activity.startActivity(
                    Intent(
                        activity, NewSellerSelfGetDetailsActivity::class.java
                    ).putExtra(
                        "order", mList!![position]
                    )
                )
            }
        })
        // The ids are sent as strings; a null orderId or sellerId becomes the text "null".
        vh.btPay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                activity.startActivity(
                    Intent(
                        activity, NewSellerPayActivityNew::class.java
                    ).putExtra(
                        "orderNo", mList!![position].orderId.toString()
                    ).putExtra(
                        "storeId", mList!![position].sellerId.toString()
                    )
                )
            }
        })
        // Closing does nothing here except pass the orderId to onDelListener.del; orderId must be
        // non-null.
        vh.btCloseOrder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (onDelListener != null) {
                    onDelListener!!.del(mList!![position].orderId!!)
                }
            }
        })
        // Opens the tracking screen with the raw orderId under "orderId".
        vh.btPostTrail.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                activity.startActivity(
                    Intent(
                        activity, NewSellerMallSendDetailsActivity::class.java
                    ).putExtra(
                        "orderId", mList!![position].orderId
                    )
                )
            }
        })
        // btTo opens the order details screen.
        vh.btTo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                activity.startActivity(
                    Intent(
                        activity, NewSellerOrderDetailsActivity::class.java
                    ).putExtra(
                        "orderId", mList!![position].orderId
                    )
                )
            }
        })
        vh.btSure.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (onDelListener != null) {
                    onDelListener!!.sure(mList!![position].orderId!!)
                }
            }
        })
    }

    override fun getItemCount(): Int {
        return if (mList == null) 0 else mList!!.size
    }

    /**
     * Declared inner so that its init block can read the adapter's onItemClickListener.
     */
    inner class ViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
        var tvMallName: TextView
        var recycleOrderGoods: RecyclerView
        var tvStatus: TextView
        var tvAllPrice: TextView
        var tvPostPrice: TextView
        var tvAllNum: TextView
        var tvDate: TextView
        var btCloseOrder: Button
        var btPay: Button
        var btShowCode: Button
        var btCommont: Button
        var btTo: Button
        var btPostTrail: Button
        var btSure: Button

        init {
            tvMallName = rootView.findViewById(R.id.tvMallName)
            recycleOrderGoods = rootView.findViewById(R.id.orderItemRecycle)
            tvStatus = rootView.findViewById(R.id.tvItemStatus)
            tvAllPrice = rootView.findViewById(R.id.tvAllPrice)
            tvPostPrice = rootView.findViewById(R.id.tvPostPrice)
            tvAllNum = rootView.findViewById(R.id.tvAllNum)
            tvDate = rootView.findViewById(R.id.tvDate)
            btCloseOrder = rootView.findViewById(R.id.btCloseOrder)
            btPay = rootView.findViewById(R.id.btPay)
            btShowCode = rootView.findViewById(R.id.btShowCode)
            btCommont = rootView.findViewById(R.id.btCommont)
            btTo = rootView.findViewById(R.id.btTo)
            btPostTrail = rootView.findViewById(R.id.btPostTrail)
            btSure = rootView.findViewById(R.id.btSure)

            // Unlike the buttons, a whole-row click reports the holder's position at the time of
            // the tap, not at bind time.
            if (onItemClickListener != null) {
                rootView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        onItemClickListener!!.onClick(getPosition())
                    }
                })
            }

        }
    }

    /**
     * Sets the store name for a seller id, using the shared cache first; on a miss it sends a
     * sellerDetail request and, on success, caches and shows the name.
     */
    private fun sellerDetail(id: Int, mallName: TextView) {
        if (MallName.keys.contains(id)) {
            mallName.text = MallName[id].toString()
            return
        }
        HttpManager.getRetrofit()
            .sellerDetail(id.toString() + "")
            .compose(MyObservableTransformer<ResultBean<SellerBean>>())
            .subscribe(object : MyObserver<ResultBean<SellerBean>>(activity) {
                override fun onSuccess(respones: ResultBean<SellerBean>) {
                    LOG.D(respones)
                    if (respones.isSuccess && respones.data != null) {
                        // A successful response with a null name throws at the !! before the text
                        // is set.
                        MallName.put(id, respones.data!!.name!!)
                        mallName.text = respones.data!!.name.toString()
                    } else {
                        // A failed result leaves the text as it was and shows the server message
                        // in a toast.
                        ToastUtils.showShort(respones.message.toString())
                    }
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
            })
    }

    companion object {
        /**
         * Lives in the companion, so every adapter instance shares it for the life of the process;
         * nothing shown here removes entries.
         */
        var MallName = HashMap<Int, String>()
    }
}
