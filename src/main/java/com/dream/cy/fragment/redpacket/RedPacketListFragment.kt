/*
 * Shows a location-based list of red packets in a pull-to-refresh RecyclerView and lets the user
 * grab one by tapping its row. Each request goes from HttpManager.retrofit through
 * MyObservableTransformer into a MyObserver callback, which refills the shared list, updates the
 * counter texts or shows a dialog. The area code and coordinates are read from MyApp companion
 * state (addcode, latLng), and the list is only requested when addcode is non-empty. The companion
 * object exposes the live fragment instance, set in onViewCreated and cleared in onDestroy, along
 * with the last tapped packet.
 */
package com.dream.cy.fragment.redpacket

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.amap.api.location.AMapLocation
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MyApp.Companion.addcode
import com.dream.cy.MyApp.Companion.latLng
import com.dream.cy.MyApp.Companion.userBean
import com.dream.cy.R
import com.dream.cy.adapter.RedPacketListAdapter
import com.dream.cy.base.BaseHandler
import com.dream.cy.bean.RedPacketBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.custom.CustomDialog
import com.dream.cy.custom.OnRefreshListener
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.ListenerManager
import com.dream.cy.listener.LocationListener
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.ImageLoader
import com.dream.cy.utils.LOG
import com.dream.cy.view.RedPacketNewActivity
import kotlinx.android.synthetic.main.fragment_red_packet_list.*

class RedPacketListFragment : Fragment() ,LocationListener{
    // Required by LocationListener but does nothing; coordinates are read from latLng when each
    // request is built instead.
    override fun locationCall(location: AMapLocation) {
    }
    
    // Packet returned by the last successful grab; it is what the result dialog shows.
    var redPacketBean : RedPacketBean? = null
    private lateinit var redPacketListAdapter:RedPacketListAdapter
    // Latest response holding remaining count, total and amount; robRedpacket hands whatever value
    // is stored at that moment to the dialog.
    var redPacketNumber : RedPacketBean? = null
    
    // No message type is handled: every what value falls into the empty else branch.
    private val mHandler = object : BaseHandler(activity) {

        override fun handleMessage(activity: Activity, msg: Message) {
            when (msg.what) {
                else -> {
                }
            }
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ): View? {
        return inflater.inflate(R.layout.fragment_red_packet_list, container, false)
    }
    
    // The same instance is given to the adapter, so rows change only by mutating this list and
    // calling notifyDataSetChanged.
    private var list = ArrayList<RedPacketBean>()
    // Kept between notice requests, so a later response without timeSet shows the previous value
    // again.
    var noticeStr = ""
    
    override fun onAttach( context: Context ) {
        super.onAttach(context)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        instance = this
        // Registers this fragment with ListenerManager under its class, which is how it receives
        // LocationListener calls.
        ListenerManager.add(this.javaClass, this)
        // Must run after the view exists, because init reaches the layout's views through
        // synthetic properties.
        init()
    }

    private fun init() {
        val manager = LinearLayoutManager(activity)
        // Anchors the content to the bottom, so a short list sits at the lower edge of the
        // RecyclerView.
        manager.stackFromEnd = true
        redpacket_rv.layoutManager = manager
        
        redPacketListAdapter = RedPacketListAdapter(activity!!, true, list)
        redpacket_rv.adapter = redPacketListAdapter
        redPacketListAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {
                // Guards against negative positions, such as -1 for a row that is no longer bound.
                if (position >= 0) {
                    // Stored in the companion before the request, so it reflects the tap even if
                    // the grab then fails.
                    redPacket = list[position]
                    robRedpacket(list[position].id.toString(),list[position].sendType.toString())
                }
            }
        })
        pullRedPacket.setOnPullListeter(object : OnRefreshListener {
            override fun onPullListener() {
                // Without an area code the server query is skipped entirely, so pulling to refresh
                // only finishes the refresh indicator.
                if (addcode != null && addcode != "") {
                    // When latLng is null, both coordinates are sent as the string "null".
                    redpacketList3(latLng?.longitude.toString(), latLng?.latitude.toString(), addcode.toString())
                } else {
                    complete()
                }
            }
            
            override fun onPushListener() {
            
            }
        })
        tvNotice.isSelected = true
        // The notice is fetched once per view creation, not on each visit.
        redpacketNotice()
    }
    
    override fun setUserVisibleHint( isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Runs each time the page becomes visible; redpacketNumber then also runs inside
        // refreshRedPacket, so the counters are requested twice.
        if (isVisibleToUser) {
            Log.e("地址的code2", "" + addcode)
            refreshRedPacket()
            redpacketNumber()
        }
    }
    
    override fun onResume() {
        super.onResume()
        // When no user is signed in, only the avatar falls back to a placeholder; the name text is
        // left as it was.
        if (userBean != null) {
            ImageLoader.loadImg(activity!!, imgUserHead2, userBean?.userPhoto)
            tvUserName2.text = userBean?.name
        } else {
            ImageLoader.loadImg(activity!!, imgUserHead2, R.drawable.no_banner)
        }
    }
    
    companion object {
        /**
         * Set in onViewCreated and cleared in onDestroy so other screens can call into the visible
         * list.
         */
        var instance: RedPacketListFragment? = null
          /**
           * Last packet the user tapped, written before the grab request is sent.
           */
          var redPacket:RedPacketBean? = null
    }
    
    override fun onDestroy() {
        super.onDestroy()
        instance = null
    }
    
    fun refreshRedPacket() {
        // Skips the list without an area code, but the counters are requested regardless.
        if (!TextUtils.isEmpty(addcode)) {
            redpacketList3(latLng?.longitude.toString(), latLng?.latitude.toString(), addcode.toString())
        }
        redpacketNumber()
    }
    
    /**
     * 获取红包列表 3
     * @param longitude 经度
     * @param latitude 纬度
     * @param areacode 区域代码
     * */
    internal fun redpacketList3(longitude: String, latitude: String, areacode: String) {
        Log.e("ramon", "areacode: $areacode")
        HttpManager.retrofit.redpacketList3(longitude, latitude, areacode)
                .compose(MyObservableTransformer())
                .subscribe(object :MyObserver<ResultBean<List<RedPacketBean>>>(null){
                    override fun onSuccess(t: ResultBean<List<RedPacketBean>>) {
                        LOG.E("ramon", "红包列表：" + t)
                        val data = t.data
                        // A failed response or null data leaves the current rows; an empty data
                        // list clears them.
                        if (t.isSuccess() && data != null) {
                            list.clear()
                            for (bean in data) {
                                list.add(bean)
                            }
                            redPacketListAdapter.notifyDataSetChanged()
                        }
                        // Called on every outcome so a pull-to-refresh spinner always stops.
                        complete()
                    }

                    override fun onFaild(msg: String) {
                        complete()
                    }

                })
    }
    
    /**
     * 抢红包
     * @param id 红包id
     */
    private fun robRedpacket(id: String ,sendType: String) {
        // Only the id goes to the server; sendType is forwarded to the dialog alone.
        HttpManager.retrofit.robRedpacket(id)
                .compose(MyObservableTransformer())
                .subscribe(object :MyObserver<ResultBean<RedPacketBean>>(activity){
                    override fun onSuccess(t: ResultBean<RedPacketBean>) {
                        val data=t.data
                        if (t.isSuccess() && data != null) {
                            redPacketBean = data
                            if (addcode != null && addcode != "") {
                                // Reloads the list so the grabbed packet's state is shown again.
                                redpacketList3(latLng?.longitude.toString(), latLng?.latitude.toString(), addcode.toString())
                            }
                            //重新获取剩余次数//剩余金额
                            redpacketNumber()
                            if (redPacketBean != null) {
                                // redpacketNumber was only just started, so the dialog is given
                                // the count already stored in redPacketNumber.
                                CustomDialog.alertRedPacket(activity!!, redPacketBean!!, redPacketNumber ,sendType)!!.show()
                            }
                        } else {
                            ToastUtils.showShort(t.message.toString())
                        }
                    }
                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }
    
    /**
     * 获取当前会员等级剩余抢包次数和红包剩余金额
     * */
    internal fun redpacketNumber() {
        HttpManager.retrofit.redpacketNumber()
                .compose(MyObservableTransformer())
                .subscribe(object :MyObserver<ResultBean<RedPacketBean>>(null){
                    override fun onSuccess(t: ResultBean<RedPacketBean>) {
                        val data = t.data
                        if (t.isSuccess() && data != null) {
                            redPacketNumber = data
                            // The response can arrive after the view is gone, so every synthetic
                            // view is null-checked first.
                            if (tvRedPrice != null && tvRedNumber != null && redPacketNumber != null && tvTotalNumber != null) {
                                // For example, count 3 gives "今日可抢3次".
                                tvRedNumber.text = "今日可抢" + redPacketNumber?.count + "次"
                                tvTotalNumber.text = "当前会员等级剩余总次数" + redPacketNumber?.total + "次"
                                tvRedPrice.text = redPacketNumber?.sum.toString()
                                Log.e("ramon", "金额：" + redPacketNumber?.sum)
                            }
                        }
                        // Runs on every successful callback, even when isSuccess is false or data
                        // is null, so the other screen refreshes its counters too.
                        if (RedPacketNewActivity.instance!=null){
                            RedPacketNewActivity.instance!!.redpacketNumber()
                        }
                    }

                    // Failures are silent and the counters keep their previous text.
                    override fun onFaild(msg: String) {
                    }

                })
    }
    
    /**
     * 红包列表顶部通知
     * */
    private fun redpacketNotice() {
        HttpManager.retrofit.redpacketNotice()
                .compose(MyObservableTransformer())
                .subscribe(object :MyObserver<ResultBean<List<RedPacketBean>>>(null){
                    override fun onSuccess(t: ResultBean<List<RedPacketBean>>) {
                        val data=t.data
                        if (t.isSuccess()) {
                            // Only the first notice item's timeSet is used.
                            if (data != null && data.isNotEmpty() && data[0].timeSet != null) {
                                noticeStr = data[0].timeSet!!
                            }
                            if (!TextUtils.isEmpty(noticeStr)) {
                                // Slashes become spaces, so "10:00/20:00" shows as "10:00 20:00".
                                noticeStr = noticeStr.replace("/", " ")
                                if (tvNotice != null) {
                                    tvNotice.text = "整点大红包，今日$noticeStr "
                                }
                            } else {
                                // As in the branch above, tvNotice is null-checked here.
                                if (tvNotice != null) {
                                    tvNotice.text = ""
                                }
                            }
                        }
                    }

                    // A failed request leaves the notice text as it was.
                    override fun onFaild(msg: String) {

                    }
                })
    }
    
    private fun complete() {
        // The view may already be destroyed when a response arrives, so the layout is
        // null-checked.
        if (pullRedPacket != null) {
            val refresh = pullRedPacket?.isRefresh
            // Finishes the refresh only while one is running, so calling this outside a pull does
            // nothing.
            if (refresh!!) {
                pullRedPacket?.onRefreshFinish()
            }
        }
    }
}
