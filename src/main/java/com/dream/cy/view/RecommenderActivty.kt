/*
 * Shows a paged list of the people this user invited, loaded from the invitationList endpoint into
 * a RecyclerView, with a popup to filter by merchant, user or all. A pull refresh or a filter
 * change requests offset 0 and replaces the list; a push load-more sends the current list size as
 * the offset and appends to the list. Each response updates the shared list and peopleNum, then
 * posts message 0 so mHandler refreshes the header count and the adapter. complete() stops both
 * the refresh and the load-more indicators after every response, success or failure.
 */
package com.dream.cy.view

import android.app.Activity
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.R
import com.dream.cy.adapter.RecommenderAdapter
import com.dream.cy.base.BaseHandler
import com.dream.cy.bean.MoneyBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.custom.CustomPopupWindow
import com.dream.cy.custom.OnRefreshListener
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnCallback
import kotlinx.android.synthetic.main.activity_recommender_activty.*
import java.math.BigDecimal

/**
 * 我的邀请页面
 */
class RecommenderActivty : BaseActivity(), View.OnClickListener {
    private var recommenderAdapter: RecommenderAdapter? = null
    var list = ArrayList<MoneyBean>()
    var peopleNum = "0"
    /**
     * Sent as the filter argument of every request; an empty string asks for all invitations.
     */
    private var type = ""//  商家邀请" 1", 用户邀请" 0"
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.linBack -> {
                finish()
            }
            R.id.linRecom -> {
                CustomPopupWindow.showProfitCategory(this, linRecom, object : OnCallback<Int> {
                    override fun callback(t: Int) {
                        // This value is overwritten in every branch below: popup choice 1 maps to
                        // "1", 2 maps to "0", and anything else clears the filter.
                        type = t.toString()
                        when (t) {
                            1 -> {
                                tvRecord.text = "邀请商家列表"
                                type = "1"
                            }
                            2 -> {
                                tvRecord.text = "邀请用户列表"
                                type = "0"
                            }
                            else -> {
                                tvRecord.text = "全部列表"
                                type = ""
                            }
                        }
                        // A new filter always reloads from the first page, so entries from the old
                        // filter are discarded.
                        invitationList(false)
                    }
                }, false)
            }
        }
    }

    override fun init() {
        pullRecoms.setLoadMoreEnable(true)
        rvRecoms.layoutManager = LinearLayoutManager(this)
        recommenderAdapter = RecommenderAdapter(this, list)
        rvRecoms.adapter = recommenderAdapter

        pullRecoms.setOnPullListeter(object : OnRefreshListener {
            override fun onPullListener() {
                invitationList(false)
            }

            override fun onPushListener() {
                invitationList(true)
            }
        })
        invitationList(false)
        linBack.setOnClickListener(this)
        linRecom.setOnClickListener(this)
    }

    override fun layoutID(): Int = R.layout.activity_recommender_activty
    private fun invitationList(isLoad: Boolean) {
        // The offset is the number of rows already held: with 20 rows loaded, load-more requests
        // from "20", while a refresh always requests from "0".
        HttpManager.retrofit.invitationList(if (isLoad) list.size.toString() else "0", type).compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<List<MoneyBean>>>(this) {
                override fun onSuccess(t: ResultBean<List<MoneyBean>>) {
                    val listAll = t.data
                    // data2 is read before isSuccess is checked, so a failed response can still
                    // change the count.
                    if (t.data2 != null) {
                        peopleNum = t.data2!!.toString()
                    }
                    if (t.isSuccess) {
                        // Only a refresh clears the list; a load-more keeps the earlier pages and
                        // appends the new rows.
                        if (!isLoad) {
                            list.clear()
                        }
                        if (listAll != null) {
                            for (i in listAll) {
                                list.add(i)
                            }
                        }
                        // The adapter was built on this same list, so a notify through the handler
                        // is all it needs.
                        mHandler?.sendEmptyMessage(0)
                    } else {
                        ToastUtils.showShort(t.message.toString())
                    }
                    complete()
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                    complete()
                }
            })
    }

    fun complete() {
        pullRecoms?.onRefreshFinish()
        pullRecoms?.onLoadMoreFinish()

    }

    val mHandler = object : BaseHandler(this@RecommenderActivty) {
        override fun handleMessage(activity: Activity, msg: Message) {
            when (msg.what) {
                0 -> {
                    // peopleNum is parsed as a decimal and rounded half up to a whole number, so
                    // "12.5" is shown as 推荐人(13).
                    tvPeopleNumber.text = "推荐人(" + peopleNum.toBigDecimal().setScale(0, BigDecimal.ROUND_HALF_UP) + ")"
                    recommenderAdapter?.notifyDataSetChanged()
                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending messages are dropped so the handler does not update views after the activity is
        // gone.
        mHandler?.removeCallbacksAndMessages(null)
    }
}
