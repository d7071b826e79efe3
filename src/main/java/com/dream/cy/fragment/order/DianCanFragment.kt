/*
 * Shows a paged list of orders, fetched from DiancanBiz, in one of two tabs that map to status 0
 * and status 2. onViewCreated registers the static instance and calls init, which wires the
 * adapter, pull listeners and tab clicks and requests the first page. Tab clicks and pulls all end
 * in orderListDiancan, whose callback fills the shared dianCanList and toggles between the list
 * and the empty-orders view. dcStatus is the state they share: it picks the requested status and
 * is checked again when the response arrives.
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

import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.OrderListAdapter
import com.dream.cy.base.BaseHandler
import com.dream.cy.base.MyCallBack
import com.dream.cy.bean.OrderBean
import com.dream.cy.bizs.DiancanBiz
import com.dream.cy.custom.OnRefreshListener
import com.dream.cy.fragment.requireView
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.GsonUtil
import com.dream.cy.view.OrderDetailDianCanActivity
import com.google.gson.JsonElement
import kotlinx.android.synthetic.main.fragment_dian_can.*
import kotlinx.android.synthetic.main.fragment_dian_can.view.*

class DianCanFragment : Fragment(), View.OnClickListener {

    // Holds the fragment whose view currently exists: it is set in onViewCreated and cleared in
    // onDestroy, so readers must handle null.
    companion object {
        var instence: DianCanFragment? = null
        @JvmName("instenceOf") fun getInstence() = instence
    }

    // Only 0 or 2 is ever assigned, and it is sent to the server as a string.
    var dcStatus = 0
    private var orderListAdapter: OrderListAdapter? = null
    private var mHandler: BaseHandler? = object : BaseHandler(activity) {
        override fun handleMessage(activity: Activity, msg: Message) {
            when (msg.what) {

            }
        }
    }
    // The adapter keeps this same list object, so it is changed in place rather than replaced, and
    // notifyDataSetChanged shows the changes.
    private var dianCanList = ArrayList<OrderBean>()
    val biz=DiancanBiz()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dian_can, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated view always starts on the status-0 tab, whatever tab was selected before.
        dcStatus = 0
        instence = this
        init()
    }



    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llAll -> {
            }
            R.id.linNotUsed -> {
                switchDianCan(false)
            }
            R.id.linUsed -> {
                switchDianCan(true)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        instence = null
        // Drops any queued messages so none are handled after the fragment is destroyed.
        mHandler?.removeCallbacksAndMessages()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the first page of the current tab only when MyApp.userBean is set.
        if (MyApp.userBean != null) {
            orderListDiancan(dcStatus.toString(), false)
        }
    }

    // Needs the view and an attached activity: the synthetic view fields and activity!! fail
    // otherwise.
    private fun init() {
        pullDianCan.setLoadMoreEnable(true)
        recyclerOrders1.layoutManager = LinearLayoutManager(activity)
        orderListAdapter = OrderListAdapter(activity!!, dianCanList)
        recyclerOrders1.adapter = orderListAdapter
        orderListAdapter?.setOnItemClickListener(object :OnItemClickListener{
            override fun onClick(position: Int) {
                // The detail screen is told which tab the order came from; only status 2 gets the
                // first label.
                var state=if(dcStatus==2){
                    "已完成"
                }else{
                    "点餐"
                }
                startActivity(Intent(activity,OrderDetailDianCanActivity::class.java).putExtra("orderID",dianCanList.get(position).id.toString()).putExtra("state",state))
            }
        })
        // A pull reloads from offset 0, while a push appends the next page.
        pullDianCan.setOnPullListeter(object : OnRefreshListener {
            override fun onPullListener() {
                orderListDiancan(dcStatus.toString(), false)
            }
            override fun onPushListener() {
                orderListDiancan(dcStatus.toString(), true)
            }
        })
        orderListDiancan(dcStatus.toString(), false)
        linNotUsed.setOnClickListener(this)
        linUsed.setOnClickListener(this)
    }

    // Restyles both tab labels, where the selected one is black at 15sp and the other grey at
    // 13sp, then reloads the new tab from offset 0.
    private fun switchDianCan(isUsed: Boolean) {
        if (isUsed) {
            tvNotUsed.setTextColor(Color.parseColor("#828282"))
            tvUsed.setTextColor(Color.parseColor("#000000"))
            tvUsed.textSize = 15f
            tvNotUsed.textSize = 13f
            dcStatus = 2
        } else {
            tvNotUsed.setTextColor(Color.parseColor("#000000"))
            tvUsed.setTextColor(Color.parseColor("#828282"))
            tvUsed.textSize = 13f
            tvNotUsed.textSize = 15f
            dcStatus = 0
        }
        orderListDiancan(dcStatus.toString(), false)
    }

    private fun orderListDiancan(status: String, isLoad: Boolean) {

        // The offset is the number of orders already held when loading more, for example "20"
        // after one page of 20, and "0" otherwise.
        biz.getDiancanList(status,(if (isLoad) dianCanList.size else 0).toString(), object : MyCallBack(activity) {
            override fun onSuccess(data: JsonElement?) {
                // a response for a tab that is no longer selected is dropped
                if (status != dcStatus.toString()) {
                    return
                }
                // This check catches both a missing element and a JSON null, because each turns
                // into the text "null".
                if(data.toString()=="null"){//status:0未使用，2已使用
                    return
                }
                val list: MutableList<OrderBean>? =
                    GsonUtil.parseJsonArrayWithGson(data.toString(), OrderBean::class.java)
                // the fragment's view may already be gone when the response arrives
                if (null == this@DianCanFragment.view?.ll_noorders) {
                    return
                }

                if (null == requireView().pullDianCan) {
                    return
                }
                // The list is cleared only after the view checks pass, so a response that arrives
                // too late leaves the old rows in place.
                if (!isLoad) {
                    dianCanList.clear()
                }
                // A list that failed to parse empties the screen on a refresh, but on load-more it
                // leaves what is already shown.
                if (list == null) {

                    if (!isLoad) {
                        requireView().ll_noorders.visibility = View.VISIBLE
                        requireView().pullDianCan.visibility = View.GONE
                    }

                } else {
                    // An empty page while loading more keeps the existing list visible. Only an
                    // empty first page shows the no-orders view.
                    if (list.size == 0 && !isLoad) {
                        requireView().ll_noorders.visibility = View.VISIBLE
                        requireView().pullDianCan.visibility = View.GONE
                    } else {
                        requireView().ll_noorders.visibility = View.GONE
                        requireView().pullDianCan.visibility = View.VISIBLE
                    }

                    for (item in list) {
                        dianCanList.add(item)
                    }
                }
                // The adapter receives the status in force when the response arrives, which matches
                // the status that was requested.
                orderListAdapter?.dcStatus=dcStatus
                orderListAdapter?.notifyDataSetChanged()
            }
            // Whether the request was a refresh or a load-more, complete stops both indicators.
            override fun onResp() {
                complete()
            }
        })
    }

    // The safe calls make this a no-op once the view is gone.
    internal fun complete() {
        view?.pullDianCan?.onRefreshFinish()
        view?.pullDianCan?.onLoadMoreFinish()
    }
}
