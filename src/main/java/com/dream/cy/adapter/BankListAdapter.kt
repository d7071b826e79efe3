/*
 * Shows the user's bank cards as swipeable rows, each with a name, a number and a delete action
 * hidden behind a swipe menu. Tapping delete opens a confirmation through UserDialog; confirming
 * closes the swipe menu and sends a delete request for that card's id through HttpManager. On
 * success a toast is shown and the open BankManagerActivity instance is asked to reload its cards;
 * on failure the server message is toasted. Tapping the row body passes the position to the
 * optional onItemClickListener, and the adapter itself never edits list.
 */
package com.dream.cy.adapter

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.R
import com.dream.cy.bean.BankBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.custom.UserDialog
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.view.BankManagerActivity
import com.mcxtzhang.swipemenulib.SwipeMenuLayout

class BankListAdapter(
    val context: Context,
    val list: MutableList<BankBean>,
    var activity: Activity
) :
    RecyclerView.Adapter<BankListAdapter.ViewHolder>() {
    /**
     * Optional; while it is null, taps on a row body do nothing.
     */
    var onItemClickListener: OnItemClickListener? = null
    /**
     * The JvmName gives this function a different JVM name so it does not clash with the setter
     * generated for the onItemClickListener property; Kotlin callers can use either form.
     */
    @JvmName("onItemClickListenerTo") fun setOnItemClickListener(l: OnItemClickListener?) { onItemClickListener = l }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val tvBankName: TextView = item.findViewById(R.id.tvBankName)
        val tvBankNumber: TextView = item.findViewById(R.id.tvBankNumber)
        val rlBank: RelativeLayout = item.findViewById(R.id.rlBank)
        val tvDel: TextView = item.findViewById(R.id.tvDel)
        /**
         * The swipe container whose menu is closed once a delete is confirmed.
         */
        var swipeMenu: SwipeMenuLayout = item.findViewById(R.id.linBankView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.view_bank_list, parent, false)
        )
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvBankName.text = list[position].bankName
        holder.tvBankNumber.text = list[position].bankNumber
        // Both listeners are attached again on every bind and capture position as it was at that
        // bind, so they act on list[position] from the last bind rather than reading the holder's
        // current position.
        holder.tvDel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                UserDialog().showAskDialog(activity, "是否删除当前银行卡？",
                    object : UserDialog.delOnClickListener {
                        override fun delListener(objetc: Any?) {
                            holder.swipeMenu.smoothClose()
                            // The id is asserted non-null, so a card without an id throws here
                            // instead of sending a request.
                            delBnak(list[position].id!!)
                        }
                    })
            }
        })
        holder.rlBank.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (onItemClickListener != null) {
                    onItemClickListener!!.onClick(position)
                }
            }
        })

    }

    /**
     * Deletes only on the server; the card stays in list until the activity's reload replaces the
     * data, so the row remains visible if that activity is gone.
     */
    fun delBnak(banekId: Int) {
        HttpManager.retrofit.deleteUserBank(banekId).compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<Any>>(activity) {
                override fun onSuccess(tData: ResultBean<Any>) {
                    ToastUtils.showShort("银行卡删除成功")
                    // Reload the card list on the manager screen if it is still open
                    if (BankManagerActivity.Companion.instence != null) {
                        BankManagerActivity.Companion.instence!!.banks()
                    }
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }

            })
    }
}
