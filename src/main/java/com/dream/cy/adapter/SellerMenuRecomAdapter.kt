/*
 * Backs a RecyclerView of recommended menu rows, inflating view_seller_recom_menu and caching each
 * row's views in ViewHolder. Cart changes go through addCart and delCart. Each sends the item id,
 * plus the seller id and order type read from DianCanActivity.instance, to the server. On a
 * successful ResultBean it adjusts the count and minus-button visibility and then calls
 * updateQuantity. updateQuantity keeps the shared DianCanActivity.instance.selectList in step with
 * list[position].amount and asks that activity to refresh. DianCanActivity.instance must exist
 * before these calls, because orderType and selectList are forced non-null with !!.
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

import com.dream.cy.R
import com.dream.cy.bean.MenuBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.view.DianCanActivity
import com.blankj.utilcode.util.ToastUtils
import com.makeramen.roundedimageview.RoundedImageView

class SellerMenuRecomAdapter(val context: Activity, val list: List<MenuBean.CommodityListBean>) :
    RecyclerView.Adapter<SellerMenuRecomAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater =
            LayoutInflater.from(context).inflate(R.layout.view_seller_recom_menu, parent, false)
        return ViewHolder(inflater)
    }

    override fun getItemCount(): Int {
        return 20
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    }

    /**
     * Looks up every child view once per inflated row, so binding does not repeat findViewById.
     */
    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val linMenu: LinearLayout = item.findViewById(R.id.linMenu)
        val tvHot: TextView = item.findViewById(R.id.tvHot)
        val tvShopName: TextView = item.findViewById(R.id.tvShopName)
        val tvSales: TextView = item.findViewById(R.id.tvSales)
        val tvNumber: TextView = item.findViewById(R.id.tvNumber)
        val tvPrice: TextView = item.findViewById(R.id.tvPrice)
        val tvOldPrice: TextView = item.findViewById(R.id.tvOldPrice)
        val imgReduce: ImageView = item.findViewById(R.id.imgReduce)
        val imgAdd: ImageView = item.findViewById(R.id.imgAdd)
        val imgHead: RoundedImageView = item.findViewById(R.id.imgHead)
    }

    // 添加购物车
    private fun addCart(
        id: String,
        position: Int,
        number: Int,
        tvNum: TextView?,
        tvNumber: TextView,
        imgReduce: ImageView
    ) {
        // The !! on orderType throws before any request is built if DianCanActivity.instance or
        // its orderType is null.
        HttpManager.retrofit.addShopCart(
            id, DianCanActivity.instance?.sellerID.toString(), DianCanActivity.instance?.orderType!!
        )
            .compose(MyObservableTransformer()).subscribe(
                object :
                    MyObserver<ResultBean<MenuBean>>(context) {
                    override fun onSuccess(t: ResultBean<MenuBean>) {
                        if (t.isSuccess) {
                            // number is the count after adding, so going from 0 to 1 gives number
                            // = 1 and reveals the count and minus button; at 3 or more the
                            // visibility is left as it already is.
                            if (number in 1..2) {
                                tvNumber.visibility = View.VISIBLE
                                imgReduce.visibility = View.VISIBLE
                            }

                            updateQuantity(position, number, tvNum)
                        } else {
                            // A server-side refusal only shows its message, and the count and
                            // selection stay unchanged.
                            ToastUtils.showShort(t.message.toString())
                        }
                    }

                    // Transport or parsing failures reported by MyObserver only show a toast.
                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }

                }
            )
    }

    // 减少购物车
    private fun delCart(
        id: String,
        position: Int,
        number: Int,
        tvNum: TextView?,
        tvNumber: TextView,
        imgReduce: ImageView
    ) {
        HttpManager.retrofit.removeShopCart(
            id, DianCanActivity.instance?.sellerID.toString(), DianCanActivity.instance?.orderType!!
        )
            .compose(MyObservableTransformer()).subscribe(
                object :
                    MyObserver<ResultBean<MenuBean>>(context) {
                    override fun onSuccess(t: ResultBean<MenuBean>) {
                        if (t.isSuccess) {
                            // number is the count after removal, so going from 1 to 0 gives number
                            // = 0 and hides the count and minus button.
                            if (number < 1) {
                                tvNumber.visibility = View.GONE
                                imgReduce.visibility = View.GONE
                            }

                            updateQuantity(position, number, tvNum)
                        } else
                            ToastUtils.showShort(t.message.toString())
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }

                }
            )
    }

    /**
     * 更新购物数量
     */
    fun updateQuantity(position: Int, number: Int, tvNum: TextView?) {
        // Removing before the conditional add keeps one entry per item. For example, amount 2 to 3
        // removes the item and adds it back once, while 1 to 0 removes it and leaves it out.
        DianCanActivity.instance?.selectList?.remove(list[position])
        list[position].amount = number
        if (number > 0) DianCanActivity.instance?.selectList?.add(list[position])

        // The activity recalculates from the whole selection list; the !! throws if selectList is
        // null.
        DianCanActivity.instance?.refresh(DianCanActivity.instance?.selectList!!)

        // When tvNum is null, only the shared state is updated and no text changes.
        tvNum?.text = number.toString()
    }
}
