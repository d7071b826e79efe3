/*
 * Shows a store's waiter list in a RecyclerView with pull-to-refresh. init reads storeId from the
 * intent, binds the adapter to the shared waiters list and starts a fetch. Each fetch refills that
 * list in place and posts message 0, so mHandler tells the adapter to redraw. The companion
 * instance exposes the live activity, so refresh can be triggered from outside.
 */
package com.dream.cy.view

import android.app.Activity
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.R
import com.dream.cy.adapter.LaudWaiterAdapter
import com.dream.cy.base.BaseHandler
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.WaiterBean
import com.dream.cy.custom.OnRefreshListener
import com.dream.cy.custom.PullToRefresh
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import kotlinx.android.synthetic.main.activity_laud_waiter.*

class LaudWaiterActivity : BaseActivity() {
    private var laudWaiterAdapter: LaudWaiterAdapter? = null
    // The adapter keeps a reference to this same list, so fetches clear and refill it instead of
    // reassigning it; a new list would leave the adapter showing stale rows.
    private var waiters = arrayListOf<WaiterBean>()
    private var storeId: String = ""
    override fun layoutID(): Int {
        return R.layout.activity_laud_waiter
    }

    override fun init() {
        setToolbar("服务员列表")
        instance = this
        // The intent must carry storeId, since the value is assigned to a non-null String.
        storeId = intent.getStringExtra("storeId")
        recycleView()
        //上拉下拉刷新监听
        pullWaiters.setOnPullListeter(object : OnRefreshListener {
            override fun onPullListener() {
                waiterList(storeId)
            }

            // Pull-up loads no further page here; it only stops the loading indicator.
            override fun onPushListener() {
                complete()
            }
        })
        waiterList(storeId)
    }

    override fun onResume() {
        super.onResume()
    }
    fun refresh(){
        waiterList(storeId)
    }

    /**
     * 初始化recycleview中的数据
     */
    private fun recycleView() {
        rvWaiters.layoutManager = LinearLayoutManager(this)
        laudWaiterAdapter = LaudWaiterAdapter(this, waiters)
        rvWaiters.adapter = laudWaiterAdapter
    }

    /**
     * 服务员列表
     */
    private fun waiterList(storeId: String) {
        HttpManager.getRetrofit().waiterList(storeId).compose(MyObservableTransformer()).subscribe(object : MyObserver<ResultBean<List<WaiterBean>>>(this) {
            override fun onSuccess(t: ResultBean<List<WaiterBean>>) {
                val data = t.data
                // On a failed result or null data the current rows stay as they are, and
                // complete() still ends the refresh animation.
                if (t.isSuccess) {
                    data?.let {
                        waiters.clear()
                        data.forEach {
                            waiters.add(it)
                        }
                        // Message 0 is the only code mHandler acts on, triggering
                        // notifyDataSetChanged.
                        mHandler?.sendEmptyMessage(0)
                    }
                } else {
                    ToastUtils.showShort("${t.message}")
                }
                complete()
            }

            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
                complete()
            }
        })
    }

    private fun complete() {
        pullWaiters?.onRefreshFinish()
        pullWaiters?.onLoadMoreFinish()
    }

    private val mHandler: BaseHandler = object : BaseHandler(this) {
        override fun handleMessage(activity: Activity, msg: Message) {
            when (msg.what) {
                0 -> laudWaiterAdapter?.notifyDataSetChanged()
            }
        }
    }

    companion object {
        var instance: LaudWaiterActivity? = null
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler?.removeCallbacksAndMessages(null)
        // Clears the reference only if it still points to this activity, so a newer instance set
        // by a later init is kept.
        if (instance === this) instance = null
    }
}
