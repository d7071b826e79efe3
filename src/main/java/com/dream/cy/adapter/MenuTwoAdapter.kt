/*
 * Shows one category's dishes as cards with picture, name, description, sales, current price,
 * struck-through original price, voucher and the count already chosen, and lets the user open a
 * dish's detail page or change its count. The plus and minus buttons first change the bound item's
 * amount in place, then call the server's add or remove cart endpoint. A successful reply replaces
 * cartList, and updateQuantity copies cartList into the ordering screen's selectList and triggers
 * its refresh and category reload. Every cart call reads sellerID and orderType from the static
 * DianCanActivity.instance, so that screen must exist before the buttons are used.
 */
package com.dream.cy.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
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
import com.dream.cy.bean.MenuBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.SellCommodityTypeBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.AppUtils
import com.dream.cy.utils.ImageLoader
import com.dream.cy.utils.LOG
import com.dream.cy.view.DianCanActivity
import com.dream.cy.view.MenuDetailActivity
import com.makeramen.roundedimageview.RoundedImageView

/**
 * The list is not copied, so amount changes made here are seen by anyone else holding the same
 * item objects.
 */
class MenuTwoAdapter(
    val context: Activity,
    val list: List<SellCommodityTypeBean.CommodityListBean>,
    type: String

) : RecyclerView.Adapter<MenuTwoAdapter.ViewHolder>() {

    /**
     * Mirror of the server's cart for this seller, rebuilt from each add or remove reply and
     * pushed to the ordering screen by updateQuantity.
     */
    var cartList = ArrayList<MenuBean.CommodityListBean>()
    /**
     * The value "-2" makes updateQuantity always reload categories, skipping the search for the
     * item's category.
     */
    var valuesType: String = type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_menu_two_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    @SuppressLint("SetTextI18n", "CheckResult")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        ImageLoader.loadImg(context, holder.imgHead, list[position].picture)

        holder.tvShopName?.text = list[position].name


        // A null or empty description shows a fixed placeholder text instead.
        if (TextUtils.isEmpty(list[position].description)) {
            holder.tvMenuInfo.text = "暂无介绍"
        } else {
            holder.tvMenuInfo.text = list[position].description.toString()
        }

        holder.tvSales?.text = "销量 ${list[position].commoditySales}"
        holder.tvPrice?.text = AppUtils.forTwo(list[position].nowPrice).toString()
        holder.tvCoupon?.text = "${list[position].voucher}电子券"
        holder.tvOldPrice.visibility = View.VISIBLE
        holder.tvOldPrice?.text = "¥" + AppUtils.forTwo(list[position].originalPrice)
        // Strike-through is added to the existing paint flags.
        holder.tvOldPrice.paint.flags = holder.tvOldPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        // Both branches set visibility because holders are recycled, so a row that once showed a
        // count must hide it again when bound to an item with amount 0.
        if (list[position].amount > 0) {
            holder.tvNumber.visibility = View.VISIBLE
            holder.imgReduce?.visibility = View.VISIBLE
            holder.tvNumber.text = list[position].amount.toString()
        } else {
            holder.tvNumber.visibility = View.GONE
            holder.imgReduce?.visibility = View.GONE
        }
        holder.linShop.setOnClickListener {
            context.startActivity(
                Intent(
                    context,
                    MenuDetailActivity::class.java
                ).putExtra("id", list[position].id).putExtra("num", list[position].amount)
            )

        }

        holder.imgAdd?.setOnClickListener {
            // The local amount is bumped before the request returns and is rolled back on
            // failure or on a 410 code.
            val i = list[position].amount
            // For example, amount 2 becomes 3 and addCart is asked for number 3; a rejected reply
            // brings it back to 2.
            list[position].amount = i + 1
            addCart(
                list[position].id.toString(),
                position,
                i + 1,
                holder.tvNumber,
                holder.tvNumber,
                holder.imgReduce
            )
        }

        holder.imgReduce?.setOnClickListener {
            // Mirrors the add path: the amount drops before the request and a failed removal
            // restores it.
            val i = list[position].amount
            // An amount of 0 sends no request, so the count never goes below zero.
            if (i < 1) return@setOnClickListener
            list[position].amount = i - 1
            delCart(
                list[position].id.toString(),
                position,
                (i - 1),
                holder.tvNumber,
                holder.tvNumber,
                holder.imgReduce
            )
        }

    }

    /**
     * Views are looked up once per holder; fields typed non-null throw at construction if the
     * layout lacks that id, while the nullable ones are used with ?.
     */
    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val linShop: LinearLayout = item.findViewById(R.id.linShop)
        val tvHot: TextView = item.findViewById(R.id.tvHot)
        val tvShopName: TextView? = item.findViewById(R.id.tvShopName)
        val tvSales: TextView? = item.findViewById(R.id.tvSales)
        val tvNumber: TextView = item.findViewById(R.id.tvNumber)

        val tvPrice: TextView? = item.findViewById(R.id.tvPrice)
        val tvOldPrice: TextView = item.findViewById(R.id.tvOldPrice)
        val tvCoupon: TextView? = item.findViewById(R.id.tvCoupon)
        val tvMenuInfo: TextView = item.findViewById(R.id.tvMenuInfo)

        val imgReduce: ImageView? = item.findViewById(R.id.imgReduce)
        val imgAdd: ImageView? = item.findViewById(R.id.imgAdd)
        val imgHead: RoundedImageView = item.findViewById(R.id.imgHead)

    }

    //修改显示菜品的数量
    @SuppressLint("CheckResult")
    fun updateQuantity(position: Int, number: Int, tvNum: TextView?) {
        // The label is set first; if cartList was just cleared by a reply without data, selectList
        // is emptied too.
        tvNum?.text = number.toString()

        DianCanActivity.instance?.selectList?.clear()
        DianCanActivity.instance?.selectList?.addAll(cartList)
        // selectList is only passed on when it exists, so refresh receives a non-null list.
        if (DianCanActivity.instance?.selectList != null) {
            DianCanActivity.instance?.refresh(DianCanActivity.instance?.selectList!!)
        }
        if (valuesType == "-2") {
            if (DianCanActivity.instance != null) {
                DianCanActivity.instance?.sellerMenuCategorys(
                    DianCanActivity.instance?.sellerID!!
                )
            }
            return
        }
        // contains uses the items' equality, and the loop returns at the first matching category,
        // so categories are reloaded at most once per call.
        for (type in DianCanActivity.instance?.SellCommodityList!!) {
            if (type.commodityList?.contains(list[position]) == true) {
                if (DianCanActivity.instance != null) {
                    DianCanActivity.instance?.sellerMenuCategorys(
                        DianCanActivity.instance?.sellerID!!
                    )
                }
                return
            }
        }
    }

    private fun addCart(
        id: String,
        position: Int,
        number: Int,
        tvNum: TextView?,
        tvNumber: TextView,
        imgReduce: ImageView?
    ) {
        // The request sends the dish id, the seller id as text and the order type; orderType!!
        // throws if the ordering screen has no instance or no order type.
        HttpManager.retrofit.addShopCart(
            id,
            DianCanActivity.instance?.sellerID.toString(),
            DianCanActivity.instance?.orderType!!
        ).compose(
            MyObservableTransformer()
        ).subscribe(object : MyObserver<ResultBean<MenuBean>>(context) {
            override fun onSuccess(t: ResultBean<MenuBean>) {
                LOG.E("购物车数据", t)
                val code = t.code
                // Code 410 only undoes the local increment and shows the server message, leaving
                // cartList, labels and visibility untouched.
                if (code != null && code == 410) {
                    list[position].amount = list[position].amount - 1
                    ToastUtils.showShort(t.message)
                    return
                }
                val data = t.data
                // cartList is cleared and refilled whenever the code isn't 410, before isSuccess
                // is checked.
                cartList.clear()
                if (data != null) {
                    cartList.addAll(data.commodityList!!)
                }
                if (t.isSuccess) {
                    // Going from 0 to 1 is the case where the counter and minus button were
                    // hidden; for example amount 0 gives number 1 and makes both visible.
                    if (number in 1..2) {
                        tvNumber.visibility = View.VISIBLE
                        imgReduce?.visibility = View.VISIBLE
                    }
                    updateQuantity(position, number, tvNum)

                } else {
                    // An unsuccessful reply undoes the optimistic increment so the stored amount
                    // matches the unchanged label.
                    list[position].amount = list[position].amount - 1
                    ToastUtils.showShort(t.message.toString())
                }
            }

            // Transport or parsing failures reported by MyObserver also undo the increment.
            override fun onFaild(msg: String) {
                list[position].amount = list[position].amount - 1
                ToastUtils.showShort(msg)
            }
        })
    }

    private fun delCart(
        id: String,
        position: Int,
        number: Int,
        tvNum: TextView?,
        tvNumber: TextView,
        imgReduce: ImageView?
    ) {
        // Same parameters as the add call, sent to the remove endpoint.
        HttpManager.retrofit.removeShopCart(
            id,
            DianCanActivity.instance?.sellerID.toString(),
            DianCanActivity.instance?.orderType!!
        ).compose(
            MyObservableTransformer()
        ).subscribe(object : MyObserver<ResultBean<MenuBean>>(context) {
            override fun onSuccess(t: ResultBean<MenuBean>) {
                val data = t.data
                LOG.E("购物车数量11", t)
                // Unlike the add path, cartList is only replaced when the reply reports success.
                if (t.isSuccess) {
                    cartList.clear()
                    if (data != null) {
                        cartList.addAll(data.commodityList!!)
                    }
                    // A count below 1 hides the counter and minus button.
                    if (number < 1) {
                        tvNumber.visibility = View.GONE
                        imgReduce?.visibility = View.GONE
                    }
                    updateQuantity(position, number, tvNum)
                } else {
                    // Any rejected removal puts the decremented amount back by one.
                    list[position].amount = list[position].amount + 1
                    ToastUtils.showShort(t.message.toString())
                }
            }

            // A failed request restores the amount; the label was never changed, so nothing else
            // needs resetting.
            override fun onFaild(msg: String) {
                list[position].amount = list[position].amount + 1
                ToastUtils.showShort(msg)
            }

        })
    }

}
