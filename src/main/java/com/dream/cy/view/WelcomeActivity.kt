/*
 * Splash screen that runs a three-second countdown and then opens RlrwMainActivity, finishing
 * itself so back does not return here. The timer starts in onCreate; each tick rewrites tv_time
 * with the seconds left, and onFinish sets the final label before jumping. Tapping tventer or
 * tv_time cancels the timer and jumps at once. sellerDetail stores a seller's home type and opens
 * the seller home through MyApp, then finishes.
 */
package com.dream.cy.view

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.appMoudle.rlrwClient.RlrwMainActivity
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.SellerBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.LOG
import com.valtevio.utilslib.utils.SPUtil
import android.app.Activity

class WelcomeActivity : Activity() {
    /**
     * 3000 ms in total, ticking every 1000 ms; its callbacks look views up on this activity, so it
     * may only start after setContentView.
     */
    var timeCount = TimeCount(3000, 1000)

    /**
     * Caps a system font scale above 1 at 1 for this activity's resources before returning them.
     */
    override fun getResources(): Resources {
        val res = super.getResources()
        val config = res.configuration
        if (config.fontScale > 1)
            config.fontScale = 1f
        res.updateConfiguration(config, res.displayMetrics)
        return res
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)

        var textView = findViewById<TextView>(R.id.tvStoreName)
        textView?.visibility = View.GONE
        findViewById<ImageView>(R.id.iv_logo)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tventer).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                try {
                    // Cancelling first keeps onFinish from firing later and starting
                    // RlrwMainActivity a second time.
                    timeCount.cancel()
                } catch (ingonre: Exception) {
                }
                jump()
            }
        })
        timeCount.start()
        findViewById<TextView>(R.id.tv_time).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                try {
                    timeCount.cancel()
                } catch (ingonre: Exception) {
                }
                jump()
            }
        })
    }


    /**
     * Starts the main screen and finishes, removing the welcome screen from the back stack.
     */
    fun jump() {
        startActivity(Intent(this@WelcomeActivity, RlrwMainActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        timeCount.cancel()
        super.onDestroy()
    }

    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {//计时完毕时触发
            var time = findViewById<TextView>(R.id.tv_time)
            time.setText("进入")
            jump()
        }

        override fun onTick(millisUntilFinished: Long) {//计时过程显示
            var time = findViewById<TextView>(R.id.tv_time)
            // Integer division floors the time left, e.g. 2400 ms shows "2s"; the first tick fires
            // at start with slightly under 3000 ms left, so it shows "2s".
            time.setText((millisUntilFinished / 1000).toString() + "s")
        }
    }


    /**
     * Fetches details for the seller id; the request passes through MyObservableTransformer, and
     * results arrive in a MyObserver bound to this activity.
     */
    private fun sellerDetail(id: String) {
        HttpManager.retrofit
                .sellerDetail(id)
                .compose(MyObservableTransformer<ResultBean<SellerBean>>())
                .subscribe(object : MyObserver<ResultBean<SellerBean>>(this@WelcomeActivity) {

                    override fun onSuccess(t: ResultBean<SellerBean>) {
                        LOG.D("商家详情", t)
                        var seller = t.data
                        // With success and data, home_type takes the seller's storeFirsttrade;
                        // otherwise the message is toasted and -1 is stored, so the read below
                        // sees a value just written.
                        if (t.isSuccess && seller != null) {
                            SPUtil.put("home_type", seller.storeFirsttrade)
                        } else {
                            ToastUtils.showShort(t.message.toString())
                            SPUtil.put("home_type", -1)
                        }
                        MyApp.getInstance().intentNewSellerHome(this@WelcomeActivity, SPUtil.get("home_type", 0), id)
                        finish()
                    }

                    // Failure only shows the message; the activity stays open and nothing
                    // navigates.
                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })

    }
}
