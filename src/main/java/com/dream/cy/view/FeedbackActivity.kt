/*
 * Shows a message thread with the server, either general feedback or a conversation with one
 * store, and lets the user send new messages. init reads storeId from the intent, mirrors it into
 * MyApp.contactcode, picks the title, sets up a list anchored to the bottom and loads the thread.
 * Pull-to-refresh and RefreshFinish reload it as well. Loaded items go into list, which the
 * adapter shares, and the adapter is told to redraw through mHandler message 0. Sending posts the
 * text with storeId, then reloads the thread and clears the input on success.
 */
package com.dream.cy.view

import android.app.Activity
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.FeedbackAdapter
import com.dream.cy.base.BaseHandler
import com.dream.cy.bean.FeedbackBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.custom.OnRefreshListener
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity : BaseActivity(), View.OnClickListener {
    companion object {
        /**
         * Set in init so other code can reach this activity.
         */
        var instance: FeedbackActivity? = null
    }

    private var feedbackAdapter: FeedbackAdapter? = null
    // "0" selects general feedback, and that choice also sets the title.
    private var storeId = "0"
    override fun layoutID(): Int {
        return R.layout.activity_feedback
    }

    override fun onClick(p0: View?) {

        when (p0?.id) {
            R.id.tvSend -> {
                // The text is trimmed, so a whitespace-only message counts as empty and is
                // rejected.
                var content = editContent.text.toString().trim()
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort("请填写反馈内容")
                    return
                }
                var map: MutableMap<String, String> = HashMap()
                // The message text is sent under the key "contact".
                map["contact"] = content
                map["storeId"] = storeId
                feedback(map)
            }

        }

    }

    override fun init() {
        instance = this

        storeId = intent.getStringExtra("storeId")
        // Stored in MyApp.contactcode so that RefreshFinish can read back the store to reload.
        MyApp.contactcode = storeId

        if (storeId == "0") {
            setToolbar("反馈意见")
        } else {
            setToolbar("联系商家")
        }

        var linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.stackFromEnd = true//设置列表从底部开始排列
        rvFeedback.layoutManager = linearLayoutManager
        // The adapter holds this same list instance, so clearing or adding to it and then
        // notifying updates the view. list is a property initialised during construction.
        feedbackAdapter = FeedbackAdapter(this, list)
        rvFeedback.adapter = feedbackAdapter

        pullFeedback.setOnPullListeter(object : OnRefreshListener {
            // Loading more does nothing; every load in this class passes isLoad = false.
            override fun onPushListener() {

            }

            override fun onPullListener() {
                feedbackMsgList(false)
            }

        })

        feedbackMsgList(false)

        tvSend.setOnClickListener(this)

    }

    // Re-reads storeId from MyApp.contactcode, then reloads the thread from the start.
    fun RefreshFinish() {
        storeId = MyApp.contactcode
        feedbackMsgList(false)
    }

    private var list = ArrayList<FeedbackBean>()


    private fun feedbackMsgList(isLoad: Boolean) {
        // The offset is the current list size when appending (20 items gives "20") and 0 when
        // reloading.
        var size = if (isLoad) list.size else 0
        HttpManager.getRetrofit().feedbackMSGList(size.toString(), storeId)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<List<FeedbackBean>>>(this) {
                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                        complete()
                    }

                    override fun onSuccess(t: ResultBean<List<FeedbackBean>>) {
                        if (t.isSuccess) {
                            var data = t.data
                            // A reload replaces the items, while an append keeps them. If data is
                            // null after a reload, the list ends up empty.
                            if (!isLoad) list.clear()
                            if (data != null) for (temp in data) {
                                list.add(temp)
                            }
                            // The adapter refresh is posted through mHandler rather than called
                            // directly.
                            mHandler.sendEmptyMessage(0)
                        } else {
                            ToastUtils.showShort(t.message.toString())
                        }
                        complete()
                    }
                })
    }

    // Stops both the refresh and the load-more indicators. Both are called on success and on
    // failure.
    fun complete() {
        if (pullFeedback != null)
            pullFeedback.onRefreshFinish()
        if (pullFeedback != null)
            pullFeedback.onLoadMoreFinish()
    }

    val mHandler = object : BaseHandler(this) {
        override fun handleMessage(activity: Activity, msg: Message) {

            when (msg.what) {
                0 -> {
                    feedbackAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    private fun feedback(map: Map<String, String>) {
        HttpManager.getRetrofit().feedback(map)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<String>>(this) {
                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }

                    override fun onSuccess(t: ResultBean<String>) {
                        if (t.isSuccess) {
                            // Reloads the whole thread so the sent message appears, then empties
                            // the input.
                            feedbackMsgList(false)
                            editContent.setText("")
                        } else {
                            ToastUtils.showShort(t.message.toString())
                        }
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending adapter-refresh messages so none run after the activity is gone.
        mHandler?.removeCallbacksAndMessages(null)
        if (instance === this) instance = null
    }
}
