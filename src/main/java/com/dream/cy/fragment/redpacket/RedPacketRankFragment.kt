/*
 * Shows a ranking of red-packet stores: it fetches the list over HTTP, copies it into rankList
 * (shared with the adapter), fills a header with the first entry and refreshes the rows.
 * onViewCreated records the fragment in the companion instence and calls init, which wires the
 * RecyclerView, item clicks and pull-to-refresh, then makes the first request. onDestroy clears
 * instence. Both the success and failure callbacks end with complete(), which stops the refresh
 * animation. The handler repeats the header fill and adapter refresh when it receives message 0.
 */
package com.dream.cy.fragment.redpacket

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.RedPacketRankAdapter
import com.dream.cy.base.BaseHandler
import com.dream.cy.bean.RedPacketBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.custom.OnRefreshListener
import com.dream.cy.custom.PullToRefresh
import com.dream.cy.fragment.requireView
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.ImageLoader
import com.dream.cy.utils.LOG
import com.makeramen.roundedimageview.RoundedImageView

class RedPacketRankFragment : Fragment() {

    /**
     * Assigned in init, so reading it before onViewCreated throws.
     */
    private lateinit var redPacketRankAdapter: RedPacketRankAdapter
    private
    /**
     * The adapter holds this same list object, so refreshes mutate it in place rather than
     * replacing it; that is why notifyDataSetChanged alone shows new rows.
     */
    var rankList = ArrayList<RedPacketBean>()

    @SuppressLint("HandlerLeak")
    private val mHandler: BaseHandler = object : BaseHandler(activity) {
        override fun handleMessage(activity: Activity, msg: Message) {
            when (msg.what) {
                0 -> {
                    // With an empty list the header keeps whatever it showed before.
                    if (!rankList.isEmpty()) {
                        ImageLoader.loadImg(activity, requireView().findViewById<RoundedImageView>(R.id.imgFirstHead), rankList[0].storePicture)
                        requireView().findViewById<TextView>(R.id.tvFirstName)?.text = rankList[0].storeName.toString()
                        requireView().findViewById<TextView>(R.id.tvFirstNumber)?.text = rankList[0].countNum.toString()
                        requireView().findViewById<RoundedImageView>(R.id.imgFirstHead).setOnClickListener(object :View.OnClickListener{
                            override fun onClick(p0: View?) {
                                // rankList[0] is read when the click happens, so the header opens
                                // the current first-ranked store, not the one from when the
                                // listener was set.
                                MyApp.getInstance().intentNewSeller(activity, rankList[0].storeFirsttrade, rankList[0].storeid.toString())
                            }

                        })
                    }
                    redPacketRankAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_red_packet_rank, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set here and cleared in onDestroy, so instence is non-null only from view creation until
        // destruction.
        instence = this
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        instence = null
    }

    private fun init() {
        requireView().findViewById<RecyclerView>(R.id.rvRedPacketRank)?.layoutManager = LinearLayoutManager(activity)
        // activity!! holds here because init is only called from onViewCreated, while the fragment
        // is attached.
        redPacketRankAdapter = RedPacketRankAdapter(activity!!, rankList)
        requireView().findViewById<RecyclerView>(R.id.rvRedPacketRank).adapter = redPacketRankAdapter
        redPacketRankAdapter?.setOnItemClickListener(object : OnItemClickListener{
            override fun onClick(position: Int) {
                // position indexes rankList directly, so adapter rows must stay in rankList order.
                MyApp.getInstance().intentNewSeller(activity!!, rankList[position].storeFirsttrade, rankList[position].storeid.toString())
            }

        })
        requireView().findViewById<PullToRefresh>(R.id.pullRedPacketRank).setOnPullListeter(object : OnRefreshListener{
            override fun onPullListener() {
                // Pulling requests the ranking again; the request ends the refresh animation.
                redpacketRankList()
            }

            // Pushing up does nothing; every request reloads the whole list.
            override fun onPushListener() {

            }

        })
        // Initial load once the list, its clicks and the refresh listener are wired.
        redpacketRankList()
    }

    companion object {
        var instence: RedPacketRankFragment? = null
    }

    fun redpacketRankList(){
        HttpManager.retrofit.redpacketRankList().compose(MyObservableTransformer()).subscribe(object : MyObserver<ResultBean<List<RedPacketBean>>>(null){
            override fun onSuccess(t: ResultBean<List<RedPacketBean>>) {
                val rankLists = t.data
                LOG.E("红包排行",t)
                // Needs both the success flag and non-null data; otherwise the server message is
                // toasted and the old list is kept.
                if (t.isSuccess && rankLists != null){
                    // Clearing before copying keeps repeated refreshes from stacking entries: a
                    // 10-entry response stays 10 rows after any number of pulls.
                    rankList.clear()
                    for (rank in rankLists){
                        rankList.add(rank)
                    }
                    if (!rankList.isEmpty()) {
                        // The header text, image and click listener are set only while the view
                        // exists.
                        if (activity != null && view != null) {
                            ImageLoader.loadImg(activity!!, requireView().findViewById<RoundedImageView>(R.id.imgFirstHead), rankList[0].storePicture)
                            requireView().findViewById<TextView>(R.id.tvFirstName)?.text = rankList[0].storeName.toString()
                            requireView().findViewById<TextView>(R.id.tvFirstNumber)?.text = rankList[0].countNum.toString()
                        }
                        // Through view?. the listener is skipped silently when the view is gone,
                        // instead of throwing like requireView().
                        view?.findViewById<RoundedImageView>(R.id.imgFirstHead)?.setOnClickListener(object :View.OnClickListener{
                            override fun onClick(p0: View?) {
                                MyApp.getInstance().intentNewSeller(activity!!, rankList[0].storeFirsttrade, rankList[0].storeid.toString())
                            }

                        })
                    }
                    // Runs even when the new list is empty, so old rows disappear after the server
                    // returns no entries.
                    redPacketRankAdapter?.notifyDataSetChanged()
                }else{
                    ToastUtils.showShort(t.message.toString())
                }
                // Runs after either branch, so a rejected response also ends the refresh
                // animation.
                complete()
            }

            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
                complete()
            }

        })
    }

    fun complete(){
        // Does nothing if the fragment has no view.
        view?.findViewById<PullToRefresh>(R.id.pullRedPacketRank)?.onRefreshFinish()
    }
}
