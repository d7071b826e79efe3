/*
 * Shows the user's group-buy orders in a paged list with two tabs, pull-to-refresh and load-more.
 * Tab clicks and pull gestures change the shared type, page, isRefresh and isLoadMore fields, then
 * call getCollage. getCollage requests ten rows for that page and merges them into mList. It then
 * calls initCollage, which sizes the adapter, and complete, which stops whichever pull indicator
 * started the request. Each bound row picks its status text, button label and click target from
 * the item's payState and end time, and starts a countdown to the end time.
 */
package com.dream.cy.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.R
import com.dream.cy.adapter.BaseRecycleAdapter
import com.dream.cy.base.MyBaseActivity
import com.dream.cy.bean.MineCollageEntity
import com.dream.cy.bean.ResultBean
import com.dream.cy.enums.CollagePayStatusMap
import com.dream.cy.http.HttpManager
import com.dream.cy.http.HttpUrls
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.ImageLoader
import com.dream.cy.utils.LOG
import com.dream.cy.utils.TimeReaderUtils
import com.valtevio.utilslib.weight.RCImageView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_mine_collage.*

class MineCollageActivity : MyBaseActivity() {
    override fun setContextView() {
        setView(R.layout.activity_mine_collage)
    }

    override fun initView(view: View) {
        setTitle("我的拼团")
        setBack()
        setType()
        // Refresh and load-more pass null to getCollage, while tab clicks and the first load pass
        // the activity to MyObserver.
        pull?.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(p0: RefreshLayout) {
                isRefresh = true
                // Resetting to page 1 makes onSuccess clear mList before adding, so refreshed rows
                // replace the old ones.
                page = 1
                getCollage(null)
            }
        })
        pull?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(p0: RefreshLayout) {
                isLoadMore = true
                // The page moves forward before the request; if the request fails, onSuccess or
                // onFaild moves it back.
                page++
                getCollage(null)
            }
        })
        llMineCollage.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // Switching tabs resets paging but sets neither flag, so complete() stops no
                // indicator for this request.
                type = 0
                page = 1
                setType()
                getCollage(this@MineCollageActivity)
            }
        })
        llCollageIn.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                type = 1
                page = 1
                setType()
                getCollage(this@MineCollageActivity)
            }
        })
        getCollage(this)
    }

    // Marks the selected tab: lineMine is visible when type is 0, and lineIn is visible for any
    // other value.
    fun setType(){
        if (type == 0){
            tvCollageMine.setTextColor(Color.parseColor("#333333"))
            lineMine.visibility = View.VISIBLE
            tvCollageMine.setTextColor(Color.parseColor("#666666"))
            lineIn.visibility = View.INVISIBLE
        }else{
            tvCollageMine.setTextColor(Color.parseColor("#666666"))
            lineMine.visibility = View.INVISIBLE
            tvCollageMine.setTextColor(Color.parseColor("#333333"))
            lineIn.visibility = View.VISIBLE
        }
    }

    // 0 after a click on llMineCollage, 1 after llCollageIn; sent as the first argument of
    // mineCollage.
    private var type = 0
    // Backing list for the adapter. It is cleared only when a page-1 response succeeds and grows
    // with each later page.
    private var mList: ArrayList<MineCollageEntity> = arrayListOf()
    private fun getCollage(activity: Activity?) {
        // Page size is fixed at 10; the page number comes from the shared field at the moment of
        // the call.
        HttpManager.retrofit.mineCollage(type,10,page).compose(MyObservableTransformer<ResultBean<ArrayList<MineCollageEntity>>>()).subscribe(object : MyObserver<ResultBean<ArrayList<MineCollageEntity>>>(activity) {
            override fun onSuccess(data: ResultBean<ArrayList<MineCollageEntity>>) {
                LOG.E("我的拼团",data)
                // Rows are added only when the response reports success and carries a non-null
                // list; an empty list still clears on page 1.
                if (data?.isSuccess == true && data?.data != null){
                    if (page == 1){
                        mList.clear()
                    }
                    mList.addAll(data?.data!!)
                }else{
                    ToastUtils.showShort(data?.message)
                    // Rolls back a failed load-more. Example: page goes 2→3, the response fails,
                    // page returns to 2, and the next load-more asks for 3 again.
                    if (isLoadMore) page--
                }
                // Runs on both branches, so the adapter size is updated even when nothing was
                // added.
                initCollage()
                complete()
            }

            // Network-level failures leave mList and the adapter untouched and only undo the page
            // step and stop the indicator.
            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
                if (isLoadMore) page--
                complete()
            }

        })
    }

    // Builds the adapter and layout manager on the first call only; later calls just pass the new
    // list size.
    private fun initCollage() {
        // Runs before each size update, ahead of bindData starting fresh countdowns for the
        // visible rows.
        TimeReaderUtils.resetAll(this)
        if (callageAdapter == null) {
            // Vertical scrolling is turned off, so the RecyclerView never scrolls by itself.
            mineCollageRecycle.layoutManager = object :LinearLayoutManager(getActivity()!!){
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            callageAdapter = BaseRecycleAdapter<CallageVH>(getActivity()!!)
            callageAdapter?.setCallBack(object : BaseRecycleAdapter.AdapterCallBack<CallageVH> {
                override fun bindVh(parent: ViewGroup?): CallageVH {
                    val view = LayoutInflater.from(getActivity()!!).inflate(R.layout.item_layout_collage, parent, false)
                    return CallageVH(view)
                }

                override fun bindData(vh: CallageVH?, position: Int) {
                    // Strike-through is added to the existing paint flags.
                    vh?.tvOldPrice?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
                    // Holders are reused, so visibility is reset on every bind before the end-time
                    // branch may hide tvStatus again.
                    vh?.tvStatus?.visibility = View.VISIBLE
                    vh?.tvStock?.visibility = View.GONE
                    var item = mList.get(position)
                    ImageLoader.loadImg(getActivity()!!, vh?.ivHead, item.mainImg)
                    vh?.tvGoodsName?.text = item.itemName
                    vh?.tvOldPrice?.text = "原价"+ HttpUrls.RMB + item.originalPrice
                    vh?.tvNowPrice?.text = HttpUrls.RMB + item.sumPrice + "+" + item.sumVoucher

                    // Status source: payState 2 with isSuccesses 2 uses the delivery state,
                    // payState 2 with any other isSuccesses uses getSucces, and any other payState
                    // uses getStatus. For an orderType outside 1–3 the text is not set here.
                    if (item.payState == 2){
                        if (item.isSuccesses ==2 ){
                            when(item.orderType){
                                1 -> vh?.tvStatus?.text = CollagePayStatusMap.getdeliverGoodsState(item.deliverGoodsState).toString()
                                2 -> vh?.tvStatus?.text = CollagePayStatusMap.getdeliverGoodsState(item.deliverGoodsState).toString()
                                3 -> vh?.tvStatus?.text = CollagePayStatusMap.getdeliverGoodsState(item.deliverGoodsState).toString()
                            }
                        }else{
                            vh?.tvStatus?.text = CollagePayStatusMap.getSucces(item.isSuccesses).toString()
                        }
                    }else{
                        vh?.tvStatus?.text = CollagePayStatusMap.getStatus(item.payState).toString()
                    }
                    // A negative remaining time means the activity has ended. Example: an end time
                    // 5,000 ms before now gives -5,000, so this branch is taken.
                    if (item.activitiesEndTime - System.currentTimeMillis() < 0){
                        vh?.llTime?.visibility = View.GONE
                        vh?.tvStatus?.visibility = View.GONE
                        vh?.tvTips?.text = "活动已结束"
                        vh?.btInto?.text = CollagePayStatusMap.getStatus(item.payState).toString()

                        vh?.btInto?.setOnClickListener(object :View.OnClickListener{
                            override fun onClick(p0: View?) {
                                // Ended rows always open EndCollageInfoActivity with the row's own
                                // id and isNewRetail fixed at 1, whatever payState is.
                                getActivity()!!.startActivity(Intent(getActivity()!!, EndCollageInfoActivity::class.java).putExtra("goodsId",item?.id.toString()).putExtra("isNewRetail",1))

                            }
                        })
                    }else{
                        vh?.llTime?.visibility = View.VISIBLE
                        vh?.tvStatus?.visibility = View.VISIBLE
                        vh?.tvTips?.text = "距离活动结束："
                        // A payState outside 1–4 leaves the button's previous label, and its click
                        // does nothing.
                        when(item.payState){
                            1 -> vh?.btInto?.text = "去支付"
                            2 -> vh?.btInto?.text = "立即进入"
                            3 -> vh?.btInto?.text = "重新发起"
                            4 -> vh?.btInto?.text = "重新发起"
                        }
                        vh?.btInto?.setOnClickListener(object :View.OnClickListener{
                            override fun onClick(p0: View?) {
                                when(item.payState){
                                        //1 :待支付，2 ：成功，3：失败4:拼单失败重新发起拼团
                                    1 ->getActivity()!!.startActivity(Intent(getActivity()!!, CollageOrderDetailsActivity::class.java).putExtra("orderId",item?.id.toString()))
                                    2 ->getActivity()!!.startActivity(Intent(getActivity()!!, CollageOrderDetailsActivity::class.java).putExtra("orderId",item?.id.toString()))

                                    3 ->getActivity()!!.startActivity(Intent(getActivity()!!, CollageDetailsActivity::class.java).putExtra("goodsId", item?.collaborationActivitiesId.toString()).putExtra("isNewRetail",item.isNewRetail))
                                    4 ->getActivity()!!.startActivity(Intent(getActivity()!!, CollageDetailsActivity::class.java).putExtra("goodsId", item?.collaborationActivitiesId.toString()).putExtra("isNewRetail",item.isNewRetail))
                                }

                            }
                        })

                    }

                    // A new countdown starts on every bind with the remaining milliseconds.
                    // Example: an end time 90,000 ms ahead passes 90,000, and each tick writes its
                    // day, hour, minute and second strings into this holder.
                    TimeReaderUtils(this@MineCollageActivity, item.activitiesEndTime - System.currentTimeMillis()).start(object : TimeReaderUtils.CountDownCallBack {
                        override fun timeBack(day: String?, hours: String?, minus: String?, sec: String?) {
                            vh?.tvDays?.text = day
                            vh?.tvHours?.text = hours
                            vh?.tvMinutes?.text = minus
                            vh?.tvSecs?.text = sec

                        }

                        // Nothing happens at the end of the countdown; the row switches to its
                        // ended layout only when it is bound again.
                        override fun timeFinish() {
                        }
                    })


                }

                // Row clicks follow the same routing as the button: ended rows go to
                // EndCollageInfoActivity, and live rows are routed by payState.
                override fun onItemClickListener(position: Int) {
                    var item = mList.get(position)
                    if (item.activitiesEndTime - System.currentTimeMillis() < 0){
                        Log.e("devtag","onclick ------------------------------------")
                        getActivity()!!.startActivity(Intent(getActivity()!!, EndCollageInfoActivity::class.java).putExtra("goodsId",item?.id.toString()).putExtra("isNewRetail",1))

                    }else{
                        when(item.payState){
                            1 ->getActivity()!!.startActivity(Intent(getActivity()!!, CollageOrderDetailsActivity::class.java).putExtra("orderId",item?.id.toString()))
                            2 ->getActivity()!!.startActivity(Intent(getActivity()!!, CollageOrderDetailsActivity::class.java).putExtra("orderId",item?.id.toString()))
                            3 ->getActivity()!!.startActivity(Intent(getActivity()!!, CollageDetailsActivity::class.java).putExtra("goodsId", item?.collaborationActivitiesId.toString()).putExtra("isNewRetail",item.isNewRetail))
                            4 ->getActivity()!!.startActivity(Intent(getActivity()!!, CollageDetailsActivity::class.java).putExtra("goodsId", item?.collaborationActivitiesId.toString()).putExtra("isNewRetail",item.isNewRetail))
                        }
                    }
                }
            })
            mineCollageRecycle.adapter = callageAdapter
        }
        callageAdapter?.setSize(mList.size)
    }

    // isRefresh and isLoadMore are set by the pull listeners and read by getCollage's callbacks
    // and by complete().
    private var isRefresh = false
    private var isLoadMore = false
    private var page = 1
    // Clears each set flag and stops only the matching indicator, so a tab-switch request ends
    // without touching the pull layout.
    fun complete() {
        if (isRefresh) {
            isRefresh = false
            pull?.finishRefresh()
        }
        if (isLoadMore) {
            isLoadMore = false
            pull?.finishLoadMore()
        }
    }

    // Finds every row view once, when the holder is created, so bindData only assigns text,
    // visibility and listeners.
    inner class CallageVH(view: View) : RecyclerView.ViewHolder(view) {

        var ivHead: RCImageView? = null
        var tvGoodsName: TextView? = null
        var tvDays: TextView? = null
        var tvHours: TextView? = null
        var tvTips: TextView? = null
        var tvMinutes: TextView? = null
        var tvSecs: TextView? = null
        var tvNowPrice: TextView? = null
        var tvOldPrice: TextView? = null
        var tvStock: TextView? = null
        var tvStatus : TextView ? = null
        var llTime :LinearLayout? = null
        var btInto: Button? = null

        init {
            ivHead = view.findViewById(R.id.ivHead)
            tvGoodsName = view.findViewById(R.id.tvGoodsName)
            tvDays = view.findViewById(R.id.tvDays)
            tvHours = view.findViewById(R.id.tvHours)
            tvTips = view.findViewById(R.id.tvTips)
            tvMinutes = view.findViewById(R.id.tvMinutes)
            tvSecs = view.findViewById(R.id.tvSecs)
            tvNowPrice = view.findViewById(R.id.tvNowPrice)
            tvOldPrice = view.findViewById(R.id.tvOldPrice)
            tvStock = view.findViewById(R.id.tvStock)
            tvStatus = view.findViewById(R.id.tvStatus)
            llTime = view.findViewById(R.id.llTime)
            btInto = view.findViewById(R.id.btInto)
        }
    }

    // Stays null until the first initCollage call, which uses that null to decide whether to build
    // the adapter.
    private var callageAdapter: BaseRecycleAdapter<CallageVH>? = null


}
