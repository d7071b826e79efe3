/*
 * Settings screen that opens the password and payment settings and toggles voice announcements.
 * The switch row is touch-driven: each finger lift sends the opposite of the stored
 * voiceAnnouncements value to the server. On success, the shared MyApp.userBean is flipped and
 * onResume runs again to set the switch from it. The touch listener returns true, so the row
 * consumes its events and its no-op click listener never receives clicks.
 */
package com.dream.cy.view

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.bean.ResultBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity(), View.OnClickListener {
    override fun init() {
        linLoginPwd.setOnClickListener(this)
        linBack.setOnClickListener(this)
        linPaymentSet.setOnClickListener(this)
        // Only ACTION_UP calls update, so any gesture that ends with a lift on the row sends
        // exactly one request.
        llSwitch.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                update()
            }

            return@setOnTouchListener true
        }
        llSwitch.setOnClickListener(NoOpSwitchClickListener)

    }

    override fun onResume() {
        super.onResume()
        if (MyApp.userBean != null) {
            // Value 1 checks the switch and 0 unchecks it. Null or any other value leaves the
            // switch as it was.
            if (MyApp.userBean?.voiceAnnouncements == null || MyApp.userBean?.voiceAnnouncements != 0) {
                if (MyApp.userBean?.voiceAnnouncements != null && MyApp.userBean?.voiceAnnouncements == 1) {
                    switchs.setChecked(true)
                }
            } else {
                switchs.setChecked(false)
            }
        }
    }

    override fun layoutID() = R.layout.activity_setting
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.linLoginPwd -> {
                startActivity(Intent(this@SettingActivity, ChangePasswdActivity::class.java))
            }
            R.id.linBack -> {
                finish()
            }
            R.id.linPaymentSet -> {
                startActivity(Intent(this@SettingActivity, ChangePaymentActivity::class.java))
            }
        }
    }

    //开关的切换方法
    private fun update() {
        // Sends 1 when the stored value is 0, and sends 0 for anything else, including null or a
        // missing userBean.
        HttpManager.retrofit.uploadVoice(if (MyApp.userBean?.voiceAnnouncements == 0) 1 else 0).compose(MyObservableTransformer()).subscribe(object : MyObserver<ResultBean<Any>>(this) {
            override fun onSuccess(t: ResultBean<Any>) {
                if (t.isSuccess) {
                    ToastUtils.showShort("修改成功")
                    if (MyApp.userBean != null) {
                        // This uses the same rule as the request, so 0 becomes 1 and anything else
                        // becomes 0, which matches the value just sent.
                        MyApp.userBean?.voiceAnnouncements = if (MyApp.userBean?.voiceAnnouncements == 0) 1 else 0
                    }
                    // Re-runs onResume so the switch reflects the updated value.
                    onResume()
                } else {
                    ToastUtils.showShort(t.message.toString())

                }
            }

            // On failure, the stored value is not changed, and the switch is not reset.
            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
            }

        })
    }
}
