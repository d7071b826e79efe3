/*
 * Shows the outcome of opening a group-buy after payment and lets the user share it. initView
 * takes orderId from the launching intent, then getNet sends it to paySuccess. A successful reply
 * is stored in mDetails, and initData then fills the views, starts a countdown to expirationTime
 * and wires the share button. The title action and the button build the same share link from
 * mDetails and the user's uid. onDestroy calls TimeReaderUtils.resetAll for this activity.
 */
package com.dream.cy.view

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.base.MyBaseActivity
import com.dream.cy.bean.CollageOpenSuccessEntity
import com.dream.cy.bean.ResultBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.HttpUrls
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.ImageLoader
import com.dream.cy.utils.LOG
import com.dream.cy.utils.ShareDialog
import com.dream.cy.utils.TimeReaderUtils
import com.valtevio.utilslib.weight.RCImageView

class CollageOpenSuccessActivity : MyBaseActivity() {
    /**
     * Filled from the "orderId" extra in initView; getNet reads it, so it must be set before the
     * request.
     */
    private var orderId: String = ""
    override fun setContextView() {
        setView(R.layout.activity_collage_open_success)
    }

    override fun initView(view: View) {
        // The share link is built when the title action is tapped. A tap before the result
        // arrives does nothing. MyApp.userBean
        // must be set, or the tap throws.
        setCollageTitle("仁来仁网拼团活动", object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mDetails == null) return
                ShareDialog.showShare(
                    getActivity()!!,
                    "仁来仁网",
                    "我正在仁来仁网进行拼团，快来加入吧",
                    "${HttpUrls.SHARE_COLLAGE}?storeId=${mDetails?.storeId}&activeId=${mDetails?.collaborationActivitiesId}&collageNum=${mDetails?.collaborationActivitiesNumber}&uid=${MyApp.userBean!!.uid}&isNewSeller=${mDetails?.isNewRetail}"
                )
            }

        })
        // Must run before getNet, which passes orderId to paySuccess.
        orderId = intent.getStringExtra("orderId")
        getNet()
    }

    /**
     * Set only in onSuccess when the reply reports success; until then it is null, and the title
     * share action returns early.
     */
    private var mDetails: CollageOpenSuccessEntity? = null
    /**
     * Runs only from onSuccess, after mDetails is assigned. A missing field prints as "null", e.g.
     * "原价${RMB}null".
     */
    fun initData() {
        ImageLoader.loadImg(this, findViewById<RCImageView>(R.id.ivGoodsPic), mDetails?.mainImg)
        findViewById<TextView>(R.id.tvMallName)?.setText(mDetails?.storeName.toString())
        findViewById<TextView>(R.id.tvOpenNums)?.setText("已有${mDetails?.itemSuccessSum}人成功开团")
        findViewById<TextView>(R.id.tvActiveName)?.setText(mDetails?.itemName.toString())
        findViewById<TextView>(R.id.tvActivePrice)?.setText("${HttpUrls.RMB}${mDetails?.activitiesPrice}")
        findViewById<TextView>(R.id.tvActiveOldPrice)?.setText("原价${HttpUrls.RMB}${mDetails?.highestPrice}")
        findViewById<TextView>(R.id.tvVoucherTipsPrice)?.setText("${HttpUrls.RMB}${mDetails?.activitiesVolume}")
        // Countdown length is expirationTime minus the current epoch milliseconds, e.g. an expiry
        // 90,000 ms ahead counts down one and a half minutes.
        val utils = TimeReaderUtils(this, mDetails?.expirationTime!! - System.currentTimeMillis())
        // The remaining-people count is written only when isSuccess is not 1. For example,
        // orderSuccessNumber 5 and orderSuccessCount 3 show "2人"; otherwise tvNowPeo keeps its
        // layout text.
        if (mDetails == null || mDetails?.isSuccess != 1) {
            findViewById<TextView>(R.id.tvNowPeo).setText("${mDetails?.orderSuccessNumber!! - mDetails?.orderSuccessCount!!}人")
        }
        // Each tick writes the day, hour, minute and second strings into four views. timeFinish
        // does nothing, so the last values stay on screen.
        utils.start(object : TimeReaderUtils.CountDownCallBack {
            override fun timeBack(day: String?, hours: String?, minus: String?, sec: String?) {
                findViewById<TextView>(R.id.tvDaysOpen)?.setText(day)
                findViewById<TextView>(R.id.tvHoursOpen)?.setText(hours)
                findViewById<TextView>(R.id.tvMinutesOpen)?.setText(minus)
                findViewById<TextView>(R.id.tvSecsOpen)?.setText(sec)
            }

            override fun timeFinish() {
            }

        })
        // Same link as the title action: storeId, activeId, collageNum and isNewSeller come from
        // mDetails, and uid comes from MyApp.userBean.
        findViewById<Button>(R.id.btShare).setOnClickListener {
            ShareDialog.showShare(
                getActivity()!!,
                "仁来仁网",
                "我正在仁来仁网进行拼团，快来加入吧",
                "${HttpUrls.SHARE_COLLAGE}?storeId=${mDetails?.storeId}&activeId=${mDetails?.collaborationActivitiesId}&collageNum=${mDetails?.collaborationActivitiesNumber}&uid=${MyApp.userBean!!.uid}&isNewSeller=${mDetails?.isNewRetail}"
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called with this activity, the same context the countdown in initData was built with.
        TimeReaderUtils.resetAll(this)
    }

    //支付结果
    private fun getNet() {
        // A reply flagged unsuccessful toasts its message and leaves mDetails null. Request
        // failures reach onFaild, which toasts msg.
        HttpManager.retrofit.paySuccess(orderId)
                .compose(MyObservableTransformer<ResultBean<CollageOpenSuccessEntity>>())
                .subscribe(object : MyObserver<ResultBean<CollageOpenSuccessEntity>>() {
                    override fun onSuccess(t: ResultBean<CollageOpenSuccessEntity>) {
                        LOG.E("支付结果", t)
                        if (t.isSuccess) {
                            mDetails = t.data
                            initData()
                        } else ToastUtils.showShort(t.message)
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort("$msg")
                    }

                })
    }
}
