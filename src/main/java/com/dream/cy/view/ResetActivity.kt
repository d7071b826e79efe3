/*
 * Runs the password-reset form. init routes taps on four views to onClick: tvCode validates the
 * phone and calls verificationCode, and btnSure validates every field and calls forgetPassword. A
 * code request that the server accepts starts TimeCount, which locks tvCode and shows the seconds
 * left until onFinish unlocks it. A successful reset only finishes this screen and passes nothing
 * back. timeCount is declared after the methods but is initialised when the activity is
 * constructed, so it exists before any tap.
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
import kotlinx.android.synthetic.main.activity_reset.*

class ResetActivity :BaseActivity(),View.OnClickListener{
    override fun onClick(v: View?) {
        // Both reLay and tvLogin just finish this screen.
        when(v?.id){
            R.id.reLay->{
                finish()
            }
            R.id.tvLogin->{//登录
                finish()
            }
            // Same order and rules as in registration: the first failing check toasts and returns.
            // Lengths are taken after trim, so "  12345 " counts as 5 characters and is rejected.
            R.id.btnSure->{//确认修改
                var phone=editPhone.text.toString().trim()
                var code=editCode.text.toString().trim()
                var passwd=editPasswd.text.toString().trim()
                var passwd2=editPasswd2.text.toString().trim()
                if(TextUtils.isEmpty(phone)){
                    ToastUtils.showShort("请填写手机号")
                    return
                }
                if(TextUtils.isEmpty(code)){
                    ToastUtils.showShort("请填写验证码")
                    return
                }
                if(TextUtils.isEmpty(passwd)){
                    ToastUtils.showShort("请填写密码")
                    return
                }
                if(passwd.length<6){
                    ToastUtils.showShort("密码最少为六位")
                    return
                }
                if(TextUtils.isEmpty(passwd2)){
                    ToastUtils.showShort("请填写确认密码")
                    return
                }
                if(passwd2.length<6){
                    ToastUtils.showShort("密码最少为六位")
                    return
                }
                // This compares content; only passwd is sent to the server.
                if(!passwd.equals(passwd2)){
                    ToastUtils.showShort("两次输入密码不一致")
                    return
                }
                forgetPassword(phone, code, passwd)
            }
            // A request is sent only for a non-empty number that passes RegexUtils.isPhone.
            R.id.tvCode->{//获取验证码
                var phone=editPhone.text.toString().trim()
                if(TextUtils.isEmpty(phone)){
                    ToastUtils.showShort("请填写手机号")
                    return
                }
                if(!RegexUtils.isPhone(phone)){
                    ToastUtils.showShort("请填写正确的手机号")
                    return
                }
                verificationCode(phone)
            }
        }
    }

    override fun layoutID(): Int {
        return R.layout.activity_reset
    }

    override fun init() {
        reLay.setOnClickListener(this)
        tvLogin.setOnClickListener(this)
        btnSure.setOnClickListener(this)
        tvCode.setOnClickListener(this)
    }

    //获取验证码
    private fun verificationCode(phone:String){
        // Passes "1" as the second argument, where the registration screen passes "0".
        HttpManager.getRetrofit()
                .verificationCode(phone,"1")
                .compose(MyObservableTransformer())
                .subscribe(object :MyObserver<ResultBean<String>>(this@ResetActivity){
                    override fun onSuccess(t: ResultBean<String>) {
                        // The countdown starts only on a successful reply, so after a refusal the
                        // user can ask again at once.
                        if(t.isSuccess){
                            timeCount.start()
                            ToastUtils.showShort("验证码已发送")
                        }else{
                            ToastUtils.showShort(t?.message.toString())
                        }
                    }

                    // Request failures reported through MyObserver arrive here as a message string
                    // and are shown as they are.
                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    //修改密码
    private fun forgetPassword(phone:String, code:String, password:String){
        HttpManager.getRetrofit()
                .forgetPassword(phone, code, password)
                .compose(MyObservableTransformer())
                .subscribe(object :MyObserver<ResultBean<String>>(this@ResetActivity){
                    override fun onSuccess(t: ResultBean<String>) {
                        if(t.isSuccess){
                            ToastUtils.showShort("修改成功")
                            finish()
                        }else{
                            ToastUtils.showShort(t?.message.toString())
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    // Runs 60000 ms in 1000 ms steps; one instance serves every successful send.
    var timeCount=TimeCount(60000,1000)

    override fun onDestroy() {
        // Cancelled before super.onDestroy so no tick writes to tvCode after the activity is
        // destroyed.
        timeCount.cancel()
        super.onDestroy()
    }

    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
            CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Shows whole seconds, truncated: 30999 ms left shows "30s". Each tick also keeps tvCode
         * unclickable.
         */
        override fun onTick(millisUntilFinished: Long) {
            tvCode.isClickable=false
            tvCode.setText((millisUntilFinished / 1000).toString() + "s")
        }

        /**
         * The only place that makes tvCode clickable again.
         */
        override fun onFinish() {
            tvCode.setText("验证码")
            tvCode.isClickable=true
        }

    }

}
