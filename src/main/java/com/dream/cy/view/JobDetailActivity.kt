/*
 * Shows the details of one job posting, fetched by the id that the launching intent supplies. init
 * starts the request. A successful reply with data stores the bean and posts message 0 to the
 * handler, and the handler then fills every text view from it. The menu item and tvMore both open
 * the store's job list, and they first finish any live SellerJobListActivity. tvJumpSeller hands
 * the store to MyApp, and onDestroy drops pending handler messages.
 */
package com.dream.cy.view

import android.app.Activity
import android.content.Intent
import android.os.Message
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.base.BaseHandler
import com.dream.cy.bean.JobBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.DateUtils

import kotlinx.android.synthetic.main.activity_job_detail.*

class JobDetailActivity : BaseActivity(), View.OnClickListener {
    // Set from the "id" intent extra in init, before the request that uses it.
    var id: String = ""
    // Stays null until a successful reply arrives, so every read goes through safe calls.
    private var jobBean: JobBean? = null
    private val mHandler = object : BaseHandler(this) {
        override fun handleMessage(activity: Activity, msg: Message) {
            // Message 0 is sent only after jobBean has been assigned, so initData always runs with
            // loaded data.
            if (msg.what == 0) {
                initData()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The item id 2 given here is the value that onOptionsItemSelected matches.
        menu.add(0, 2, 1, "更多").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            2 -> {
                // A live SellerJobListActivity that is not already finishing is closed first, so
                // the new one replaces it instead of stacking on top of it.
                if (SellerJobListActivity.getInstence() != null && !SellerJobListActivity.getInstence()!!.isFinishing) {
                    SellerJobListActivity.getInstence()!!.finish()
                }
                startActivity(Intent(this@JobDetailActivity, SellerJobListActivity::class.java)
                        .putExtra("storeId", jobBean?.storeId.toString()))
            }
        }
        // The result of super is returned even after item 2 has been handled.
        return super.onOptionsItemSelected(item)
    }

    override fun init() {
        setToolbar("求职详情")
        id = intent.getStringExtra("id")
        // This call is asynchronous, so the views stay unfilled until the handler message arrives.
        jobDetail(id)
        tvMore.setOnClickListener(this)
        linBack.setOnClickListener(this)
        tvJumpSeller.setOnClickListener(this)
    }

    override fun layoutID(): Int {
        return R.layout.activity_job_detail
    }

    private fun initData() {
        tvJobName.text = jobBean?.jobName
        // Kotlin templates print a null field as "null". For example, payMin 3000 and payMax 5000
        // show "3000-5000".
        tvJobPrice.text = "${jobBean?.payMin}-${jobBean?.payMax}"
        // A null or empty requirement leaves only the label.
        tvJobRequire.text = "基本要求:${if (TextUtils.isEmpty(jobBean?.require)) "" else jobBean?.require}"
        tvJobPublishTime.text = "发布时间:${DateUtils.toDate(jobBean?.releaseTime?.toLong())}"
        tvJobEndTime.text = "有效日期:${DateUtils.toDate(jobBean?.validTime?.toLong())}"
        tvDescription.text = if (TextUtils.isEmpty(jobBean?.description)) "" else jobBean?.description
        tvJobSellerName.text = "${jobBean?.storeName}(${jobBean?.workAddress})"
        tvJobAddress.text = "工作地址:${jobBean?.detailedAddress}"
        tvJobLine.text = "联系电话:${jobBean?.tel}"
    }

    private fun jobDetail(id: String) {
        HttpManager.retrofit.jobDetail(id).compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<JobBean>>(this) {
                    override fun onSuccess(t: ResultBean<JobBean>) {
                        val data = t.data
                        if (t.isSuccess) {
                            // A successful reply with null data changes nothing and shows no
                            // message.
                            if (data != null) {
                                jobBean = data
                                mHandler?.sendEmptyMessage(0)
                            }
                        } else {
                            ToastUtils.showShort(t.message.toString())
                        }
                    }

                    // Failures are only shown as a toast, and the views keep their layout
                    // defaults.
                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvMore -> {
                if (SellerJobListActivity.getInstence() != null && !SellerJobListActivity.getInstence()!!.isFinishing) {
                    SellerJobListActivity.getInstence()!!.finish()
                }
                startActivity(Intent(this@JobDetailActivity, SellerJobListActivity::class.java)
                        .putExtra("storeId", jobBean?.storeId.toString()))
            }
            R.id.tvJumpSeller -> {
                // Passes the store's first trade and its id to MyApp, which decides which screen
                // opens.
                MyApp.getInstance().intentNewSeller(this@JobDetailActivity, jobBean?.storeFirsttrade, jobBean?.storeId.toString())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending message 0 is removed so that initData cannot run against views after the
        // activity is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null)
        }
    }
}
