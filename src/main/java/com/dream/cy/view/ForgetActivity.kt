/*
 * Runs the password-reset screen, which checks the form locally before it calls the server.
 * Tapping tvCode checks the phone number and asks the server for a verification code, and btnSure
 * checks all four fields and then submits the reset. A successful code request starts the shared
 * TimeCount. The timer keeps tvCode disabled and shows the seconds left until it finishes.
 */
package com.dream.cy.view

import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.R
import com.dream.cy.bean.ResultBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.util.RegexUtils
import kotlinx.android.synthetic.main.activity_forget.*

class ForgetActivity : BaseActivity(), View.OnClickListener {

    // One 60-second timer ticking once per second is reused for every code request, and onDestroy
    // cancels it.
    var timeCount = TimeCount(60000, 1000)
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        // Restores the label and makes tvCode tappable again so another code can be requested.
        override fun onFinish() {//计时完毕时触发
            tvCode.text = "验证码"
            tvCode.isClickable = true
        }

        // Integer division floors the seconds, so 45,500 ms left shows "45s".
        override fun onTick(millisUntilFinished: Long) {//计时过程显示
            tvCode.isClickable = false
            tvCode.text = (millisUntilFinished / 1000).toString() + "s"
        }
    }
    override fun layoutID() = R.layout.activity_forget
    // Cancelling before super stops later ticks from writing to tvCode once the screen is torn
    // down.
    override fun onDestroy() {
        timeCount.cancel()
        super.onDestroy()
    }
    override fun init() {
        reLay.setOnClickListener(this)
        tvLogin.setOnClickListener(this)
        btnSure.setOnClickListener(this)
        tvCode.setOnClickListener(this)
    }
    override fun onClick(p0: View?) {
        when (p0?.id) {
            // Both the reLay area and tvLogin simply close this screen.
            R.id.reLay -> finish()
            R.id.tvLogin -> finish()
            R.id.btnSure -> {
                val phone = editPhone.text.toString().trim()
                val code = editCode.text.toString().trim()
                val passwd = editPasswd.text.toString().trim()
                val passwd2 = editPasswd2.text.toString().trim()

                // Checks run top to bottom, and only the first failing one shows its toast. For
                // example, passwd "12345" stops at the length check before passwd2 is examined.
                // The request is sent only when every check passes.
                when {
                    TextUtils.isEmpty(phone) -> ToastUtils.showShort("请填写手机号")
                    TextUtils.isEmpty(code) -> ToastUtils.showShort("请填写验证码")
                    TextUtils.isEmpty(passwd) -> ToastUtils.showShort("请填写密码")
                    (passwd.length < 6) -> ToastUtils.showShort("密码最少为六位")
                    TextUtils.isEmpty(passwd2) -> ToastUtils.showShort("请填写确认密码")
                    (passwd2.length < 6) -> ToastUtils.showShort("密码最少为六位")
                    (passwd != passwd2) -> ToastUtils.showShort("两次输入密码不一致")
                    else -> forgetPassword(phone, code, passwd)
                }
            }
            R.id.tvCode -> {
                val phone = editPhone.text.toString().trim()
                when {
                    TextUtils.isEmpty(phone) -> ToastUtils.showShort("请填写手机号")
                    // The code request is made only for a number that is non-empty and passes
                    // RegexUtils.isPhone.
                    !RegexUtils.isPhone(phone) -> ToastUtils.showShort("请填写正确的手机号")
                    else -> verificationCode(phone)
                }
            }
        }
    }
    //验证码
    private fun verificationCode(phone: String) {
        HttpManager.retrofit
            .verificationCode(phone, "1")
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<String>>(this@ForgetActivity) {
                override fun onSuccess(t: ResultBean<String>) {
                    // The countdown starts only when the server reports success. A rejected
                    // request shows the server's message and leaves tvCode tappable.
                    if (t.isSuccess()) {
                        timeCount.start()
                        ToastUtils.showShort("验证码已发送")
                    } else {
                        ToastUtils.showShort(t.message.toString())
                    }
                }

                // onFaild receives the error text from MyObserver and shows it unchanged.
                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
            })
    }

    //忘记密码
    private fun forgetPassword(phone: String, code: String, passwd: String) {
        HttpManager.retrofit
            .forgetPassword(phone, code, passwd)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<String>>(this@ForgetActivity) {
                override fun onSuccess(t: ResultBean<String>) {
                    // A successful reset closes the screen. Otherwise the server's message is
                    // shown and the form keeps its input for another try.
                    if (t.isSuccess()) {
                        ToastUtils.showShort("修改成功")
                        finish()
                    } else {
                        ToastUtils.showShort(t.message.toString())
                    }
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
            })
    }
}
