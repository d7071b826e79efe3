/*
 * One message tab of MessageActivity: the messages of one type ("1" order notifications, "2"
 * system notifications) from messageList, paged by offset like the order lists. A pull reloads
 * from offset 0; a push appends the next page.
 */
package com.dream.cy.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.R
import com.dream.cy.adapter.MessageAdapter
import com.dream.cy.bean.MessageBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.custom.OnRefreshListener
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver

import kotlinx.android.synthetic.main.fragment_message.view.*

class MessageFragment : Fragment() {
    // Starts as "1" and is replaced in onCreateView by the "type" argument that newInstance
    // stores, so the default only holds when the fragment was built without arguments.
    private var type = "1"
    // The same list instance is handed to the adapter, so rows change only by mutating it in place
    // and then calling notifyDataSetChanged; its size also serves as the offset of the next page.
    private val list = ArrayList<MessageBean>()
    private var adapter: MessageAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Read before onViewCreated makes its first request, so that request already carries the
        // right message type.
        type = arguments?.getString(ARG_TYPE) ?: type
        return inflater.inflate(R.layout.fragment_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.rvMsg.layoutManager = LinearLayoutManager(activity)
        adapter = MessageAdapter(view.context, list)
        view.rvMsg.adapter = adapter
        view.pullMsg.setLoadMoreEnable(true)
        view.pullMsg.setOnPullListeter(object : OnRefreshListener {
            override fun onPullListener() {
                messageList(false)
            }

            override fun onPushListener() {
                messageList(true)
            }
        })
        // The first load goes through the pull path, sending offset "0" and clearing the still
        // empty list.
        messageList(false)
    }

    private fun messageList(isLoad: Boolean) {
        // A push sends the number of rows already held as the offset: with 20 messages shown it
        // asks from "20". A pull always asks from "0".
        HttpManager.retrofit.messageList(type, if (isLoad) list.size.toString() else "0")
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<List<MessageBean>>>(null) {
                    override fun onSuccess(t: ResultBean<List<MessageBean>>) {
                        if (t.isSuccess) {
                            // Only a reload clears, and only after a successful reply, so a failed
                            // pull keeps the old rows on screen.
                            if (!isLoad) list.clear()
                            t.data?.let { list.addAll(it) }
                            adapter?.notifyDataSetChanged()
                        } else {
                            ToastUtils.showShort(t.message.toString())
                        }
                        // Called on success, on an unsuccessful result and in onFaild alike, so
                        // the pull view never stays stuck in its loading state.
                        complete()
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                        complete()
                    }
                })
    }

    private fun complete() {
        // Both finish calls run whichever gesture started the request; the safe calls skip them
        // when the fragment's view is already gone by the time the reply arrives.
        view?.pullMsg?.onRefreshFinish()
        view?.pullMsg?.onLoadMoreFinish()
    }

    companion object {
        private const val ARG_TYPE = "type"

        @JvmStatic
        fun newInstance(type: String) = MessageFragment().apply {
            arguments = Bundle().apply { putString(ARG_TYPE, type) }
        }
    }
}
