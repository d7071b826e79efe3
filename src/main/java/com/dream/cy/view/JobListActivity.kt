/*
 * Lists job postings with a name search and paging. A pull refresh, a search action or any text
 * change requests the first page with the trimmed text. A push requests the next page, starting
 * from the current list size. Each reply updates the one list shared with the adapter, and message
 * 0 to the handler then calls notifyDataSetChanged. complete() ends both the refresh and the
 * load-more state after every reply, including failures and discarded ones. Tapping a row opens
 * JobDetailActivity with that job's id.
 */
package com.dream.cy.view

import android.app.Activity
import android.content.Intent
import android.os.Message
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.R
import com.dream.cy.adapter.JobListAdapter
import com.dream.cy.base.BaseHandler
import com.dream.cy.bean.JobBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.custom.OnRefreshListener
import com.dream.cy.custom.PullToRefresh
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnItemClickListener

import kotlinx.android.synthetic.main.activity_job_list.*

import java.util.HashMap

class JobListActivity : BaseActivity(), View.OnClickListener {
    /**
     * This same instance is handed to the adapter, so it is changed in place and never reassigned.
     */
    private var list: ArrayList<JobBean> = ArrayList()
    private var jobListAdapter: JobListAdapter? = null
    private val mHandler = object : BaseHandler(this) {
        override fun handleMessage(activity: Activity, msg: Message) {
            // Message 0 means the list has changed and the adapter must redraw.
            if (msg.what == 0) {
                if (jobListAdapter != null) {
                    jobListAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.linBack -> {
                finish()
            }
        }
    }

    override fun init() {
        // Allows the push gesture to reach onPushListener.
        pullJobs.setLoadMoreEnable(true)
        rvJobList.layoutManager = LinearLayoutManager(this@JobListActivity)
        rvJobList.addItemDecoration(DividerItemDecoration(this@JobListActivity, DividerItemDecoration.VERTICAL))
        jobListAdapter = JobListAdapter(this@JobListActivity, list)
        rvJobList.adapter = jobListAdapter
        jobListAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {
                // The position indexes list directly, which relies on the list and the adapter
                // holding the same items.
                startActivity(Intent(this@JobListActivity, JobDetailActivity::class.java)
                        .putExtra("id", list[position].id.toString()))
            }
        })
        pullJobs.setOnPullListeter(object : OnRefreshListener {
            override fun onPullListener() {
                // A pull refresh reloads the first page with the current search text.
                jobList(false, editJob.text.toString().trim())
            }

            override fun onPushListener() {
                // A push appends the next page for the same search text.
                jobList(true, editJob.text.toString().trim())
            }
        })

        // Initial load with no filter. Its reply is applied only while the field is still blank.
        jobList(false, "")
        // Returning false lets the editor's default handling of the action continue.
        editJob.setOnEditorActionListener { p0, p1, _ ->
            if (p1 == EditorInfo.IME_ACTION_SEARCH) {
                jobList(false, p0.text.toString().trim())
            }
            false
        }
        editJob.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Every keystroke issues a new first-page request. Responses can arrive out of order,
            // so a reply for a query that no longer matches the text is ignored.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                jobList(false, s.toString().trim())
            }

        })
        linBack.setOnClickListener(this@JobListActivity)
    }

    override fun layoutID(): Int {
        return R.layout.activity_job_list
    }

    /**
     * isload true appends a page, and false replaces the list.
     */
    private fun jobList(isload: Boolean, name: String) {
        var map = HashMap<String, String>()
        // When loading more, the offset is the number of items already shown
        map.put("pn", if (isload) list.size.toString() else 0.toString())
        // A blank query sends only "pn", with no "name" entry.
        if (!TextUtils.isEmpty(name)) {
            map.put("name", name)
        }
        HttpManager.retrofit.jobList(map).compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<List<JobBean>>>(null) {
                    override fun onSuccess(t: ResultBean<List<JobBean>>) {
                        // Example: typing "co" and then "cook" sends two requests. If the "co"
                        // reply arrives after the text reads "cook", it is dropped without
                        // touching the list, but complete() still stops the spinner.
                        if (name != editJob.text.toString().trim()) {
                            complete()
                            return
                        }
                        val data = t.data
                        if (!isload) {
                            // The list is cleared before the success check. A failed first-page
                            // reply therefore empties the list, and the notify below shows it
                            // empty.
                            list.clear()
                        }
                        if (t.isSuccess) {
                            if (data != null) {
                                for (value in data) {
                                    list.add(value)
                                }
                            }
                            // Notifies even when data is null, so that a cleared list is redrawn.
                            mHandler?.sendEmptyMessage(0)
                        } else {
                            mHandler?.sendEmptyMessage(0)
                            ToastUtils.showShort(t.message.toString())
                        }
                        complete()
                    }

                    override fun onFaild(msg: String) {
                        // On a transport failure the list is left as it was.
                        ToastUtils.showShort(msg)
                        complete()
                    }
                })
    }

    private fun complete() {
        // Both states are ended because nothing records which gesture started the request.
        pullJobs?.onRefreshFinish()
        pullJobs?.onLoadMoreFinish()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mHandler != null) {
            // Drops any pending redraw so the adapter is not notified after the activity is
            // destroyed.
            mHandler?.removeCallbacksAndMessages()
        }
    }
}
