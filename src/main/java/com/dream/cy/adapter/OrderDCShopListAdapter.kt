/*
 * Shows a list of menu items in an order, each with its name, price, voucher count and amount, and
 * optional plus and minus buttons. Tapping a button sends an add or remove cart request with the
 * seller ID and order type taken from `DianCanActivity.instance`. Only after the server reports
 * success does `updateQuantity` write the new amount into that activity's `selectList` at the same
 * position. It then drops entries whose amount is zero, asks the activity to refresh, hands the
 * list to the callback and updates the row's count text. Amounts are read from the adapter's own
 * `list` but written to the activity's `selectList`, both indexed by the bound position.
 */
package com.dream.cy.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.R
import com.dream.cy.bean.MenuBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnCallback
import com.dream.cy.utils.AppUtils
import com.dream.cy.view.DianCanActivity

class OrderDCShopListAdapter(private val context: Activity, private val list: kotlin.collections.ArrayList<MenuBean.CommodityListBean>) :
        RecyclerView.Adapter<OrderDCShopListAdapter.ViewHolder>() {

    /**
     * This flag is only read in `onBindViewHolder`, so a change shows on screen only when rows are
     * bound again.
     */
    var isShowPay: Boolean = false
    /**
     * The property already has a JVM setter called `setShowPay`, so this function needs a
     * different JVM name to avoid a signature clash.
     */
    @JvmName("isShowPayTo") fun setShowPay(v: Boolean) { isShowPay = v }
    var price: String? = null
    var orderID:String="";
    /**
     * After each successful add or remove, this receives the activity's updated selection.
     */
    var callback: OnCallback<ArrayList<MenuBean.CommodityListBean>>? = null
    /**
     * Renamed on the JVM for the same clash as `setShowPay`, this time with the property's
     * generated `setCallback`.
     */
    @JvmName("callbackTo") fun setCallback(v: OnCallback<ArrayList<MenuBean.CommodityListBean>>?) { callback = v }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.view_order_shop_list2, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The listeners capture `position` at bind time, and each click reads the current amount at
     * that index.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (isShowPay) {
            holder.imgReduce.visibility = (View.VISIBLE)
            holder.imgAdd.visibility = (View.VISIBLE)
        } else {
            holder.imgReduce.visibility = (View.GONE)
            holder.imgAdd.visibility = (View.GONE)
        }
        holder.tvName?.text = list[position].name.toString()
        holder.tvMenuPrice?.text = AppUtils.forTwo(list[position].nowPrice).toString()
        holder.tvPrice?.text = "¥${AppUtils.forTwo(list[position].nowPrice)}+${list[position].voucher}券"
        holder.tvNum?.text = list[position].amount.toString()

        list[position].let { bean ->
            holder.imgAdd?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // For example, an amount of 2 sends an add request, and on success the row
                    // shows 3.
                    val num = list[position].amount + 1
                    addCart(list[position].id.toString(), position, num, holder.tvNum, holder.imgReduce)
                }
            })
            holder.imgReduce?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // The `num > 0` check keeps the amount from going below zero. An item at 1
                    // goes to 0 and is then removed from the selection by `updateQuantity`.
                    if (list.size > 0) {
                        val num = list[position].amount
                        if (num > 0)
                            delCart(list[position].id.toString(), position, num - 1, holder.tvNum, holder.imgReduce)
                    }
                }
            })
        }
    }

    /**
     * The `!!` on `orderType` throws if no activity instance exists. On failure a toast is shown
     * and the local count stays unchanged.
     */
    private fun addCart(id: String, position: Int, number: Int, tvNum: TextView?, imgReduce: ImageView) {
        HttpManager.getRetrofit().addShopCart(id,
                DianCanActivity.instance?.sellerID.toString(), DianCanActivity.instance?.orderType!!)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<MenuBean>>(context) {
                    override fun onSuccess(t: ResultBean<MenuBean>) {
                        if (t.isSuccess) {
                            updateQuantity(position, number, tvNum, callback)
                        } else {
                            ToastUtils.showShort(t.message.toString())
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    @Synchronized
    private fun delCart(id: String, position: Int, number: Int, tvNum: TextView?, imgReduce: ImageView?) {
        // The request only identifies the item; the target `number` is applied locally by
        // `updateQuantity` once the server reports success.
        HttpManager.getRetrofit().removeShopCart(id,
                DianCanActivity.instance?.sellerID.toString(), DianCanActivity.instance?.orderType!!)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<MenuBean>>(context) {
                    override fun onSuccess(t: ResultBean<MenuBean>) {
                        if (t.isSuccess) {
                            updateQuantity(position, number, tvNum, callback)
                        } else {
                            ToastUtils.showShort(t.message.toString())
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    // Sets the new amount, drops items whose amount is zero from the selection and refreshes the screen
    fun updateQuantity(position: Int, number: Int, tvNum: TextView?, c: OnCallback<java.util.ArrayList<MenuBean.CommodityListBean>>?) {
        // When `position` is outside the selection, nothing is changed, not even the count text.
        if (position < DianCanActivity.instance?.selectList?.size!!) {
            DianCanActivity.instance?.selectList?.get(position)?.apply {
                amount = number
            }
            // The list is filtered into a temporary copy and then refilled in place, so any holder
            // of this same list object sees the result. For example, amounts [2, 0, 1] become [2,
            // 1].
            val arrSelectTemp = ArrayList<MenuBean.CommodityListBean>()
            for (bean in DianCanActivity.instance?.selectList!!) {
                if (bean.amount!=0)
                    arrSelectTemp.add(bean)
            }
            DianCanActivity.instance?.selectList!!.clear()
            for (bean in arrSelectTemp) {
                DianCanActivity.instance?.selectList!!.add(bean)
            }
            if (DianCanActivity.instance?.selectList!=null) {
                DianCanActivity.instance?.refresh(DianCanActivity.instance?.selectList!!)
                c?.callback(DianCanActivity.instance?.selectList!!)
            }
            // This shows `number` even when that item has just been removed from the selection
            // because it reached zero.
            tvNum?.text = number.toString()
        }
    }

    /**
     * This is another way to set the same `callback` field that `setCallback` assigns.
     */
    fun callback(c: OnCallback<ArrayList<MenuBean.CommodityListBean>>) {
        callback = c
    }

    /**
     * Each inflated row's views are looked up once here and reused on every bind.
     */
    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val linView = item.findViewById<LinearLayout>(R.id.linView)
        val tvName = item.findViewById<TextView>(R.id.tvName)
        val tvPrice = item.findViewById<TextView>(R.id.tvPrice)
        val tvMenuPrice = item.findViewById<TextView>(R.id.tvMenuPrice)
        val tvNum = item.findViewById<TextView>(R.id.tvNum)
        val imgReduce = item.findViewById<ImageView>(R.id.imgReduce)
        val imgAdd = item.findViewById<ImageView>(R.id.imgAdd)
    }
}
