/*
 * Shows a RecyclerView list of dishes (MenuBean) with image, name, description, sales, prices,
 * voucher and a plus/minus quantity control. Tapping a row opens MenuDetailActivity with the dish
 * id and current amount. Plus and minus call the server's addShopCart or removeShopCart with the
 * seller ID and order type read from DianCanActivity.instance. Only when the response succeeds
 * does updateQuantity write the new amount into the shared list item and ask DianCanActivity to
 * refresh its selected list. DianCanActivity.instance must exist with a non-null orderType before
 * either button is pressed, or the `!!` throws.
 */
package com.dream.cy.adapter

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
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.AppUtils
import com.dream.cy.utils.ImageLoader
import com.dream.cy.view.DianCanActivity
import com.dream.cy.view.MenuDetailActivity
import com.makeramen.roundedimageview.RoundedImageView

/**
 * 菜品的列表-数据适配器
 */
class MenuSearchAdapter(val context: Activity, val list: List<MenuBean>) : RecyclerView.Adapter<MenuSearchAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The view is inflated with attachToRoot false because RecyclerView attaches item views
        // itself.
        val view = LayoutInflater.from(context).inflate(R.layout.view_menu_two_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        ImageLoader.loadImg(context, holder.imgHead, list[position].picture)
        holder.tvShopName?.text = list[position].name
        // A null or empty description falls back to the placeholder text.
        if (TextUtils.isEmpty(list[position].description)) {
            holder.tvMenuInfo.text = "暂无介绍"
        } else {
            holder.tvMenuInfo.text = list[position].description.toString()
        }
        holder.tvSales?.text = "销量 " + list[position].commoditySales
        holder.tvPrice?.text = AppUtils.forTwo(list[position].nowPrice).toString()
        holder.tvCoupon?.text = list[position].voucher.toString() + "通用券"
        // With no original price the view becomes INVISIBLE rather than GONE, so it still keeps
        // its space in the row.
        if (list[position].originalPrice != null) {
            holder.tvOldPrice.visibility = View.VISIBLE
            holder.tvOldPrice?.text = "¥" + AppUtils.forTwo(list[position].originalPrice)
            // Strike-through is added to the existing paint flags on this TextView, and the flag
            // stays on the recycled view afterwards.
            holder.tvOldPrice.paint.setFlags(holder.tvOldPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG)
        } else {
            holder.tvOldPrice.visibility = View.INVISIBLE
        }
        // The count and minus button show only for an amount of 1 or more, so an amount of 2 shows
        // "2" and an amount of 0 hides both.
        if (list[position].amount >= 1) {
            holder.tvNumber.visibility = View.VISIBLE
            holder.imgReduce.visibility = View.VISIBLE
            holder.tvNumber.text = list[position].amount.toString()
        } else {
            holder.tvNumber.visibility = View.GONE
            holder.imgReduce.visibility = View.GONE
        }
        //条目点击事件
        holder.linShop.setOnClickListener { context.startActivity(Intent(context, MenuDetailActivity::class.java).putExtra("id", list[position].id).putExtra("num", list[position].amount)) }
        //添加点击事件
        holder.imgAdd?.setOnClickListener {
            // The target count comes from the bean's current amount, so 2 becomes a request for 3.
            // The amount changes only after the server succeeds, so taps made before a reply all
            // send the same target.
            var cartNum: Int
            var cartNum2: Int
            cartNum = list[position].amount
            cartNum2 = cartNum + 1
            // tvNumber is passed twice, once as the text to update and once as the view whose
            // visibility changes.
            addCart(list[position].id.toString(), position, cartNum2, holder.tvNumber, holder.tvNumber, holder.imgReduce)
        }
        //减少点击事件
        holder.imgReduce?.setOnClickListener {
            var cartNum: Int
            var cartNum2: Int
            cartNum = list[position].amount
            cartNum2 = cartNum - 1
            // An amount of 1 gives a target of 0, and delCart then hides the count and minus
            // button on success.
            delCart(list[position].id.toString(), position, cartNum2, holder.tvNumber, holder.tvNumber, holder.imgReduce)
        }
    }

    /**
     * 更新数量并刷新已选列表
     */
    fun updateQuantity(position: Int, number: Int, tvNum: TextView?) {
        // Writing into the bean makes later binds and clicks see the new count.
        list[position].amount = number
        // The selected list is refreshed only when DianCanActivity.instance and its selectList are
        // both non-null.
        if (DianCanActivity.instance?.selectList != null) {
            DianCanActivity.instance?.refresh(DianCanActivity.instance?.selectList!!)
        }
        //改变界面
        if (tvNum != null) {
            tvNum.text = number.toString()
        }
    }

    //请求添加购物车接口数据
    private fun addCart(id: String, position: Int, number: Int, tvNum: TextView?,
                        tvNumber: TextView?, imgReduce: ImageView?) {
        // The sellerID is converted with toString, while orderType is force-unwrapped.
        HttpManager.getRetrofit().addShopCart(id, DianCanActivity.instance?.sellerID.toString(), DianCanActivity.instance?.orderType!!)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<MenuBean>>(context) {
                    override fun onSuccess(t: ResultBean<MenuBean>) {
                        if (t.isSuccess()) {
                            // A target of 1 or 2 makes the count and minus button visible again,
                            // which covers the step up from 0.
                            if (number in 1..2) {
                                tvNumber?.visibility = View.VISIBLE
                                imgReduce?.visibility = View.VISIBLE
                            }
                            updateQuantity(position, number, tvNum)
                        } else {
                            // On a failed result the server message is shown as a toast, and the
                            // count stays as it was.
                            ToastUtils.showShort(t.message.toString())
                        }

                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    //请求删除购物车接口数据
    private fun delCart(id: String, position: Int, number: Int, tvNum: TextView?,
                        tvNumber: TextView, imgReduce: ImageView) {
        HttpManager.getRetrofit().removeShopCart(id, DianCanActivity.instance?.sellerID.toString(), DianCanActivity.instance?.orderType!!)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<MenuBean>>(context) {

                    override fun onSuccess(t: ResultBean<MenuBean>) {

                        if (t.isSuccess()) {
                            // A target below 1, normally 0, hides the count and minus button
                            // before the amount is stored.
                            if (number < 1) {
                                tvNumber.visibility = View.GONE
                                imgReduce.visibility = View.GONE
                            }
                            updateQuantity(position, number, tvNum)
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
     * Each view is looked up once when the holder is created and then reused on every bind.
     */
    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val linShop = item.findViewById<LinearLayout>(R.id.linShop)
        val tvHot = item.findViewById<TextView>(R.id.tvHot)
        val tvShopName = item.findViewById<TextView>(R.id.tvShopName)
        val tvSales = item.findViewById<TextView>(R.id.tvSales)
        val tvNumber = item.findViewById<TextView>(R.id.tvNumber)
        val tvPrice = item.findViewById<TextView>(R.id.tvPrice)
        val tvOldPrice = item.findViewById<TextView>(R.id.tvOldPrice)
        val tvCoupon = item.findViewById<TextView>(R.id.tvCoupon)
        val tvMenuInfo = item.findViewById<TextView>(R.id.tvMenuInfo)
        val imgReduce = item.findViewById<ImageView>(R.id.imgReduce)
        val imgAdd = item.findViewById<ImageView>(R.id.imgAdd)
        val imgHead = item.findViewById<RoundedImageView>(R.id.imgHead)
    }
}
