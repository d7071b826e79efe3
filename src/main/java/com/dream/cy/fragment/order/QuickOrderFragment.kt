/*
 * Shows the user's quick-pay orders in a paged, pull-to-refresh list. onViewCreated calls init,
 * which wires the refresh and load-more listeners, sets up the adapter and requests page 1.
 * getQuickList fetches 10 rows for the current page. Its success handler merges them into mList,
 * toggles the no-orders panel, hands the list to the adapter and calls complete. The listeners,
 * the response handlers and complete share the page number, the isReFresh and isLoadMore flags,
 * and mList.
 */
package com.dream.cy.fragment.order

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.R
import com.dream.cy.adapter.BaseAdapter
import com.dream.cy.bean.QuickEntity
import com.dream.cy.bean.ResultBean
import com.dream.cy.conf.GlideApp
import com.dream.cy.fragment.requireView
import com.dream.cy.http.HttpManager
import com.dream.cy.http.HttpUrls
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.LOG
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.util.ArrayList

/**
 * A simple [Fragment] subclass.
 * Use the [QuickOrderFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class QuickOrderFragment : Fragment() {
    /**
     * Filled from the arguments bundle in onCreate.
     */
    private var mParam1: String? = null
    private var mParam2: String? = null
    private var mAdapter: BaseAdapter<QuickEntity>? = null
    /**
     * The listeners set these flags before a request. The response handlers read them to choose
     * empty-state and page handling, and complete() clears them.
     */
    private var isReFresh = false
    private var isLoadMore = false
    /**
     * Page numbers start at 1. Both a refresh and init reset the page to 1, which also tells
     * onSuccess to replace the list instead of appending to it.
     */
    private var page = 1
    /**
     * Every row loaded so far, across all pages. bindData reads rows from it by position.
     */
    private var  mList = ArrayList<QuickEntity>()
    /**
     * Stops only the animation whose flag is set, so a refresh and a load-more can both finish in
     * one call. The view is looked up with a null check because a response can arrive after the
     * view is gone.
     */
    fun complete() {
        if (isReFresh) {
            isReFresh = false
            view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh()
        }
        if (isLoadMore) {
            isLoadMore = false
            view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.finishLoadMore()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mParam1 = it.getString(ARG_PARAM1)
            mParam2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_quick_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * Uses requireView, so it may only run once the view exists, as it does from onViewCreated.
     */
    fun init() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    isReFresh = true
                    page = 1
                    getQuickList()
                }
            })

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(it: RefreshLayout) {
                    isLoadMore = true
                    // The page advances before the request is sent. If the request fails, page
                    // is stepped back, so the next load-more asks for the same page again.
                    page++
                    getQuickList()
                }

            })
        requireView().findViewById<RecyclerView>(R.id.recycle).layoutManager = LinearLayoutManager(requireActivity())
        mAdapter = BaseAdapter(activity)
        mAdapter!!.bindView(R.layout.layout_quick_list)
        // bindData ignores the bean argument and indexes mList directly. mList must therefore hold
        // at least as many rows as the list last passed to setmList.
        mAdapter!!.setCallBack(object : BaseAdapter.AdapterCallBack {
            override fun bindData(view: View?, position: Int, bean: Any?) {
                // A new holder is built on every bind, so each row's views are looked up again
                // each time.
                val vh = VH(view!!)
                GlideApp.with(requireActivity())
                    .load(mList.get(position).storePicture)
                    .placeholder(R.drawable.no_banner)
                    .into(vh.ivMallPic)
                vh.tvMallName.setText(mList.get(position).storeName.toString())
                vh.tvOrderNum.setText("订单编号："+mList.get(position).orderId)
                // With finalMoney 12.5 and finalVoucher 3, this shows the label, HttpUrls.RMB,
                // then "12.5+3券".
                vh.tvPrice.setText("支付金额:"+HttpUrls.RMB+mList.get(position).finalMoney+"+"+mList.get(position).finalVoucher+"券")
                vh.tvPayTime.setText("支付时间："+mList.get(position).orderTime)
            }

            override fun onItemClickListener(position: Int) {

            }

        })
        requireView().findViewById<RecyclerView>(R.id.recycle).adapter = mAdapter
        page = 1
        getQuickList()
    }
    class VH(itemView:View):RecyclerView.ViewHolder(itemView){
        var tvOrderNum = itemView.findViewById<TextView>(R.id.tvOrderNum)
        var ivMallPic = itemView.findViewById<ImageView>(R.id.ivImg)
        var tvMallName = itemView.findViewById<TextView>(R.id.tvMallName)
        var tvPrice = itemView.findViewById<TextView>(R.id.tvPrice)
        var tvPayTime = itemView.findViewById<TextView>(R.id.tvPayTime)
    }
    /**
     * Asks for 10 rows at the current page. Both callbacks run on the observer built with the
     * hosting activity.
     */
    private fun getQuickList() {
        HttpManager.retrofit.getQuickList(
            10,
            page
        )
            .compose(MyObservableTransformer<ResultBean<List<QuickEntity>>>())
            .subscribe(object : MyObserver<ResultBean<List<QuickEntity>>>(requireActivity()) {
                override fun onSuccess(t: ResultBean<List<QuickEntity>>) {
                    LOG.E("快捷支付订单", t)
                    var data = t.data
                    if (t.isSuccess && data != null) {
                        // Returning here also skips setmList and complete() below, so any running
                        // refresh or load-more animation is left running.
                        if (this@QuickOrderFragment.view?.findViewById<LinearLayout>(R.id.ll_noorders) == null) return
                        if (requireView().findViewById<SmartRefreshLayout>(R.id.refresh) == null) return
                        // An empty result on the first load or on a refresh shows the no-orders
                        // panel. An empty load-more page, for example page 3 returning 0 rows,
                        // takes the else branch and keeps the list visible.
                        if (data.size == 0 && !isLoadMore) {
                            requireView().findViewById<LinearLayout>(R.id.ll_noorders).visibility =
                                View.VISIBLE
                            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).visibility =
                                View.GONE
                        }else{
                            requireView().findViewById<LinearLayout>(R.id.ll_noorders).visibility =
                                View.GONE
                            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).visibility =
                                View.VISIBLE
                        }
                        // Page 1 replaces the old rows; any later page appends. After a refresh,
                        // the list holds only the new first page.
                        if (page == 1) {
                            mList.clear()
                        }
                        mList.addAll(data)


                    }else{
                        // A result without success or data hides the list only when it is not a
                        // load-more, so rows already loaded stay on screen.
                        if (!isLoadMore && this@QuickOrderFragment.view != null) {
                            requireView().findViewById<LinearLayout>(R.id.ll_noorders).visibility =
                                View.VISIBLE
                            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).visibility =
                                View.GONE
                        }
                        ToastUtils.showShort(t.message+"")
                    }
                    // Runs on both branches, so the adapter is refreshed and the animations
                    // stopped even when the server reports an error.
                    mAdapter!!.setmList(mList)
                    complete()
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                    // Only a load-more had advanced the page, so only that case steps it back. A
                    // refresh stays on page 1.
                    if (isLoadMore) page--
                    complete()
                }
            })
    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment QuickOrderFragment.
         */
        fun newInstance(param1: String, param2: String) =
            QuickOrderFragment().apply {
                // onCreate reads these keys back into mParam1 and mParam2.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
