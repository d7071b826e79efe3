/*
 * Shows the user's total profit and a paged list of profit records that can be filtered by time
 * range and by category. The total comes from myProfit, called in init and on every onResume. The
 * list comes from myProfitList, called by pull-to-refresh, load-more and the two filter popups.
 * Network callbacks do not touch views; they write price or list and post message 0 or 1 to
 * mHandler, which updates the label and the adapter. pncount is the shared page number: it is
 * reset to 1 on refresh or filter change, and raised before a load-more, then lowered again if
 * that request fails.
 */
package com.dream.cy.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.R
import com.dream.cy.adapter.ProfitAdapter
import com.dream.cy.base.BaseHandler
import com.dream.cy.bean.ProfitBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.custom.CustomPopupWindow
import com.dream.cy.custom.OnRefreshListener
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnCallback
import com.jaeger.library.StatusBarUtil
import kotlinx.android.synthetic.main.activity_my_profitnew.*

import java.math.BigDecimal

class MyProfitActivity : BaseActivity(), View.OnClickListener {

    /**
     * The adapter holds this same instance, so rows must be changed in place (clear/add);
     * assigning a new list would leave the adapter showing the old one.
     */
    var list: ArrayList<ProfitBean> = ArrayList()
    var profitAdapter: ProfitAdapter? = null
    /**
     * One-based page number sent with every list request.
     */
    var pncount: Int = 1
    /**
     * Time filter: "1" to "4", or "" for all ranges.
     */
    var status:String = ""
    /**
     * Category filter: "1" to "3", or "" for all categories.
     */
    var type: String =""
    /**
     * Raw total from the server; it stays empty until the first successful myProfit response.
     */
    var price: String = ""
    override fun layoutID(): Int {
        return R.layout.activity_my_profitnew
    }

    override fun init() {
        pullProfit.setLoadMoreEnable(true)
        StatusBarUtil.setColor(this, Color.parseColor("#686F78"))
        StatusBarUtil.setLightMode(this)
        rvProfits.layoutManager = LinearLayoutManager(this)
        profitAdapter = ProfitAdapter(this, list)
        rvProfits.adapter = profitAdapter
        pullProfit.setOnPullListeter(
                object :OnRefreshListener{
                    override fun onPullListener() {
                        pncount = 1
                        myProfitList(status, false)
                    }

                    override fun onPushListener() {
                        // The page is raised before the request; a failed load-more lowers it
                        // again so the same page is retried.
                        pncount ++
                        myProfitList(status, true)
                    }
                }
        )
        myProfit()
        myProfitList(status, false)
        linBack.setOnClickListener(this)
        tvMoney.setOnClickListener(this)
        linAll.setOnClickListener(this)
        linProfitCategory.setOnClickListener(this)
    }

    private fun myProfit(){
        HttpManager.getRetrofit().myProfit().compose(MyObservableTransformer()).subscribe(object :
                MyObserver<ResultBean<ProfitBean>>(this) {
            override fun onSuccess(t: ResultBean<ProfitBean>) {
                val d = t.data
                if (t.isSuccess) {
                    // If data or price is null, no message is sent and the label keeps its
                    // previous text.
                    d?.price?.let {
                        price = "$it"
                        mHandler.sendEmptyMessage(0)
                    }
                } else {
                    ToastUtils.showShort("${t.message}")
                }
            }

            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
            }

        })

    }

    /**
     * isLoad selects append versus replace and decides whether a failure rolls back pncount.
     */
    private fun myProfitList(status: String, isLoad: Boolean){
        if (isLoad) {
            list.size
        }
        // The time filter comes from the status argument and the category filter from the field
        // this.type.
        HttpManager.getRetrofit().myProfitList(status, this.type,"$pncount").compose(MyObservableTransformer()).subscribe(object :
                MyObserver<ResultBean<List<ProfitBean>>>(this){
            override fun onSuccess(t: ResultBean<List<ProfitBean>>) {
                val d = t.data
                if (t.isSuccess) {
                    // A refresh or filter change replaces the rows; a load-more (isLoad true)
                    // appends the next page after them.
                    if (!isLoad){
                        list.clear()
                    }
                    // A successful response with null data still clears the rows on a refresh, so
                    // the list shows empty.
                    d?.forEach {
                        list.add(it)
                    }
                    mHandler.sendEmptyMessage(1)
                } else {
                    // Example: pncount goes from 2 to 3 for a load-more, the server rejects it,
                    // and pncount returns to 2; the next push asks for page 3 again.
                    if (isLoad) pncount--
                    ToastUtils.showShort("${t.message}")
                }
                // Both indicators are stopped on every outcome, whichever gesture started the
                // request.
                complete()
            }

            override fun onFaild(msg: String) {
                if (isLoad) pncount--
                ToastUtils.showShort(msg)
                complete()
            }

        })
    }

    /**
     * Ends both the refresh and load-more states; the ?. calls are skipped when the view reference
     * is null.
     */
    internal  fun complete() {
        pullProfit?.onRefreshFinish()
        pullProfit?.onLoadMoreFinish()
    }

    // 0: total profit loaded, 1: profit list loaded
    val mHandler:BaseHandler = object : BaseHandler(this) {
        override fun handleMessage(activity: Activity, msg: Message) {
            when (msg.what){
                0 ->  {
                    // BigDecimal throws on a non-numeric string; price is only stored and this
                    // message sent when the response carries a price. Rounds half up to two
                    // places, e.g. "12.345" shows as "12.35".
                    tvProfitPrice.text = BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
                }
                1 -> {
                    // The total is redrawn here too when one has arrived, so the label is
                    // refreshed together with the list.
                    if (!TextUtils.isEmpty(price)) tvProfitPrice.text =
                            BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
                    profitAdapter?.notifyDataSetChanged()

                }

            }
        }
    }

    /**
     * The total is fetched again each time the screen returns to the foreground, for example after
     * coming back from the wallet screen opened by tvMoney.
     */
    override fun onResume() {
        super.onResume()
        myProfit()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops queued messages so the handler does not update views after the activity is gone.
        mHandler.removeCallbacksAndMessages(null)
    }
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.linBack -> finish()
            R.id.tvMoney -> startActivity(Intent(this, NewMainWalletActivity::class.java))

            R.id.linAll -> {
                CustomPopupWindow.showProfitTime(this, linAll, object : OnCallback<Int> {
                    // Values 1 to 4 set a time range; any other value clears status to "" (all).
                    // The category in type is kept, so both filters combine, and the reload starts
                    // from page 1.
                    override fun callback(t: Int) {
                        status = "$t"
                        when(t){
                            1 -> tvTime.text = "今天"
                            2 -> tvTime.text = "一周内"
                            3 -> tvTime.text = "一个月内"
                            4 -> tvTime.text = "三个月内"
                            else -> {
                                tvTime.text = "全部"
                                status = ""
                            }
                        }
                        pncount = 1
                        myProfitList(status, false)
                    }

                })
            }
            R.id.linProfitCategory -> {
                CustomPopupWindow.showProfitCategory(this, linProfitCategory, object : OnCallback<Int>{
                    // Values 1 to 3 set a category; any other value clears type to "". The time
                    // filter in status is kept and the list reloads from page 1.
                    override fun callback(t: Int) {
                        type = "$t"
                        when(t){
                            1 -> tvRecord.text = "红包收益"
                            2 -> tvRecord.text = "推荐用户收益"
                            3 -> tvRecord.text = "推荐商家收益"
                            else -> {
                                tvRecord.text = "全部收益"
                                type = ""
                            }
                        }
                        pncount = 1
                        myProfitList(status,false)
                    }
                },true)
            }
        }
    }
}
