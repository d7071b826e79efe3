/*
 * Shows a paged list of orders under two tabs and keeps it filled from the server. The field
 * dzType holds the selected tab (0 or 1), and dzList is the one list that the adapter displays.
 * Pulling, pushing and tab clicks all go through dingzuoList. Its response callback refills or
 * extends dzList, switches between the list and an empty placeholder, passes the tab to the
 * adapter and then stops the refresh indicators through complete. init is started from
 * onViewCreated because it reads views through requireView.
 */
package com.dream.cy.fragment.order

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.R
import com.dream.cy.adapter.OrderDingZuoAdapter
import com.dream.cy.base.BaseHandler
import com.dream.cy.bean.OrderBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.custom.OnRefreshListener
import com.dream.cy.custom.PullToRefresh
import com.dream.cy.fragment.requireView
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver

import java.util.ArrayList
import java.util.HashMap

class DingZuoFragment : Fragment(), View.OnClickListener {
    /**
     * Selected tab: switchDingZuo sets 1 for the linUsed row and 0 for the linNotUsed row; it is
     * sent as orderStatus.
     */
    private var dzType = 0
    private var orderDingZuoAdapter: OrderDingZuoAdapter? = null
    /**
     * Shared with the adapter by reference, so changes here show up only after
     * notifyDataSetChanged.
     */
    private var dzList: ArrayList<OrderBean> = ArrayList()

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.linUsed -> switchDingZuo(true)
            R.id.linNotUsed -> switchDingZuo(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ding_zuo, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every new view starts on tab 0, even if a different tab was selected before the view was
        // recreated.
        dzType = 0
        init()
    }

    private fun init() {
        requireView().findViewById<PullToRefresh>(R.id.pullDZ).setLoadMoreEnable(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerOrders5).layoutManager = LinearLayoutManager(activity)
        // The same dzList instance is passed in, so later clear and add calls change what the
        // adapter shows.
        orderDingZuoAdapter = OrderDingZuoAdapter(activity!!, dzList, activity!!)
        requireView().findViewById<RecyclerView>(R.id.recyclerOrders5).adapter = orderDingZuoAdapter
        requireView().findViewById<PullToRefresh>(R.id.pullDZ).setOnPullListeter(object : OnRefreshListener {
            override fun onPullListener() {
                // A pull asks for the first page again, so the response replaces dzList.
                dingzuoList(dzType, false)
            }

            override fun onPushListener() {
                // A push adds the next page; with 20 orders loaded it sends pn "20".
                dingzuoList(dzType, true)
            }
        })
        // Loads the first page of tab 0 before the tab rows become clickable.
        dingzuoList(dzType, false)
        requireView().findViewById<LinearLayout>(R.id.linNotUsed).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.linUsed).setOnClickListener(this)
    }

    /**
     * The chosen tab gets black 15f text and a visible indicator view, the other gets grey 13f
     * text and a hidden one; the list then reloads from offset 0.
     */
    private fun switchDingZuo(isUsed: Boolean) {
        if (isUsed) {
            requireView().findViewById<TextView>(R.id.tvDZNotUsed).setTextColor(Color.parseColor("#828282"))
            requireView().findViewById<TextView>(R.id.tvDZUsed).setTextColor(Color.parseColor("#000000"))
            requireView().findViewById<TextView>(R.id.tvDZUsed).textSize = 15f
            requireView().findViewById<TextView>(R.id.tvDZNotUsed).textSize = 13f
            requireView().findViewById<View>(R.id.vDZUsed).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.vDZNotUsed).visibility = View.INVISIBLE
            dzType = 1

        } else {
            requireView().findViewById<TextView>(R.id.tvDZNotUsed).setTextColor(Color.parseColor("#000000"))
            requireView().findViewById<TextView>(R.id.tvDZUsed).setTextColor(Color.parseColor("#828282"))
            requireView().findViewById<TextView>(R.id.tvDZUsed).textSize = 13f
            requireView().findViewById<TextView>(R.id.tvDZNotUsed).textSize = 15f
            requireView().findViewById<View>(R.id.vDZUsed).visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.vDZNotUsed).visibility = View.VISIBLE
            dzType = 0
        }
        dingzuoList(dzType, false)
    }

    private var mHandler: BaseHandler = object : BaseHandler(activity) {
        override fun handleMessage(activity: Activity, msg: Message) {
            when (msg.what) {
            }
        }
    }

    private fun dingzuoList(orderStatus: Int, isLoad: Boolean) {
        // "pn" is the offset: the number of orders already loaded when paging further
        val page = if (isLoad && dzList.isNotEmpty()) dzList.size else 0
        val params = HashMap<String, String>()
        params["orderStatus"] = orderStatus.toString()
        // A refresh, or a load while dzList is empty, sends "0".
        params["pn"] = page.toString()
        HttpManager.retrofit.dingzuoList(params).compose(MyObservableTransformer()).subscribe(object : MyObserver<ResultBean<List<OrderBean>>>(
                null) {
            override fun onSuccess(t: ResultBean<List<OrderBean>>) {
                // a response for a tab that is no longer selected is dropped
                if (orderStatus != dzType) return
                val list = t.data
                // A refresh empties the list before the result flag is checked, so a refresh that
                // reports failure also leaves the list empty.
                if (!isLoad) dzList.clear()
                if (t.isSuccess) {
                    // If the view is gone, the response ends here without notifying the adapter or
                    // finishing the indicators.
                    if (this@DingZuoFragment.view?.findViewById<PullToRefresh>(R.id.pullDZ) == null) return
                    if (requireView().findViewById<LinearLayout>(R.id.ll_noorders) == null) return
                    if (list != null) {
                        // An empty first page shows the placeholder, but an empty later page keeps
                        // the list showing the orders already loaded.
                        if (list.isEmpty() && !isLoad) {
                            requireView().findViewById<PullToRefresh>(R.id.pullDZ).visibility = View.GONE
                            requireView().findViewById<LinearLayout>(R.id.ll_noorders).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<PullToRefresh>(R.id.pullDZ).visibility = View.VISIBLE
                            requireView().findViewById<LinearLayout>(R.id.ll_noorders).visibility = View.GONE
                        }
                        for (bean in list) {
                            dzList.add(bean)
                        }
                    } else if (!isLoad) {
                        requireView().findViewById<PullToRefresh>(R.id.pullDZ).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.ll_noorders).visibility = View.VISIBLE
                    }
                } else {
                    ToastUtils.showShort("${t.message}")
                }
                // The type goes to the adapter on every response, which matches the tab the
                // request was sent for.
                orderDingZuoAdapter?.setType(dzType)
                orderDingZuoAdapter?.notifyDataSetChanged()
                // Reached on success and on a failure flag alike, so the spinner never stays on
                // after a delivered response.
                complete()
            }

            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
                complete()
            }

        })
    }

    /**
     * Stops both the refresh and the load-more indicator, since the caller does not track which
     * one started; it does nothing when the view is gone.
     */
    private fun complete() {
        view?.findViewById<PullToRefresh>(R.id.pullDZ)?.onRefreshFinish()
        view?.findViewById<PullToRefresh>(R.id.pullDZ)?.onLoadMoreFinish()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mHandler != null) {
            // Drops any messages still queued on the handler once the fragment is destroyed.
            mHandler.removeCallbacksAndMessages()
        }
    }


}
