/*
 * Lists the user's special vouchers in a pull-to-refresh RecyclerView with load-more. init binds
 * the adapter to the shared list, maps pull to a reload and push to an append, and starts the
 * first load. myZYOrdinaryVoucherList requests a page, then clears or appends list in the success
 * callback and switches between the list and the nocoupon view. It then posts message 0 so
 * mHandler notifies the adapter. Every response path calls complete to stop both indicators, and
 * onDestroy drops pending messages.
 */
package com.dream.cy.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Resources
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.R
import com.dream.cy.adapter.SpecialVoucherAdapter
import com.dream.cy.base.BaseHandler
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.VoucherBean
import com.dream.cy.custom.OnRefreshListener
import com.dream.cy.custom.PullToRefresh
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver

//专用代金券
class SpecialVoucherActivity : BaseActivity(), View.OnClickListener {

    private var specialVoucherAdapter: SpecialVoucherAdapter? = null
    /**
     * The adapter holds this same ArrayList. It is changed in place and never reassigned, so
     * notifyDataSetChanged sees each change.
     */
    private var list: ArrayList<VoucherBean> = arrayListOf()

    override fun init() {
        findViewById<PullToRefresh>(R.id.pullSpecialList).setLoadMoreEnable(true)

        findViewById<RecyclerView>(R.id.rvSpecialList).layoutManager = LinearLayoutManager(this)
        specialVoucherAdapter = SpecialVoucherAdapter(this, list)
        findViewById<RecyclerView>(R.id.rvSpecialList).adapter = specialVoucherAdapter

        findViewById<PullToRefresh>(R.id.pullSpecialList).setOnPullListeter(object : OnRefreshListener {
            override fun onPullListener() {
                myZYOrdinaryVoucherList(false)
            }

            override fun onPushListener() {
                myZYOrdinaryVoucherList(true)
            }

        })
        myZYOrdinaryVoucherList(false)
        findViewById<LinearLayout>(R.id.linBack).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.linBack -> {
                finish()
            }
        }
    }

    private fun myZYOrdinaryVoucherList(isLoad: Boolean) {
        // The page argument is the count already held when loading more and 0 on refresh; after
        // two responses of 10 items, a push sends "20".
        val page = if (isLoad) {
            list.size
        } else 0
        HttpManager.retrofit.myZYOrdinaryVoucherList(page.toString())
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<List<VoucherBean>>>(this) {
                override fun onSuccess(t: ResultBean<List<VoucherBean>>) {
                    val bean = t.data
                    if (t.isSuccess()) {
                        // Old items are cleared only after a successful response, so a failed
                        // refresh keeps the current list.
                        if (!isLoad) list.clear()
                        // A null result shows nocoupon on refresh and changes nothing on
                        // load-more.
                        if (bean == null) {
                            if (!isLoad) {
                                findViewById<PullToRefresh>(R.id.pullSpecialList).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.nocoupon).visibility = View.VISIBLE
                            }
                        } else {
                            // An empty result shows nocoupon only on refresh; an empty load-more
                            // takes the else branch and keeps the list visible.
                            if (bean.isEmpty() && !isLoad) {
                                findViewById<PullToRefresh>(R.id.pullSpecialList).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.nocoupon).visibility = View.VISIBLE
                            } else {
                                findViewById<PullToRefresh>(R.id.pullSpecialList).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.nocoupon).visibility = View.GONE
                            }
                            bean.forEach {
                                list.add(it)
                            }
                        }
                        // Sent after every successful response, including null data, so the
                        // adapter is notified through mHandler.
                        mHandler.sendEmptyMessage(0)
                    } else {
                        // On a non-success result the list is left unchanged and the server
                        // message is toasted.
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

    /**
     * Ends both the refresh and load-more indicators whichever gesture started the request;
     * findViewById results are null-checked.
     */
    fun complete() {
        findViewById<PullToRefresh>(R.id.pullSpecialList)?.onRefreshFinish()
        findViewById<PullToRefresh>(R.id.pullSpecialList)?.onLoadMoreFinish()
    }

    override fun layoutID(): Int {
        return R.layout.activity_special_voucher
    }

    /**
     * BaseHandler receives this activity; only message 0 is handled, and it notifies the adapter.
     */
    private val mHandler = @SuppressLint("HandlerLeak")
    object : BaseHandler(this@SpecialVoucherActivity) {
        override fun handleMessage(activity: Activity, msg: Message) {
            when (msg.what) {
                0 -> specialVoucherAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     *  字体大小不随系统字体大小改变
     */
    override fun getResources(): Resources {
        // Same clamp as in the other screens: a fontScale above 1 is set to 1 before the resources
        // are returned.
        val resources = super.getResources()
        val newConfig = resources.configuration
        if (newConfig.fontScale > 1) {
            newConfig.fontScale = 1f
        }
        resources.updateConfiguration(newConfig, resources.displayMetrics)
        return resources
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any queued message 0 so the adapter is not notified after destruction.
        mHandler.removeCallbacksAndMessages(null)
    }
}
