/*
 * Shows one status tab of seller orders as a paged list, loaded from the server ten at a time into
 * a RecyclerView inside a pull-to-refresh container. The tab index arrives as a string argument
 * through newInstance, is read in onCreate, and is turned into a status filter when getUserOrders
 * runs. Pulling down resets page to 1 and pushing up increments it, and both then call isRefresh.
 * Loaded pages collect in mDatas, which the adapter displays and the item-click handler reads by
 * position. Confirming or cancelling an order from the adapter calls the server, then resets page
 * to 1 and calls refreshFragment.
 */
package com.dream.cy.fragment.newOrder

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.R
import com.dream.cy.adapter.NewSellerOrderListAdapter
import com.dream.cy.bean.NewSellerUserOrderListEntity
import com.dream.cy.bean.ResultBean
import com.dream.cy.custom.OnRefreshListener
import com.dream.cy.custom.PullToRefresh
import com.dream.cy.fragment.LazyFragment
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.LOG
import com.dream.cy.view.NewSellerOrderDetailsActivity

class NewSellerOrderFragment : LazyFragment() {

    private var vh: ViewHolder? = null
    internal var view: View? = null
    private var mParam1: String? = null
    internal var page = 1
    internal var mAdapter: NewSellerOrderListAdapter? = null
    /**
     * Holds every page loaded so far, in order. Click positions index straight into this list, so
     * it must match what the adapter was last given.
     */
    internal var mDatas: MutableList<NewSellerUserOrderListEntity.ListBean>? = mutableListOf()
    /* Order status filter sent for each tab index; tab 0 sends no filter */
    internal var tabsParams = arrayOf("0", "10", "21", "50")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // With no arguments mParam1 stays null, and getUserOrders then returns without making
            // any request.
            mParam1 = arguments!!.getString(ARG_PARAM1)
        }
    }

    override fun initView() {
        view = getContentView()
        init()
    }

    override fun getDate() {
        getUserOrders()
    }

    private fun init() {
        // Built from the content view, so vh is null until initView has run.
        vh = ViewHolder(view!!)
        // The layout manager reports that it cannot scroll vertically, so the RecyclerView itself
        // takes no vertical scroll gestures.
        vh!!.recycle.layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean = false
        }
        mAdapter = NewSellerOrderListAdapter(activity!!)
        mAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {
                // Passes the whole list entry as an extra, together with its orderId.
                activity!!.startActivity(Intent(activity, NewSellerOrderDetailsActivity::class.java)
                        .putExtra("orderId",mDatas!![position].orderId)
                        .putExtra("order",mDatas!![position]))
            }
        })

        mAdapter!!.setOnDel(object :NewSellerOrderListAdapter.onDelOrderListener{
            override fun sure(orderId: String) {
                sureOrder(orderId)
            }
            override fun del(orderId: String) {
                cancelOrder(orderId)
            }
        })

        vh!!.recycle.adapter = mAdapter
        vh!!.pullHome2.setLoadMoreEnable(true)
        vh!!.pullHome2.setOnPullListeter(object : OnRefreshListener {
            override/*下拉加载*/
            fun onPullListener() {
                // Starting again at page 1 makes the next successful response clear mDatas before
                // adding.
                page = 1
                isRefresh()
            }

            override /*上拉加载*/
            fun onPushListener() {
                // Asks for the next page. If that request fails, onFaild steps page back, so a
                // retry asks for the same page again.
                page++
                isRefresh()
            }
        })
    }


    /**
     * 获取订单
     */
    internal fun getUserOrders() {
        if (mParam1 == null) return
        LOG.E("-------$mParam1------")
        HttpManager
                .getRetrofit()
                .getUserOrders(if (mParam1!!.toInt() == 0) null else tabsParams[mParam1!!.toInt()], 
                        page.toString(),
                        "10")
                .compose(MyObservableTransformer<ResultBean<NewSellerUserOrderListEntity>>())
                .subscribe(object : MyObserver<ResultBean<NewSellerUserOrderListEntity>>(this@NewSellerOrderFragment.activity) {
                    override fun onSuccess(t: ResultBean<NewSellerUserOrderListEntity>) {
                        LOG.D(t)
                        val bean = t.data
                        /*这页的数据*/
                        if (page == 1) mDatas!!.clear()
                        if (t.isSuccess && bean != null) {
                            mDatas!!.addAll(bean.list!!)
                        } else {
                            ToastUtils.showShort("${t.message}")
                        }
                        // Hands over the same list object each time. Both indicators are then
                        // stopped, whichever gesture started the load.
                        mAdapter!!.setmList(mDatas!!)
                        vh!!.pullHome2.onRefreshFinish()
                        vh!!.pullHome2.onLoadMoreFinish()
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                        // Undoes the increment from onPushListener, so a failed page 3 returns
                        // page to 2. Page 1 is never lowered.
                        if (page > 1) page--
                        vh!!.pullHome2.onRefreshFinish()
                        vh!!.pullHome2.onLoadMoreFinish()
                    }
                })
    }

    private fun cancelOrder(id:String) {
        HttpManager
                .getRetrofit()
                .orderCancel(id)
                .compose(MyObservableTransformer<ResultBean<Any>>())
                .subscribe(object : MyObserver<ResultBean<Any>>(activity) {
                    override fun onSuccess(t: ResultBean<Any>) {
                        LOG.D(t)
                        val bean = t.data
                        if (!t.isSuccess) {
                            ToastUtils.showShort("${t.message}")
                        }
                        // Whether or not the server accepted the cancel, the list is reloaded from
                        // page 1.
                        page = 1
                        refreshFragment()
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                        page = 1
                        refreshFragment()
                    }
                })
    }


    private fun sureOrder(id:String) {
        HttpManager
                .getRetrofit()
                .newSellerSureGet(id)
                .compose(MyObservableTransformer<ResultBean<Any>>())
                .subscribe(object : MyObserver<ResultBean<Any>>(activity) {
                    override fun onSuccess(t: ResultBean<Any>) {
                        LOG.D(t)
                        val bean = t.data
                        if (!t.isSuccess) {
                            ToastUtils.showShort("${t.message}")
                        }
                        // Confirmation ends the same way as cancellation: the list is reloaded
                        // from the first page whatever the outcome.
                        page = 1
                        refreshFragment()
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                        page = 1
                        refreshFragment()
                    }
                })
    }

    override fun setContentView(): Int {
        return R.layout.fragment_new_seller_order
    }

    companion object {
        /**
         * Bundle key under which newInstance stores the tab index that onCreate reads back.
         */
        private val ARG_PARAM1 = "order_type"

        fun newInstance(param1: String): NewSellerOrderFragment {
            val fragment = NewSellerOrderFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Looks up the list and the pull-to-refresh container once, when it is created.
     */
    internal inner class ViewHolder(var rootView: View) {
        var recycle: RecyclerView

        var pullHome2: com.dream.cy.custom.PullToRefresh

        init {
            recycle = rootView.findViewById<View>(R.id.recycle) as RecyclerView
            pullHome2 = rootView.findViewById<View>(R.id.pullHome2) as PullToRefresh
        }
    }
}
