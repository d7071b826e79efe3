/*
 * Shows a seller's group-buy orders in a paged list with two tabs, type 0 and type 1, and reloads
 * from the server on refresh, load-more, tab switch and resume. tgList holds the rows and is also
 * the list the adapter was built on, so each request callback edits tgList and then calls
 * notifyDataSetChanged. tuangouType is the selected tab; it is read when a request is sent and
 * checked again when the reply arrives. init must run before any reply lands, since the adapter is
 * lateinit.
 */
package com.dream.cy.fragment.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.R
import com.dream.cy.adapter.OrderTuanGouAdapter
import com.dream.cy.base.BaseHandler
import com.dream.cy.bean.MenuBean
import com.dream.cy.bean.MenuTuanGouBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.custom.OnRefreshListener
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.view.GroupBuyDetailsActivity
import kotlinx.android.synthetic.main.fragment_tuan_gou.*

class TuanGouFragment : Fragment(), View.OnClickListener {

    private lateinit var orderTuanGouAdapter: OrderTuanGouAdapter
    var tuangouType: Int = 0
    private var tgList = ArrayList<MenuTuanGouBean<MenuBean>>()

    // Message 0 gives the adapter the current tuangouType and redraws the list.
    private val mHandler = object : BaseHandler(activity) {
        override fun handleMessage(activity: Activity, msg: Message) {
            when (msg.what) {
                0 -> {
                    orderTuanGouAdapter.setType(tuangouType)
                    orderTuanGouAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.linNotUsed -> {
                switchTuanGou(false)
            }
            R.id.linUsed -> {
                switchTuanGou(true)
            }
        }
    }

    companion object {
        /**
         * Points at the live fragment from onViewCreated until onDestroy, and is null at other
         * times.
         */
        var instence:TuanGouFragment? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tuan_gou, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each new view starts on tab 0.
        tuangouType = 0
        instence = this
        init()
    }

    private fun init() {
//支持加载更多
        pullTG.setLoadMoreEnable(true)
        recyclerOrders4.layoutManager = LinearLayoutManager(activity)
        // The adapter is built on tgList itself, so rows change by editing tgList and then
        // notifying.
        orderTuanGouAdapter = OrderTuanGouAdapter(activity!!, tgList)
        recyclerOrders4.adapter = orderTuanGouAdapter
        orderTuanGouAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {
                // Passes the tapped row's id as a string extra named orderID.
                startActivity(Intent(activity, GroupBuyDetailsActivity::class.java).putExtra("orderID", tgList.get(position).id.toString()))
            }
        })
        // A pull reloads from offset 0 and replaces the rows; a push asks for the rows after those
        // already loaded and appends them.
        pullTG.setOnPullListeter(object : OnRefreshListener {
            override fun onPullListener() {
                orderTuangouList(false)
            }

            override fun onPushListener() {
                orderTuangouList(true)
            }
        })
        //列表
        orderTuangouList(false)
        linNotUsed.setOnClickListener(this)
        linUsed.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // This also runs right after the first init, so on first display the first page is
        // requested twice.
        orderTuangouList(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        instence = null
        mHandler?.removeCallbacksAndMessages()
    }

    //切换已验证和未使用
    private fun switchTuanGou(isUsed: Boolean) {
        // The chosen tab turns black at 15sp with its underline shown, and the other turns grey at
        // 13sp. The list then reloads from offset 0 for the new type.
        if (isUsed) {
            tvNotUsed.setTextColor(Color.parseColor("#828282"))
            tvUsed.setTextColor(Color.parseColor("#000000"))
            tvUsed.textSize = 15f
            tvNotUsed.textSize = 13f
            vUsed.visibility = View.VISIBLE
            vNotUsed.visibility = View.INVISIBLE
            tuangouType = 1
        } else {
            tvNotUsed.setTextColor(Color.parseColor("#000000"))
            tvUsed.setTextColor(Color.parseColor("#828282"))
            tvUsed.textSize = 13f
            tvNotUsed.textSize = 15f
            vUsed.visibility = View.INVISIBLE
            vNotUsed.visibility = View.VISIBLE
            tuangouType = 0
        }
        orderTuangouList(false)
    }

    /**
     * 团购订单列表
     */
    fun orderTuangouList(isLoad: Boolean) {
        // The value sent as page is the number of rows already loaded. For example, with 20 rows a
        // load-more sends "20", while a refresh or an empty list sends "0".
        var page = 0
        if (isLoad && tgList.isNotEmpty()) {
            page = tgList.size
        }
        // Captured so that the reply can be matched to the tab it was requested for.
        val type = tuangouType
        HttpManager.retrofit
            .sellerTuangouOrderList(type.toString(), page.toString())
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<List<MenuTuanGouBean<MenuBean>>>>(null) {
                override fun onSuccess(t: ResultBean<List<MenuTuanGouBean<MenuBean>>>) {
                    // a response for a tab that is no longer selected is dropped
                    if (type != tuangouType) return
                    val beans = t.data

                    // The list is cleared only on success, so a refresh that comes back unsuccessful
                    // keeps the rows already shown.
                    if (t.isSuccess) {
                        // These are view lookups that can be null once the view is gone. This
                        // early return also skips complete().
                        if (ll_noorders == null) return
                        if (pullTG == null) return
                        if (!isLoad) tgList.clear()

                        if (beans != null) {
                            // An empty first page shows the no-orders layout. An empty load-more
                            // leaves the list visible, so rows that were already loaded stay on
                            // screen.
                            if (beans.isNotEmpty() || isLoad) {
                                pullTG.visibility = View.VISIBLE
                                ll_noorders.visibility = View.GONE
                            } else {
                                pullTG.visibility = View.GONE
                                ll_noorders.visibility = View.VISIBLE
                            }
                            for (bean in beans) {
                                tgList.add(bean)
                            }
                        } else {
                            // On a load-more with null data the current rows stay visible and only
                            // the message is shown.
                            if (!isLoad) {
                                pullTG.visibility = View.GONE
                                ll_noorders.visibility = View.VISIBLE
                            }
                            ToastUtils.showShort(t.message.toString())
                        }
                        // The adapter type is set from tuangouType, which matches the tab the
                        // request was sent for.
                        orderTuanGouAdapter.setType(tuangouType)
                        orderTuanGouAdapter?.notifyDataSetChanged()
                    }
                    // Reached on both successful and unsuccessful results, but not when a reply is
                    // dropped for a stale tab.
                    complete()
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                    complete()
                }
            })
    }

    // Stops both the refresh and the load-more indicators, whichever one started. The safe calls
    // skip this if pullTG is null.
    private fun complete() {
        pullTG?.onRefreshFinish()
        pullTG?.onLoadMoreFinish()
    }
}
