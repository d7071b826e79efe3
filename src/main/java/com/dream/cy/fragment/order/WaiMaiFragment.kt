/*
 * Shows a pull-to-refresh list of takeaway orders loaded from the server, and opens a detail
 * screen when an order is tapped. Once the view exists, init connects the RecyclerView adapter to
 * waimaiList, sets up the pull listener and loads the first page. orderListWaimai either replaces
 * the list on refresh or appends to it on load-more, using the current list size as the offset. It
 * then switches between the empty-state layout and the list, and calls complete to stop the
 * loading indicators.
 */
package com.dream.cy.fragment.order

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.R
import com.dream.cy.adapter.OrderWaiMaiAdapter
import com.dream.cy.base.BaseHandler
import com.dream.cy.bean.OrderBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.custom.OnRefreshListener
import com.dream.cy.custom.PullToRefresh
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.view.WaiMaiDetailActivity

import kotlinx.android.synthetic.main.fragment_wai_mai.view.*

class WaiMaiFragment : Fragment() {


    private lateinit var orderWaiMaiAdapter: OrderWaiMaiAdapter
    // The adapter holds this list by reference, so it is changed in place rather than reassigned;
    // the click listener reads it too.
    private var waimaiList = ArrayList<OrderBean>()
    // Refreshes the adapter when it receives message 0; its pending messages are cleared in
    // onDestroy.
    private val mHandler : BaseHandler = object : BaseHandler(activity){
        @SuppressLint("HandlerLeak")
        override fun handleMessage(activity: Activity, msg: Message) {
            when(msg.what){
                0->if(orderWaiMaiAdapter!=null)
                    orderWaiMaiAdapter!!.notifyDataSetChanged()
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_wai_mai, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init reads view and activity, so it runs here, after inflation, rather than in onCreate.
        init()
    }

    private fun init() {
        // Enables the push-up gesture that triggers onPushListener.
        view!!.pullWaiMai.setLoadMoreEnable(true)
        view!!.recyclerOrders3.layoutManager = LinearLayoutManager(activity?:throw NullPointerException())
        orderWaiMaiAdapter = OrderWaiMaiAdapter(activity?:throw NullPointerException(),waimaiList)
        view!!.recyclerOrders3.adapter = orderWaiMaiAdapter
        orderWaiMaiAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {
                // The adapter renders the same list, so position maps directly to the tapped
                // order, whose tid is passed as "id".
                startActivity(Intent(activity,WaiMaiDetailActivity::class.java).putExtra("id",waimaiList[position].tid))
            }

        })

        // Pull-down reloads from offset zero; push-up appends the next batch.
        view!!.pullWaiMai.setOnPullListeter(object : OnRefreshListener{
            override fun onPullListener() {
                orderListWaimai(false)
            }

            override fun onPushListener() {
                orderListWaimai(true)
            }

        })
        // The first load is handled like a refresh.
        orderListWaimai(false)
    }

    private fun orderListWaimai(isLoad:Boolean) {
        // loading more continues from the current list size as offset
        var i = 0
        if (isLoad)
            // For example, with 20 orders shown the request offset is "20".
            i = waimaiList.size

        HttpManager.getRetrofit().orderWaimaiList(i.toString())
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<List<OrderBean>>>(null) {
                override fun onSuccess(t: ResultBean<List<OrderBean>>) {
                    val thisTime = t.data
                    if (t.isSuccess) {
                        // The response can arrive after the view is gone; it returns early then,
                        // without touching the list or calling complete.
                        if (view?.ll_noorders == null) return
                        if (view?.pullWaiMai == null) return
                        if (!isLoad)
                            // The list is cleared only after a successful result, so a failed
                            // refresh keeps the old rows.
                            waimaiList.clear()
                        // With null data, a refresh shows the empty state while load-more leaves
                        // the list visible; both toast the server message.
                        if (thisTime == null) {
                            if (!isLoad){
                            view!!.ll_noorders.visibility = View.VISIBLE//没有更多数据
                            view!!.pullWaiMai.visibility = View.GONE }
                            ToastUtils.showShort(t.message.toString())
                        } else {

                            // An empty refresh shows the empty state; an empty load-more keeps the
                            // list as it is.
                            if (thisTime.isEmpty() && !isLoad) {
                                view!!.ll_noorders.visibility = View.VISIBLE//没有更多数据
                                view!!.pullWaiMai.visibility = View.GONE
                            } else {
                                view!!.ll_noorders.visibility = View.GONE
                                view!!.pullWaiMai.visibility = View.VISIBLE
                            }
                            for (bean in thisTime) {
                                waimaiList.add(bean)
                            }
                        }
                        if (orderWaiMaiAdapter != null)
                            orderWaiMaiAdapter!!.notifyDataSetChanged()
                    }
                    // Also reached when isSuccess is false, so the indicators stop either way.
                    complete()

                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                    complete()

                }
            })
    }

    // Ends both the refresh and the load-more animations, whichever one started the request; does
    // nothing if the view is gone.
    private fun complete() {
        if (view?.pullWaiMai != null)
            view!!.pullWaiMai.onRefreshFinish()
        if (view?.pullWaiMai != null)
            view!!.pullWaiMai.onLoadMoreFinish()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mHandler!=null)
        mHandler.removeCallbacksAndMessages()
    }
}
