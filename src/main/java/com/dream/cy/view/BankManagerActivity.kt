/*
 * Lists the user's bank cards with pull-to-refresh and returns the tapped card to the caller.
 * banks() runs on every resume and every pull; on success it refills bankList in place, which the
 * adapter shares, then posts message 0 so mHandler redraws the adapter. A row tap puts the chosen
 * BankBean under "data" in a result intent and finishes, so callers start this screen for a
 * result.
 */
package com.dream.cy.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.BankListAdapter
import com.dream.cy.base.BaseHandler
import com.dream.cy.bean.BankBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnItemClickListener
import kotlinx.android.synthetic.main.activity_bank_manager.*

/**
 * 我的银行卡列表界面
 */
class BankManagerActivity : BaseActivity(), View.OnClickListener {

    var bankListAdapter: BankListAdapter? = null
    // Shared by reference with the adapter, so it is cleared and refilled in place, never
    // reassigned.
    private var bankList: ArrayList<BankBean> = ArrayList()
    // Taken from the "type" extra in init; 0, also the default, makes the result intent name
    // CashActivity, and any other value names CashOutStepOneActivity.
    var type = 0

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.left -> finish()
        }
    }

    /**
     * 创建菜单项
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Item id 2 is the one matched in onOptionsItemSelected to open AddBankActivity.
        menu.add(0, 2, 1, "添加").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    /**
     * 选项菜单点击监听事件
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            2 -> startActivity(Intent(this, AddBankActivity::class.java))
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Set in init; onDestroy clears it only when it still points at this instance, so
         * destroying an older screen cannot wipe a newer one's reference.
         */
        var instence: BankManagerActivity? = null
    }

    override fun init() {
        setToolbar("我的银行卡")
        instence = this
        MyApp.instance.addActivity(this)
        type = intent.getIntExtra("type", 0)
        rvCardList.layoutManager = LinearLayoutManager(this)
        bankListAdapter = BankListAdapter(this, bankList, this)
        rvCardList.adapter = bankListAdapter
        bankListAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {
                val intent = if (type == 0) {
                    Intent(this@BankManagerActivity, CashActivity::class.java)
                } else {
                    Intent(this@BankManagerActivity, CashOutStepOneActivity::class.java)
                }
                val bundle = Bundle()
                bundle.putSerializable("data", bankList[position])
                intent.putExtras(bundle)
                // The intent is never started here; it only carries the selection back through
                // setResult.
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
        pullCardList.setOnRefreshListener {
            banks()
        }
    }

    override fun onResume() {
        super.onResume()
        banks()
    }

    fun banks() {
        HttpManager.retrofit.bankList()
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<List<BankBean>>>(this) {
                    override fun onSuccess(t: ResultBean<List<BankBean>>) {
                        // On a failed result the old list is kept unchanged and only the server
                        // message is shown.
                        if (t.isSuccess) {
                            val data = t.data
                            bankList.clear()
                            data?.forEach {
                                bankList.add(it)
                            }
                            mHandler.sendEmptyMessage(0)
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

    // Called from both callbacks so the refresh indicator stops whatever the response.
    private fun complete() {
        pullCardList?.finishRefresh()
    }

    private val mHandler = object : BaseHandler(this) {
        override fun handleMessage(activity: Activity, msg: Message) {
            when (msg.what) {
                0 -> {
                    bankListAdapter?.notifyDataSetChanged()
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Drops queued redraw messages so none reach the adapter after destruction.
        mHandler.removeCallbacksAndMessages()
        if (instence === this) instence = null
    }

    override fun layoutID() = R.layout.activity_bank_manager
}
