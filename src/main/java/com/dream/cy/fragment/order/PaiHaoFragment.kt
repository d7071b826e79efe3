/*
 * Shows queue-number orders in two tabs, with the tab state (0 or 1) kept in type and the rows
 * fetched from the server a page at a time. onViewCreated resets type to 0, publishes the fragment
 * in instence and runs init, which wires the adapter, the pull callbacks and the tab clicks.
 * onResume fetches again whenever MyApp.userBean is non-null. Every fetch goes through paihaoList,
 * whose success callback replaces or extends paiHaoList, toggles the empty view, redraws the
 * adapter and ends the pull widget's spinner.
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
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.OrderPaiHaoAdapter
import com.dream.cy.base.BaseHandler
import com.dream.cy.bean.PaiHaoBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.SellerBean
import com.dream.cy.custom.OnRefreshListener
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import kotlinx.android.synthetic.main.fragment_pai_hao.*

class PaiHaoFragment : Fragment(), View.OnClickListener {

    // The same list object is handed to the adapter in init, and paihaoList clears and fills it
    // before each notifyDataSetChanged.
    private var paiHaoList = ArrayList<PaiHaoBean<SellerBean>>()

    // Sent to the server as numeralState and compared in onSuccess to drop responses meant for the
    // other tab.
    private var type: Int = 0//0 未取号 1 已取号

    private lateinit var orderPaiHaoAdapter: OrderPaiHaoAdapter

    // Only message 0 is handled: it reapplies the current tab to the adapter and redraws it.
    // Pending messages are cleared in onDestroy.
    private val mHandler = object : BaseHandler(activity) {
        override fun handleMessage(activity: Activity, msg: Message) {
            if (msg.what == 0) {
                orderPaiHaoAdapter?.setStatus(type)
                orderPaiHaoAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.linNotUsed -> switchPaiHao(false)
            R.id.linUsed -> switchPaiHao(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pai_hao, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        type = 0
        // instence is non-null only between this call and onDestroy.
        instence = this
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        instence = null
        mHandler.removeCallbacksAndMessages()
    }

    override fun onResume() {
        super.onResume()
        if (MyApp.userBean != null) {
            // Refreshes the first page of the current tab and replaces the list rather than
            // appending.
            paihaoList(type, false)
        }
    }

    companion object {
        var instence: PaiHaoFragment? = null
    }

    /**
     * 初始化
     */
    private fun init() {
        pullPaiHao.setLoadMoreEnable(true)
        recyclerOrders2.layoutManager = LinearLayoutManager(activity)
        orderPaiHaoAdapter = OrderPaiHaoAdapter(activity!!, paiHaoList)
        recyclerOrders2.adapter = orderPaiHaoAdapter
        // Pulling down reloads page zero and replaces the rows. Pushing up asks for the next
        // offset and appends.
        pullPaiHao.setOnPullListeter(object : OnRefreshListener {
            override fun onPullListener() {
                paihaoList(type, false)
            }

            override fun onPushListener() {
                paihaoList(type, true)
            }
        })
        paihaoList(type, false)
        linNotUsed.setOnClickListener(this)
        linUsed.setOnClickListener(this)
    }

    // Highlights the chosen tab in black at 15sp with its underline shown, greys the other, then
    // reloads from offset zero for the new type.
    private fun switchPaiHao(isUsed: Boolean) {
        if (isUsed) {
            type = 1
            tvNotUsed.setTextColor(Color.parseColor("#828282"))
            tvUsed.setTextColor(Color.parseColor("#000000"))
            tvUsed.textSize = 15f
            tvNotUsed.textSize = 13f
            vUsed.visibility = View.VISIBLE
            vNotUsed.visibility = View.INVISIBLE
        } else {
            type = 0
            tvNotUsed.setTextColor(Color.parseColor("#000000"))
            tvUsed.setTextColor(Color.parseColor("#828282"))
            tvUsed.textSize = 13f
            tvNotUsed.textSize = 15f
            vUsed.visibility = View.INVISIBLE
            vNotUsed.visibility = View.VISIBLE
        }
        paihaoList(type, false)
    }

    //获取排号订单列表
    private fun paihaoList(numeralState: Int, isLoad: Boolean) {
        // pn is an item offset, not a page number. It is 0 for a refresh; on load-more it equals
        // the rows already held, so with 20 rows loaded it sends "20".
        var pn: Int = 0
        if (isLoad) {
            if (paiHaoList != null && paiHaoList.isNotEmpty()) {
                pn = paiHaoList.size
            }
        }
        val map: HashMap<String, String> = HashMap()
        map.put("numeralState", numeralState.toString())
        map.put("pn", pn.toString())
        HttpManager.getRetrofit().paihaoList(map).compose(MyObservableTransformer()).subscribe(object : MyObserver<ResultBean<List<PaiHaoBean<SellerBean>>>>(null) {
            override fun onSuccess(t: ResultBean<List<PaiHaoBean<SellerBean>>>) {
                // If the user switched tabs while the request was pending, e.g. sent for 0 and now
                // on 1, the late result is discarded so the tabs' rows never mix.
                if (numeralState != type) return
                val list:List<PaiHaoBean<SellerBean>>? = t.data
                if (!isLoad) {
                    // The clear happens before isSuccess is checked, so a refresh that the server
                    // rejects still leaves the list empty.
                    paiHaoList.clear()
                }
                if (t.isSuccess()) {
                    // Returns without updating the adapter when either view reference is null.
                    ll_noorders?:return
                    pullPaiHao?:return
                    if (list != null) {
                        // The empty view appears only on a refresh; an empty load-more page keeps
                        // the current rows visible.
                        if (list.isEmpty() && !isLoad) {
                            ll_noorders.visibility = View.VISIBLE
                            pullPaiHao.visibility = View.GONE
                        } else {
                            ll_noorders.visibility = View.GONE
                            pullPaiHao.visibility = View.VISIBLE
                        }
                        for (paiHaoBean in list) {
                            paiHaoList.add(paiHaoBean)
                        }
                    } else {
                        if (!isLoad) {
                            ll_noorders.visibility = View.VISIBLE
                            pullPaiHao.visibility = View.GONE
                        }
                    }
                } else {
                    ToastUtils.showShort(t.message.toString())
                }
                // The adapter's status is set from the current tab, which is the tab the request
                // was sent for.
                orderPaiHaoAdapter?.setStatus(type)
                orderPaiHaoAdapter?.notifyDataSetChanged()
                complete()
            }

            // On a request failure the list is left as it was, and only the spinner is stopped.
            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
                complete()
            }
        })
    }

    // Ends both the refresh and the load-more state, whichever gesture started the request.
    private fun complete() {
        pullPaiHao?.onRefreshFinish()
        pullPaiHao?.onLoadMoreFinish()
    }

}
