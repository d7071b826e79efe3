/*
 * Shows a paged list of collage entries fetched from the server, filtered by one of two tabs
 * (mType), one of three order types chosen with radio buttons, and a sort value picked in a popup.
 * Every filter change, pull-to-refresh and load-more updates the shared paging fields and calls
 * getCollage. getCollage records the request's parameters, ignores responses that no longer match
 * them, then replaces or extends collageList and calls initCollage. initCollage builds the adapter
 * once and after that only updates its item count. Each bound row starts a countdown, and tapping
 * a row opens a screen chosen by the entry's state.
 */
package com.dream.cy.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.R
import com.dream.cy.adapter.BaseRecycleAdapter
import com.dream.cy.base.MyBaseActivity
import com.dream.cy.bean.CollageListEntity
import com.dream.cy.bean.ResultBean
import com.dream.cy.custom.CustomPopChooseSpecs
import com.dream.cy.http.HttpManager
import com.dream.cy.http.HttpUrls
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.ImageLoader
import com.dream.cy.utils.LOG
import com.dream.cy.utils.TimeReaderUtils
import com.valtevio.utilslib.weight.RCImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class CollageActivity: MyBaseActivity() {

    /**
     * Cleared only when a page-1 response is accepted; every other accepted page is appended to
     * it.
     */
    private var collageList=ArrayList<CollageListEntity>()
    /**
     * Created on the first accepted load by initCollage and reused for every later load.
     */
    var callageAdapter:BaseRecycleAdapter<CallageVH>?=null
    /**
     * Kept so the filter callback and the back key can dismiss the popup.
     */
    var filterPop: PopupWindow?=null
    /**
     * Set by the pull listeners so that complete() knows which SmartRefreshLayout animation to
     * finish; complete() resets it.
     */
    var isRefresh=false
    var isLoadMore=false
    var sort=0
    /**
     * Scratch value shared by all rows: the remaining milliseconds worked out in bindData for the
     * row currently being bound.
     */
    private var times=0L
    /**
     * 1 selects the first tab with an end-time countdown; any other value, which the click sets to
     * 0, selects the second tab with a start-time countdown.
     */
    var mType=1
    /**
     * One-based page number; getCollage always requests 10 items per page.
     */
    var page=1
    /**
     * The values 3, 2 and 1 come from rbUse, rbReal and rbToSend.
     */
    var mOrderType=3
    override fun setContextView() {
        setView(R.layout.activity_collage)
    }

    override fun initView(view: View) {
        setTitle("拼团活动")
        setBack()
        setType()
        // A tab click restyles the tabs and reloads from page 1, passing this activity to
        // MyObserver; the pull listeners pass null instead.
        findViewById<LinearLayout>(R.id.llOnGoing)
            .setOnClickListener {
                mType=1
                setType()
                page=1
                getCollage(this)
            }
        findViewById<LinearLayout>(R.id.llAdvance)
            .setOnClickListener {
                mType=0
                setType()
                page=1
                getCollage(this)
            }
        findViewById<ImageView>(R.id.ivFilter)?.setOnClickListener {
            // The popup is anchored to llAdvance and receives the current sort; choosing a value
            // stores it, reloads page 1 and closes the popup.
            filterPop = CustomPopChooseSpecs.collageFilter(this, findViewById<LinearLayout>(R.id.llAdvance),sort,object :CustomPopChooseSpecs.chooseFilter{
                override fun choose(sort: Int) {
                    this@CollageActivity.sort=sort
                    page=1
                    getCollage(this@CollageActivity)
                    filterPop?.dismiss()
                }
            })
        }
        // A checked-change event also fires for the button being unchecked, so only the newly
        // checked button triggers a reload.
        findViewById<RadioButton>(R.id.rbUse)?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                mOrderType=3
                page=1
                getCollage(this@CollageActivity)
            }
        }
        findViewById<RadioButton>(R.id.rbReal)?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                mOrderType=2
                page=1
                getCollage(this@CollageActivity)
            }
        }
        findViewById<RadioButton>(R.id.rbToSend)?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                mOrderType=1
                page=1
                getCollage(this@CollageActivity)
            }
        }
        findViewById<SmartRefreshLayout>(R.id.refresh)?.setOnRefreshListener {
            isRefresh=true
            page=1
            getCollage(null)
        }
        // page is increased before the request, and getCollage's failure paths step it back.
        findViewById<SmartRefreshLayout>(R.id.refresh)?.setOnLoadMoreListener {
            isLoadMore=true
            page++
            getCollage(null)
        }
        // The first load uses the defaults mType 1, mOrderType 3, sort 0 and page 1.
        getCollage(this)
    }

    /**
     * Gives the selected tab darker text and a visible underline; the other tab's underline
     * becomes INVISIBLE, so it still takes up its space.
     */
    private fun setType(){
        if (mType==1){
            findViewById<TextView>(R.id.tvOnGoing).setTextColor(Color.parseColor("#333333"))
            findViewById<TextView>(R.id.tvAdvance).setTextColor(Color.parseColor("#666666"))
            findViewById<View>(R.id.lineGoing).visibility= View.VISIBLE
            findViewById<View>(R.id.lineAdvance).visibility= View.INVISIBLE
        }else{
            findViewById<TextView>(R.id.tvOnGoing).setTextColor(Color.parseColor("#666666"))
            findViewById<TextView>(R.id.tvAdvance).setTextColor(Color.parseColor("#333333"))
            findViewById<View>(R.id.lineGoing).visibility= View.INVISIBLE
            findViewById<View>(R.id.lineAdvance).visibility= View.VISIBLE
        }
    }

    private fun initCollage() {
        // Runs on every accepted load, before the rows are rebound and start new TimeReaderUtils
        // timers.
        TimeReaderUtils.resetAll(this)
        if (callageAdapter==null){
            // The layout manager reports that it cannot scroll vertically, so the RecyclerView
            // does not scroll its own content.
            findViewById<RecyclerView>(R.id.recycleCollage).layoutManager=object :LinearLayoutManager(getActivity()!!){
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            callageAdapter=BaseRecycleAdapter(getActivity()!!)
            callageAdapter?.callBack=object :BaseRecycleAdapter.AdapterCallBack<CallageVH>{
                override fun bindVh(parent: ViewGroup?): CallageVH {
                    return CallageVH(LayoutInflater.from(getActivity()!!).inflate(R.layout.item_layout_collage,parent,false))
                }

                @RequiresApi(Build.VERSION_CODES.N)
                override fun bindData(vh: CallageVH?, position: Int) {
                    // The strike-through flag is added with OR, so binding a row again leaves it
                    // set.
                    vh?.tvOldPrice?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
                    if (mType == 1){
                        vh?.btInto?.text = "立即进入"
                    }else{
                        vh?.btInto?.text = "了解详情"
                    }
                    // Example: if activitiesEndTime is 90,000 ms after the current time, times is
                    // 90000. A time already in the past gives a negative value.
                    if (mType==1){
                        vh?.tvTips?.text = "距离活动结束："
                        times=collageList[position].activitiesEndTime-System.currentTimeMillis()
                    }else{
                        vh?.tvTips?.text = "距离活动开始："
                        times=collageList[position].activitiesStartTime-System.currentTimeMillis()
                    }
                    vh?.tvOldPrice?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
                    ImageLoader.loadImg(getActivity()!!, vh?.ivHead, collageList[position].mainImage)
                    vh?.tvGoodsName?.text = collageList[position].title
                    vh?.tvOldPrice?.text = "原价${HttpUrls.RMB}${collageList[position].originalPrice}"
                    vh?.tvNowPrice?.text = "${HttpUrls.RMB}${collageList[position].activitiesPrice}"
                    Log.e("库存",collageList[position].stock.toString())
                    vh?.tvStock?.text = "库存：${collageList[position].stock}件"
                    // Every row gets the same fixed progress of 30.
                    vh?.bar_percent_progress?.progress = 30
                    // Each bind starts one timer with this row's remaining time, and its callback
                    // writes the day, hour, minute and second strings into this holder.
                    TimeReaderUtils(this@CollageActivity,times).start(object : TimeReaderUtils.CountDownCallBack {
                        override fun timeBack(day: String?, hours: String?, minus: String?, sec: String?) {
                            vh?.tvDays?.text = day
                            vh?.tvHours?.text = hours
                            vh?.tvMinutes?.text = minus
                            vh?.tvSecs?.text = sec
                        }
                        override fun timeFinish() {
                            return
                        }

                    })


                    vh?.btInto?.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                        }
                    })
                }

                // Entries with state 2 open EndCollageInfoActivity with only goodsId. Every other
                // state opens CollageDetailsActivity, which also receives isNewRetail and
                // sellerId.
                override fun onItemClickListener(position: Int) {
                    if (collageList[position].state==2){
                        getActivity()!!.startActivity(
                            Intent(getActivity()!!,EndCollageInfoActivity::class.java)
                                .putExtra("goodsId",collageList[position].id.toString()))
                    }else{
                        getActivity()!!.startActivity(
                            Intent(getActivity()!!,CollageDetailsActivity::class.java)
                                .putExtra("goodsId",collageList[position].id.toString())
                                .putExtra("isNewRetail",collageList[position].isNewRetail)
                                .putExtra("sellerId",collageList[position].sellerId))
                    }
                }
            }
            findViewById<RecyclerView>(R.id.recycleCollage).adapter=callageAdapter
        }
        // Called on every accepted load so that the adapter's item count matches collageList.
        callageAdapter?.setSize(collageList.size)
    }

    /**
     * Looks up the views of one item_layout_collage row once, when the row is inflated.
     */
    inner class CallageVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivHead=itemView.findViewById<RCImageView>(R.id.ivHead)
        var tvGoodsName=itemView.findViewById<TextView>(R.id.tvGoodsName)
        var tvTips=itemView.findViewById<TextView>(R.id.tvTips)
        var tvDays=itemView.findViewById<TextView>(R.id.tvDays)
        var tvHours=itemView.findViewById<TextView>(R.id.tvHours)
        var tvMinutes=itemView.findViewById<TextView>(R.id.tvMinutes)
        var tvSecs=itemView.findViewById<TextView>(R.id.tvSecs)
        var tvNowPrice=itemView.findViewById<TextView>(R.id.tvNowPrice)
        var tvOldPrice=itemView.findViewById<TextView>(R.id.tvOldPrice)
        var tvStock=itemView.findViewById<TextView>(R.id.tvStock)
        var btInto=itemView.findViewById<Button>(R.id.btInto)
        var bar_percent_progress=itemView.findViewById<ProgressBar>(R.id.bar_percent_progress)
    }

    fun getCollage(activity: Activity?){
        // Copies the filter and paging fields at request time so the response can be checked
        // against them later.
        val reqPage=page
        val reqType=mType
        val reqOrderType=mOrderType
        val reqSort=sort
        HttpManager.getRetrofit().getCollage(mType, mOrderType,sort,10,page)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<ArrayList<CollageListEntity>>>(
                activity) {
                override fun onSuccess(t: ResultBean<ArrayList<CollageListEntity>>) {
                    LOG.E("拼团列表",t)
                    // Drops responses that no longer match, and returns before complete().
                    // Example: a page-2 load is in flight when a tab click sets page to 1; the
                    // response has reqPage 2, which is not 1, so it is ignored.
                    if (reqPage!=page||reqType!=mType||reqOrderType!=mOrderType||reqSort!=sort) return
                    if (t.isSuccess && t.data!=null){
                        // A page-1 response replaces the list; any later page is appended to it.
                        if (page==1){
                            collageList.clear()
                        }
                        collageList.addAll(t.data!!)
                        initCollage()
                    }else{
                        ToastUtils.showShort("${t.message}")
                        // A response that is not successful steps back the page that load-more
                        // increased, so the next attempt asks for the same page.
                        if (page>1) page--
                    }
                    complete()
                }

                override fun onFaild(msg: String) {
                    //失败或错误的方法处理
                    ToastUtils.showShort("${msg}")
                    // A failure steps back only when this request was for a later page and page
                    // has not moved since. Example: reqPage 3 with page 3 makes page 2, while
                    // reqPage 1 leaves page unchanged.
                    if (reqPage>1&&reqPage==page) page--
                    complete()
                }
            })
    }

    /**
     * Finishes whichever animations were started and clears their flags; both run if both flags
     * are set.
     */
    fun complete(){
        if (isRefresh){
            isRefresh=false
            findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh()
        }
        if (isLoadMore){
            isLoadMore=false
            findViewById<SmartRefreshLayout>(R.id.refresh)?.finishLoadMore()
        }
    }

    /**
     * The back key first closes an open filter popup and consumes the event; otherwise the default
     * handling runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event!=null)
            if (event.keyCode== KeyEvent.KEYCODE_BACK) {
                if (filterPop!=null&&filterPop!!.isShowing){
                    filterPop?.dismiss()
                    return true
                }
            }
        return super.onKeyDown(keyCode, event)
    }
    }
