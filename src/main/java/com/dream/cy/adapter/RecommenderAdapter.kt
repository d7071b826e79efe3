/*
 * Binds a mutable list of MoneyBean entries into RecyclerView rows showing a date, a photo and a
 * name label, and lets the user edit a remark per entry. Tapping a row's remark view opens a
 * CustomDialog. A non-empty string returned from it goes to the server through HttpManager. Only a
 * successful response writes the new remark into the list entry and rebinds that single row, so
 * the label switches from user name to remark. Rejected or failed calls just show a toast and
 * leave the list untouched.
 */
package com.dream.cy.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.R
import com.dream.cy.bean.MoneyBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.custom.CustomDialog
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnCallback
import com.dream.cy.utils.DateUtils
import com.dream.cy.utils.ImageLoader

class RecommenderAdapter(val context: Activity, val list: MutableList<MoneyBean>) :
        RecyclerView.Adapter<RecommenderAdapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The stored date string is converted to Long before DateUtils.toDate2 formats it; the
        // result is then turned into display text.
        holder.tvUDate.setText(DateUtils.toDate2(list[position].date?.toLong()).toString())
        ImageLoader.loadImg(context, holder.imgULogo, list[position].userPhoto)
        // Show the remark if one was set, otherwise the user name, each followed by the phone number
        if (TextUtils.isEmpty(list[position].referrerNote)) {
            holder.tvUName.setText(list[position].useName + "(" + list[position].phone + ")")
        } else {
            holder.tvUName.setText(list[position].referrerNote + "(" + list[position].phone + ")")
        }
        // The listener is set again on every bind, so a recycled holder always acts on the
        // position it was last bound to.
        holder.tvURemark.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val dialog = CustomDialog.showRecommender(context, object : OnCallback<String> {
                    override fun callback(t: String) {
                        if (!TextUtils.isEmpty(t)) {
                            // An empty dialog result is ignored, so no request is sent and the
                            // current label stays.
                            invitationRemark(position, list[position].id.toString(), t)
                        }
                    }
                })
                dialog!!.show()

            }

        })


    }

    /**
     * The uid is what the server is told, and position only picks the local entry to update
     * afterwards, so both must refer to the same row.
     */
    internal fun invitationRemark(position: Int, uid: String, name: String) {
        HttpManager.retrofit.invitationRemark(uid, name)
                .compose(MyObservableTransformer<ResultBean<String>>())
                .subscribe(object : MyObserver<ResultBean<String>>(context) {
                    override fun onSuccess(t: ResultBean<String>) {
                        if (t.isSuccess) {
                            ToastUtils.showShort("修改成功")
                            // Updating the local copy instead of reloading the list keeps the
                            // scroll state; notifyItemChanged then rebinds only this row, which
                            // now takes the remark branch above.
                            list[position].referrerNote = name
                            notifyItemChanged(position)

                        } else {
                            ToastUtils.showShort(t.message.toString())

                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing attachToRoot false is needed because RecyclerView attaches the row view itself.
        val inflate = LayoutInflater.from(context).inflate(R.layout.view_recommender_list, parent, false)
        return ViewHolder(inflate)
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val imgULogo: ImageView
        val tvUName: TextView
        val tvUDate: TextView
        val tvURemark: TextView

        init {
            imgULogo = item.findViewById(R.id.imgULogo)
            tvUName = item.findViewById(R.id.tvUName)
            tvUDate = item.findViewById(R.id.tvUDate)
            tvURemark = item.findViewById(R.id.tvURemark)
        }
    }
}
