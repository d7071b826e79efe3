/*
 * Binds a list of queue-number entries, each a PaiHaoBean wrapping a SellerBean store, into
 * RecyclerView rows and lets the user cancel a waiting entry from its row. onCreateViewHolder
 * inflates the row layout and ViewHolder looks up its views once. onBindViewHolder fills them from
 * list[position] and uses numeralState to choose which of the completed image, status text and
 * cancel button to show. Tapping cancel calls closeOrder, which sends the entry id to the server;
 * on success it calls onResume on the static PaiHaoFragment.instence so that fragment reloads, and
 * otherwise shows a toast.
 */
package com.dream.cy.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.R
import com.dream.cy.bean.PaiHaoBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.SellerBean
import com.dream.cy.fragment.order.PaiHaoFragment
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.ImageLoader

class OrderPaiHaoAdapter(val context: Context, val list: List<PaiHaoBean<SellerBean>>) : RecyclerView.Adapter<OrderPaiHaoAdapter.ViewHolder>() {
    var status:Int=0
    @JvmName("statusTo") fun setStatus(v: Int) { status = v }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.view_order_list_paihao, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //排号状态  1：已完成、2：已取消
        if (list[position].numeralState != null && list[position].numeralState ==1) {
            // State 1 shows only the completed image. Every branch sets all three views because a
            // recycled holder keeps whatever the previous row left.
            holder.imgComplete.visibility=View.VISIBLE
            holder.tvClose.visibility=View.GONE
            holder.tvStatus.visibility=View.GONE
            ImageLoader.loadImg2(context,holder.imgComplete,R.mipmap.completed)
        }else if (list[position].numeralState != null && list[position].numeralState ==2){
            holder.imgComplete.visibility=View.GONE
            holder.tvStatus.visibility=View.VISIBLE
            holder.tvStatus.text="已取消"
            holder.tvClose.visibility=View.GONE
        }else{
            // Null, or any state other than 1 or 2, counts as still waiting, so only the cancel
            // button shows.
            holder.imgComplete.visibility=View.GONE
            holder.tvClose.visibility=View.VISIBLE
            holder.tvStatus.visibility=View.GONE
        }


        // store may be null; then the logo load is passed null and the seller texts are set to
        // null.
        val store = list[position].store
        ImageLoader.loadImg(context, holder.imgLogo2, store?.picture)
        holder.tvSellerName2.text = store?.name
        holder.tvSellerAddress.text = store?.address

        holder.tvWaitingTime.text = list[position].estimatedTime//等候时间
        holder.tvFetchTime.text = list[position].waitingTime//取号时间
        // For example, orderNumber 15 and waitTable 3 give "15号" and "3桌"; a null value prints as
        // "null".
        holder.tvNumber2.text = "${list[position].orderNumber}号"
        holder.tvWaitedTime.text = list[position].waitMinutes
        holder.tvWaitNum.text = "${list[position].waitTable}桌"

        // Binding sets a new listener each time, replacing the old one, so a recycled row does not
        // cancel the previous row's entry.
        holder.tvClose.setOnClickListener {
            // The entry id must be non-null, because !! throws otherwise.
            closeOrder(list[position].id!!)
        }
    }



    /**
     * Views are looked up once per holder, so binding only sets their content.
     */
    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var imgLogo2 = item.findViewById<ImageView>(R.id.imgLogo2)
        var imgComplete = item.findViewById<ImageView>(R.id.imgComplete)
        var tvSellerName2 = item.findViewById<TextView>(R.id.tvSellerName2)//商家名
        var tvNumber2 = item.findViewById<TextView>(R.id.tvNumber2)//排号号码
        var tvWaitedTime = item.findViewById<TextView>(R.id.tvWaitedTime)//已等候时间
        var tvWaitNum = item.findViewById<TextView>(R.id.tvWaitNum)//等候桌数

        var tvWaitingTime = item.findViewById<TextView>(R.id.tvWaitingTime)//等候时间
        var tvFetchTime = item.findViewById<TextView>(R.id.tvFetchTime)//取号时间
        var tvSellerAddress = item.findViewById<TextView>(R.id.tvSellerAddress)//商家地址
        var tvClose = item.findViewById<TextView>(R.id.tvClose)//取消排号
        var tvStatus = item.findViewById<TextView>(R.id.tvStatus)
    }

    //取消排号
    fun closeOrder(id: String) {
        // Sends the id with state "2", which the state comment above marks as cancelled, and
        // applies MyObservableTransformer before subscribing.
        HttpManager.getRetrofit().closeCyOrder(id, "2").compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<Any>>() {
                    override fun onSuccess(t: ResultBean<Any>) {
                        // Comparing to true treats a null flag as failure.
                        if (t.isSuccess==true){
                            // The adapter does not edit list itself; the fragment reloads the
                            // data. instence must be set, because !! throws otherwise.
                            PaiHaoFragment.instence!!.onResume()
                        }else{
                            ToastUtils.showShort(t.message.toString())
                        }
                    }
                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }

                })
    }
}
