/*
 * Shows the user's account balance above a bill list that supports pull-to-refresh and
 * push-to-load-more. Each onResume starts two network requests. myMoney parses the returned
 * balance string into the money field, copies it to the global user bean and sends message 1.
 * myMoneyBillList either replaces the list, starting from offset 0, or appends to it, starting
 * from the current row count, and then sends message 0. mHandler reacts by redrawing the total for
 * message 1 and refreshing the adapter for message 0, and complete stops the pull indicators after
 * every bill response.
 */
package com.dream.cy.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.BillAdapter
import com.dream.cy.base.BaseHandler
import com.dream.cy.bean.MoneyBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.custom.OnRefreshListener
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.AppUtils
import com.jaeger.library.StatusBarUtil
import kotlinx.android.synthetic.main.activity_my_money.*

class MyMoneyActivity : BaseActivity(), View.OnClickListener {


    // The adapter is built with this same instance, so rows are cleared and added in place for the
    // adapter to see the changes.
    var list: ArrayList<MoneyBean> = ArrayList()
    private var billAdapter: BillAdapter? = null

    // Holds the last parsed balance, which the handler's message 1 reads to fill the total.
    private var money: Double? = null

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.linBack -> finish()
            R.id.linMoneyCash -> startActivity(Intent(this@MyMoneyActivity, CashActivity::class.java))
            R.id.tvRecharge -> startActivity(Intent(this@MyMoneyActivity, RechargeActivity::class.java))
        }
    }

    private var moneyBean: MoneyBean? = null

    override fun layoutID(): Int {
        return R.layout.activity_my_money
    }

    override fun init() {
        pullBill.setLoadMoreEnable(true)

        //设置状态栏
        StatusBarUtil.setColor(this, Color.parseColor("#f92c30"))
        StatusBarUtil.setLightMode(this)
        rvBill.layoutManager = LinearLayoutManager(this)
        billAdapter = BillAdapter(this, list)
        rvBill.adapter = billAdapter
        // A pull reloads from offset 0 and replaces the rows; a push appends the next page.
        pullBill.setOnPullListeter(object : OnRefreshListener {
            override fun onPullListener() {
                myMoneyBillList(false)
            }

            override fun onPushListener() {
                myMoneyBillList(true)
            }
        })
        tvRecharge.setOnClickListener(this)
        linBack.setOnClickListener(this)
        linMoneyCash.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so coming back from the cash or recharge screen fetches the
        // balance and the first bill page again.
        myMoney()
        myMoneyBillList(false)
    }

    private fun myMoney() {
        HttpManager.retrofit.myMoney().compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<String>>(this) {

                    override fun onSuccess(t: ResultBean<String>) {
                        val data = t.data
                        if (t.isSuccess && data != null) {
                            money = data.toDouble()
                            MyApp.userBean?.money = money
                            mHandler?.sendEmptyMessage(1)
                        } else {
                            ToastUtils.showShort(t.message.toString())
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    private fun myMoneyBillList(isLoad: Boolean) {
        // The offset is 0 on refresh; on load more it equals the rows already held, so with 20
        // rows loaded the request sends "20".
        var index = 0
        if (isLoad) {
            index = list.size
        }
        HttpManager.retrofit.myMoneyBillList(index.toString())
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<List<MoneyBean>>>(this) {
                    override fun onSuccess(t: ResultBean<List<MoneyBean>>) {
                        val data = t.data
                        // On refresh the list is cleared before success is checked, so a rejected
                        // refresh leaves it empty; message 0 is sent in both branches so the view
                        // matches the list.
                        if (!isLoad) {
                            list.clear()
                        }
                        if (t.isSuccess) {
                            if (data != null) {
                                for (bean in data) {
                                    list.add(bean)
                                }
                            }
                            mHandler?.sendEmptyMessage(0)
                        } else {
                            mHandler?.sendEmptyMessage(0)
                            ToastUtils.showShort(t.message.toString())
                        }
                        // Both onSuccess and onFaild end with complete, so the indicators stop
                        // whatever the outcome.
                        complete()
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                        complete()
                    }
                })
    }

    @SuppressLint("SetTextI18n")
    val mHandler = object : BaseHandler(this@MyMoneyActivity) {
        override fun handleMessage(activity: Activity, msg: Message) {
            when (msg.what) {
                0 -> {
                    billAdapter?.notifyDataSetChanged()
                }
                1 -> {
                    tvTotalMoney.text = AppUtils.forTwo(money).toString()
                }
            }
        }
    }

    // Both indicators are stopped because the callbacks do not record whether a pull or a push
    // started the request.
    fun complete() {
        pullBill?.onRefreshFinish()
        pullBill?.onLoadMoreFinish()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Removes pending messages so that none update views after the activity is destroyed.
        mHandler?.removeCallbacksAndMessages(null)
    }
}
