/*
 * One store's job list, opened with the store id in "storeId" (store "招贤", or "更多" on a job
 * detail). It uses JobListActivity's layout without the name search, and pages by offset like it.
 * A row opens JobDetailActivity, whose "更多" closes the open list through getInstence() first.
 */
package com.dream.cy.view

import android.content.Intent
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.R
import com.dream.cy.adapter.SellerJobAdapter
import com.dream.cy.bean.JobBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.custom.OnRefreshListener
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnItemClickListener

import kotlinx.android.synthetic.main.activity_job_list.*

class SellerJobListActivity : BaseActivity() {
    private var storeId = ""
    private val list: ArrayList<JobBean> = ArrayList()
    private var adapter: SellerJobAdapter? = null

    override fun layoutID(): Int {
        return R.layout.activity_job_list
    }

    override fun init() {
        instance = this
        storeId = intent.getStringExtra("storeId") ?: ""
        editJob.visibility = View.GONE
        pullJobs.setLoadMoreEnable(true)
        rvJobList.layoutManager = LinearLayoutManager(this)
        rvJobList.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        adapter = SellerJobAdapter(this, list)
        adapter?.onItemClickListener = object : OnItemClickListener {
            override fun onClick(position: Int) {
                startActivity(Intent(this@SellerJobListActivity, JobDetailActivity::class.java)
                        .putExtra("id", list[position].id.toString()))
            }
        }
        rvJobList.adapter = adapter
        pullJobs.setOnPullListeter(object : OnRefreshListener {
            override fun onPullListener() {
                sellerJobList(false)
            }

            override fun onPushListener() {
                sellerJobList(true)
            }
        })
        linBack.setOnClickListener { finish() }
        sellerJobList(false)
    }

    // A load-more sends the number of jobs already shown as the offset.
    private fun sellerJobList(isLoad: Boolean) {
        HttpManager.retrofit.sellerJobList(storeId, if (isLoad) list.size.toString() else "0")
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<List<JobBean>>>(this) {
                    override fun onSuccess(t: ResultBean<List<JobBean>>) {
                        if (t.isSuccess) {
                            if (!isLoad) list.clear()
                            t.data?.let { list.addAll(it) }
                            adapter?.notifyDataSetChanged()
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

    private fun complete() {
        pullJobs?.onRefreshFinish()
        pullJobs?.onLoadMoreFinish()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (instance == this) instance = null
    }

    companion object {
        private var instance: SellerJobListActivity? = null

        /** The open list, if any; JobDetailActivity finishes it before starting a new one. */
        fun getInstence(): SellerJobListActivity? = instance
    }
}
