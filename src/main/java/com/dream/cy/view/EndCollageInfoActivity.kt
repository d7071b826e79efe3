/*
 * Shows a finished group-buy's details with a list of recommended groups below them. initView
 * reads goodsId and isNewRetail from the launching Intent and calls getOrderDetails. A successful
 * response with data is stored in sellerGoodsEntity, and init fills the header views and then
 * calls getRecommend. That request replaces collageRecomd and calls getOther, which builds the
 * RecyclerView adapter once and sets its size to the list length. Each recommended row runs its
 * own countdown and opens CollageDetailsActivity for its item.
 */
package com.dream.cy.view

import android.content.Intent
import android.graphics.Paint
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.R
import com.dream.cy.adapter.BaseRecycleAdapter
import com.dream.cy.base.MyBaseActivity
import com.dream.cy.bean.CollageOrderNotEndEntity
import com.dream.cy.bean.CollageRecommendEntity
import com.dream.cy.bean.ResultBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.HttpUrls
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.ImageLoader
import com.dream.cy.utils.LOG
import com.dream.cy.utils.TimeReaderUtils
import com.valtevio.utilslib.weight.RCImageView

class EndCollageInfoActivity : MyBaseActivity() {

    /**
     * Read from the "goodsId" extra; getOrderDetails dereferences it with !!, so a launch without
     * that extra throws there.
     */
    var goodsId: String? = null
    var isNewRetail = 0
    /**
     * Backing list for the recommended rows. getRecommend replaces it wholesale and bindData
     * indexes it by adapter position, so the adapter size must always follow this list's size.
     */
    var collageRecomd = ArrayList<CollageRecommendEntity>()
    override fun setContextView() {
        setView(R.layout.activity_end_collage_info)

    }

    override fun initView(view: View) {
        setTitle("此团已结束")
        setBack()

        goodsId = intent.getStringExtra("goodsId")
        Log.e("devtag", "end id: " + goodsId)
        isNewRetail = intent.getIntExtra("isNewRetail", 0)
        // Runs last, after the title and back button are set up.
        getOrderDetails()
    }

    /**
     * 显示团详情
     */

    fun init() {
        // Runs only from getOrderDetails after sellerGoodsEntity has been assigned non-null data.
        ImageLoader.loadImg(
            activity!!,
            findViewById<RCImageView>(R.id.ivGoodsPic),
            sellerGoodsEntity?.mainImg
        )
        // A null store name leaves the label empty.
        findViewById<TextView>(R.id.tvMallName)?.text = sellerGoodsEntity?.storeName?.toString() ?: ""
        // String templates print a null field as the text "null", so a null count shows
        // 已有null人成功开团.
        findViewById<TextView>(R.id.tvOpenNums)?.text = "已有${sellerGoodsEntity?.count}人成功开团"
        // toString() on a null itemName also yields "null" rather than an empty label.
        findViewById<TextView?>(R.id.tvActiveName)?.text = sellerGoodsEntity?.itemName.toString()
        // The strike-through flag is added to the existing paint flags on this view.
        findViewById<TextView>(R.id.tvActiveOldPrice)?.paint?.let {
            it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        findViewById<TextView>(R.id.tvActivePrice)?.text =
            "${HttpUrls.RMB}${sellerGoodsEntity?.activitiesPrice}"
        findViewById<TextView>(R.id.tvActiveOldPrice)?.text =
            "原价${HttpUrls.RMB}${sellerGoodsEntity?.originalPrice}"

        // When activitiesVolume is null, the amount part of the label is left blank.
        findViewById<TextView>(R.id.tvVoucherTipsPrice)?.text =
            "${HttpUrls.RMB}${sellerGoodsEntity?.activitiesVolume ?: ""}元"

        // Chained here, so recommendations load only after the detail request succeeds.
        getRecommend()
    }

    /**
     * Created on the first getOther call; the null check keeps the layout manager and callback
     * from being set up twice.
     */
    var callageAdapter: BaseRecycleAdapter<CallageVH>? = null
    /**
     * 推荐团
     */
    fun getOther() {
        if (callageAdapter == null) {
            findViewById<RecyclerView>(R.id.recycleOther).layoutManager =
                object : LinearLayoutManager(activity!!) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
            callageAdapter = BaseRecycleAdapter(activity!!)
            callageAdapter?.setCallBack(object : BaseRecycleAdapter.AdapterCallBack<CallageVH> {
                override fun bindVh(parent: ViewGroup?): CallageVH {
                    return CallageVH(
                        LayoutInflater.from(activity!!)
                            .inflate(R.layout.item_layout_collage, parent, false)
                    )
                }

                override fun onItemClickListener(position: Int) {
                }

                override fun bindData(vh: CallageVH?, position: Int) {
                    // Strike-through is added to the existing paint flags on the recycled view.
                    vh?.tvOldPrice?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
                    // Each bind reads collageRecomd at bind time, so a replaced list is picked up
                    // on the next bind.
                    ImageLoader.loadImg(activity!!, vh?.ivHead, collageRecomd[position].mainImg)
                    vh?.tvGoodsName?.text = collageRecomd[position].itemName
                    vh?.tvOldPrice?.text =
                        "原价" + HttpUrls.RMB + collageRecomd[position].originalPrice
                    vh?.tvNowPrice?.text = HttpUrls.RMB + collageRecomd[position].activitiesPrice
                    vh?.tvStock?.visibility = View.GONE
                    vh?.btInto?.text = "立即进入参团"


                    // Remaining time is expirationTime minus now in milliseconds, e.g. an expiry
                    // 90,000 ms ahead gives 90,000. A null expirationTime throws here because of
                    // !!.
                    val timeReaderUtils = TimeReaderUtils(
                        this@EndCollageInfoActivity,
                        collageRecomd[position].expirationTime!! - System.currentTimeMillis()
                    )
                    // A new countdown is started on every bind; only the timer last bound to the
                    // holder writes into its text views.
                    vh?.timer = timeReaderUtils
                    timeReaderUtils.start(object : TimeReaderUtils.CountDownCallBack {
                        override fun timeFinish() {
                        }

                        override fun timeBack(
                            day: String?,
                            hours: String?,
                            minus: String?,
                            sec: String?
                        ) {
                            // A recycled holder keeps older timers running. Their callbacks stop
                            // here because only the timer stored last in vh.timer matches, so a
                            // row never shows another item's countdown.
                            if (vh?.timer !== timeReaderUtils) return

                            vh?.tvDays?.text = day;
                            vh?.tvHours?.text = hours;
                            vh?.tvMinutes?.text = minus;
                            vh?.tvSecs?.text = sec
                        }

                    })

                    vh?.btInto?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // position is captured when the row is bound. The next screen gets
                            // that item's collaborationActivitiesId as "goodsId" and a fixed
                            // isNewRetail of 1.
                            startActivity(
                                Intent(
                                    this@EndCollageInfoActivity, CollageDetailsActivity::class.java
                                )
                                    .putExtra(
                                        "goodsId",
                                        collageRecomd[position].collaborationActivitiesId.toString()
                                    )
                                    .putExtra("isNewRetail", 1)
                            )
                        }

                    })
                }

            })
            findViewById<RecyclerView>(R.id.recycleOther).adapter = callageAdapter
        }
        // Runs on every call, including the first, so the row count always matches the latest
        // collageRecomd.
        callageAdapter?.setSize(collageRecomd.size)
    }

    /**
     * Holds one recommended row's views, looked up once when the row is inflated.
     */
    inner class CallageVH(vi: View) : RecyclerView.ViewHolder(vi) {
        var ivHead: RCImageView? = vi.findViewById<RCImageView>(R.id.ivHead)
        var tvGoodsName: TextView? = vi.findViewById<TextView>(R.id.tvGoodsName)
        var tvDays: TextView? = vi.findViewById<TextView>(R.id.tvDays)
        var tvStock: TextView? = vi.findViewById<TextView>(R.id.tvStock)
        var tvHours: TextView? = vi.findViewById<TextView>(R.id.tvHours)
        var tvMinutes: TextView? = vi.findViewById<TextView>(R.id.tvMinutes)
        var tvSecs: TextView? = vi.findViewById<TextView>(R.id.tvSecs)
        var tvNowPrice: TextView? = vi.findViewById<TextView>(R.id.tvNowPrice)
        var tvOldPrice: TextView? = vi.findViewById<TextView>(R.id.tvOldPrice)
        var btInto: Button? = vi.findViewById<Button>(R.id.btInto)
        /**
         * Countdown most recently started for this row, compared by identity in timeBack.
         */
        var timer: TimeReaderUtils<*>? = null
    }

    /**
     * Set only by getOrderDetails on a successful response; init reads every field from it.
     */
    private var sellerGoodsEntity: CollageOrderNotEndEntity? = null

    /**
     * 获取团详情
     */

    private fun getOrderDetails() {
        // Requests the group detail for goodsId; both getRetrofit() and goodsId must be non-null
        // or this throws.
        HttpManager.getRetrofit()!!.collageOrderDetails(goodsId!!)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<CollageOrderNotEndEntity>>(this) {
                override fun onSuccess(t: ResultBean<CollageOrderNotEndEntity>) {
                    LOG.E("订单详情", t)
                    // Only a success flag together with non-null data moves on to init. Any other
                    // result shows the server message, and the recommendations are not requested.
                    if (t.isSuccess && t.data != null) {
                        sellerGoodsEntity = t.data
                        init()
                    } else {
                        ToastUtils.showShort(t.message)
                    }
                }

                // Request failures only show a toast; the screen keeps its layout defaults.
                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }

            })

    }

    private fun getRecommend() {
        // Fetches the recommended groups. It takes no argument, so the list does not depend on
        // goodsId.
        HttpManager.getRetrofit()!!.collageRecommendGroup()
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<ArrayList<CollageRecommendEntity>>>(null) {
                override fun onSuccess(t: ResultBean<java.util.ArrayList<CollageRecommendEntity>>) {
                    LOG.E("推荐团", t)
                    if (t.isSuccess && t.data != null) {
                        // The list is swapped before getOther resizes the adapter, so bindData
                        // never indexes past the new list.
                        collageRecomd = t.data!!
                        getOther()
                    } else {
                        ToastUtils.showShort(t.message)
                    }
                }

                // On failure collageRecomd and the adapter stay as they were.
                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }

            })
    }
}
