/*
 * Lists waiters with their name and current rating. A tap on a row's rating button opens a dialog
 * from CustomDialog.showWaiterRatting. A non-empty result from that dialog is sent to the server
 * together with the waiter's empId. On success, the open LaudWaiterActivity, if any, is told to
 * refresh and a toast confirms the rating. A server rejection or a request failure shows its
 * message as a toast.
 */
package com.dream.cy.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.R
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.WaiterBean
import com.dream.cy.custom.CustomDialog
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnCallback
import com.dream.cy.view.LaudWaiterActivity

/**
 * The Activity is used for inflation and is also passed to the dialog and the network observer.
 */
class LaudWaiterAdapter(val context: Activity, private val list: MutableList<WaiterBean>) :
    RecyclerView.Adapter<LaudWaiterAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.view_waiter_laud_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // If staffName is null, toString turns it into the text "null".
        holder.tvWaiterName.text = "${list[position].staffName.toString()}"
        // RatingBar takes a Float, so the bean's rating is converted.
        holder.ratbarWaiter.rating = list[position].rating.toFloat()
        // The listener is replaced on every bind, so a recycled holder's button opens the dialog
        // for the entry bound last. The captured position goes stale if the list changes without a
        // rebind.
        holder.tvRat.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var dialog =
                    CustomDialog.showWaiterRatting(context, list[position], object : OnCallback<String> {
                        override fun callback(t: String) {
                            if (!TextUtils.isEmpty(t)) {
                                // An empty dialog result sends nothing; otherwise the waiter's
                                // empId and the returned text are sent as strings.
                                waiterRating(list[position].empId.toString(), t)
                            }
                        }
                    })
                // The dialog must not be null; a null return throws here.
                dialog!!.show()
            }
        })
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val tvWaiterName = item.findViewById<TextView>(R.id.tvWaiterName)
        val tvRat = item.findViewById<TextView>(R.id.tvRat)
        val ratbarWaiter = item.findViewById<RatingBar>(R.id.ratbarWaiter)


    }

    //评价
    private fun waiterRating(id: String, rating: String) {
        HttpManager.retrofit.waiterRating(id, rating)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<String>>(context) {
                override fun onSuccess(t: ResultBean<String>) {
                    // isSuccess is the server's verdict on a response that did arrive; transport
                    // errors go to onFaild instead.
                    if (t.isSuccess) {
                        // If no LaudWaiterActivity instance is set, the refresh is skipped but the
                        // toast still shows.
                        LaudWaiterActivity.instance?.refresh()
                        ToastUtils.showShort("评价成功")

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
