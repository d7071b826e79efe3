/*
 * Shows who received one red packet, identified by the "id" extra, by loading repacketRecord into
 * a RecyclerView. Each successful response replaces redList entirely, then posts message 0 so the
 * handler notifies the adapter, which holds the same list instance. A pull refresh reloads the
 * same id, and a push does nothing because this list has no paging. tvJumpMoney opens the wallet
 * screen.
 */
package com.dream.cy.view

import android.app.Activity
import android.content.Intent
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.R
import com.dream.cy.adapter.RedPacketPeopleAdapter
import com.dream.cy.base.BaseHandler
import com.dream.cy.bean.MoneyBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.custom.OnRefreshListener
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import kotlinx.android.synthetic.main.activity_red_packet_detail.*

/**
 * 红包详情页面
 */
class RedPacketDetailActivity : BaseActivity(), View.OnClickListener {
    private var redPacketPeopleAdapter: RedPacketPeopleAdapter? = null
    private var redList = ArrayList<MoneyBean>()
    // Message 0 is the only message handled; it redraws the list after redList has been refilled.
    private val mHandler = object : BaseHandler(this@RedPacketDetailActivity) {
        override fun handleMessage(activity: Activity, msg: Message) {
            when (msg.what) {
                0 -> {
                    redPacketPeopleAdapter?.notifyDataSetChanged()
                }
            }
        }
    }
    var redID = ""
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.linBack -> {
                finish()
            }
            R.id.tvJumpMoney -> {
                startActivity(Intent(this, NewMainWalletActivity::class.java))
            }


        }
    }

    override fun init() {
        // Every later request reuses this id, including each pull refresh.
        redID = intent.getStringExtra("id")
        rvReds.layoutManager = LinearLayoutManager(this)
        redPacketPeopleAdapter = RedPacketPeopleAdapter(this, redList, false)
        rvReds.adapter = redPacketPeopleAdapter
        redpacketList(redID)
        pullReds.setOnPullListeter(object : OnRefreshListener {
            override fun onPullListener() {
                redpacketList(redID)
            }

            // Left empty on purpose, because the whole list arrives in one response.
            override fun onPushListener() {
            }
        })
        linBack.setOnClickListener(this)
        tvJumpMoney.setOnClickListener(this)
    }

    override fun layoutID(): Int = R.layout.activity_red_packet_detail
    private fun redpacketList(s: String) {
        HttpManager.retrofit.repacketRecord(s).compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<List<MoneyBean>>>(this) {
                override fun onSuccess(t: ResultBean<List<MoneyBean>>) {
                    val listAll = t.data
                    // An empty but non-null list still clears the display. A failure or null data
                    // shows the server message and keeps the rows already shown.
                    if (t.isSuccess && listAll != null) {
                        redList.clear()
                        for (i in listAll) {
                            redList.add(i)
                        }
                        mHandler?.sendEmptyMessage(0)
                    } else {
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

    // Only the refresh indicator is stopped here, since this screen never starts a load-more.
    private fun complete() {
        pullReds?.onRefreshFinish()
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler?.removeCallbacksAndMessages(null)
    }
}
