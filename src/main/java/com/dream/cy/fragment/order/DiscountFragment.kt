/*
 * Shows a paged list of orders in a pull-to-refresh list, with two tabs that switch how the
 * adapter renders the same rows. Pulling down reloads from offset 0 and replaces the list, while
 * pushing up sends the current list size as the offset and appends the returned page. discountList
 * is shared by reference with the adapter, so every response mutates it in place and then calls
 * notifyDataSetChanged. Switching tabs never refetches; it only changes discountType, which is
 * also reapplied to the adapter after each load.
 */
package com.dream.cy.fragment.order

import android.app.Activity
import android.content.Context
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
import com.dream.cy.adapter.OrderDiscountAdapter
import com.dream.cy.base.BaseHandler
import com.dream.cy.bean.OrderBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.custom.OnRefreshListener
import com.dream.cy.custom.PullToRefresh
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnItemClickListener
import kotlinx.android.synthetic.main.fragment_discount.*

class DiscountFragment : Fragment(), View.OnClickListener {
    // The adapter holds this same instance, so it must be changed in place rather than reassigned.
    private var discountList = ArrayList<OrderBean>()
    private var orderDiscountAdapter: OrderDiscountAdapter? = null
    // Holds 1 or 0, set by switchDiscount(true) or switchDiscount(false); it starts at 0, the same
    // value as the second tab.
    var discountType = 0
    private val mHandler = object : BaseHandler(activity) {
        override fun handleMessage(activity: Activity, msg: Message) {
            when (msg.what) {
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.linHDUsed -> switchDiscount(true)
            R.id.linHDNotUsed -> switchDiscount(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_discount, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

    }

    // initDiscount runs here because the synthetic view references only resolve once the layout
    // has been inflated.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDiscount()
    }

    /*
   团购
   */
    private fun initDiscount() {
        //团购
        pullDiscount.setLoadMoreEnable(true)//允许加载更多
        recyclerOrders6.layoutManager = LinearLayoutManager(activity)
        orderDiscountAdapter = OrderDiscountAdapter(activity!!, discountList)
        recyclerOrders6.adapter = orderDiscountAdapter
        orderDiscountAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {
            }
        })

        // A pull reloads from the start; a push appends the next page.
        pullDiscount.setOnPullListeter(object : OnRefreshListener {
            override fun onPullListener() {
                orderListDiscount(false)
            }

            override fun onPushListener() {
                orderListDiscount(true)
            }
        })
        // The first load uses offset 0, so the list starts from the beginning.
        orderListDiscount(false)
        linHDNotUsed.setOnClickListener(this)
        linHDUsed.setOnClickListener(this)
    }

    // flag true highlights the linHDUsed tab and sets type 1; false highlights linHDNotUsed and
    // sets type 0. The rows already in the list are redrawn with the new type and nothing is
    // requested again.
    private fun switchDiscount(flag: Boolean) {
        if (flag) {
            tvHDNotUsed.setTextColor(Color.parseColor("#828282"))
            tvHDUsed.setTextColor(Color.parseColor("#000000"))
            tvHDUsed.textSize = 15f
            tvHDNotUsed.textSize = 13f
            vHDUsed.visibility = View.VISIBLE
            vHDNotUsed.visibility = View.INVISIBLE
            discountType = 1
        } else {
            tvHDNotUsed.setTextColor(Color.parseColor("#000000"))
            tvHDUsed.setTextColor(Color.parseColor("#828282"))
            tvHDUsed.textSize = 13f
            tvHDNotUsed.textSize = 15f
            vHDUsed.visibility = View.INVISIBLE
            vHDNotUsed.visibility = View.VISIBLE
            discountType = 0
        }

        orderDiscountAdapter?.setDiscountType(discountType)
        orderDiscountAdapter?.notifyDataSetChanged()
    }

    /*
      团购请求
     */
    private fun orderListDiscount(isLoad: Boolean) {
        // The offset is the number of rows already held; with 20 loaded, a load-more sends "20"
        // and a refresh sends "0".
        var totalCount = if (isLoad) discountList.size else 0
        HttpManager.getRetrofit().sellerDiscountOrderList(totalCount.toString())
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<MutableList<OrderBean>>>(null) {
                    override fun onSuccess(t: ResultBean<MutableList<OrderBean>>) {
                        val datas = t.data
                        if (t.isSuccess) {
                            // The response can arrive after the view is gone and the synthetic
                            // fields are null; returning here also skips complete().
                            if (pullDiscount == null) {
                                return
                            }
                            if (ll_noorders == null) {
                                return
                            }
                            // The list is cleared only on refresh and only after a successful
                            // reply, so a failed refresh keeps the old rows.
                            if (!isLoad)
                                discountList.clear()
                            if (datas != null) {
                                // An empty page shows the no-orders view only on refresh; an empty
                                // load-more keeps the existing list visible.
                                if (datas.size == 0 && !isLoad) {
                                    pullDiscount.visibility = View.GONE
                                    ll_noorders.visibility = View.VISIBLE
                                } else {
                                    pullDiscount.visibility = View.VISIBLE
                                    ll_noorders.visibility = View.GONE
                                }
                                datas.forEach {
                                    discountList.add(it)
                                }
                            } else {
                                // Null data on a load-more leaves the visibility as it was.
                                if (!isLoad) {
                                    pullDiscount.visibility = View.GONE
                                    ll_noorders.visibility = View.VISIBLE
                                }
                            }
                            orderDiscountAdapter?.setDiscountType(discountType)
                            orderDiscountAdapter?.notifyDataSetChanged()
                        } else {
                            ToastUtils.showShort(t.message.toString())
                        }
                        // Both refresh and load-more indicators are stopped whichever branch ran.
                        complete()
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                        complete()
                    }
                })

    }

    // Stops both indicators because the caller does not track which gesture started the request;
    // ?. skips this when the view no longer exists.
    private fun complete() {
        pullDiscount?.onRefreshFinish()
        pullDiscount?.onLoadMoreFinish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any queued messages or callbacks so none run after the fragment is destroyed.
        mHandler.removeCallbacksAndMessages()

    }

}
