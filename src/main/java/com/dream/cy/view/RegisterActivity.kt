/*
 * Runs the registration form. init reads the "type" extra and routes taps on five views to
 * onClick, which validates the fields and then calls verificationCode or register. A code request
 * that the server accepts starts the shared TimeCount, which locks the code button and shows the
 * seconds left until onFinish unlocks it. A successful register opens LoginActivity, calls MyApp's
 * clearActivity and finishes. onDestroy cancels the timer so no tick reaches the views after the
 * screen is gone.
 */
package com.dream.cy.view

import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.bean.ResultBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.util.RegexUtils
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity:BaseActivity(),View.OnClickListener{

    // Set once in init from the "type" extra, and 0 when the extra is absent; only the value 1
    // changes behaviour, in the tvLogin branch.
    var type=0

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.reLay->{
                finish()
            }
            R.id.tvVerificationCode->{//获取验证码
                // The number must be non-empty and pass RegexUtils.isPhone before any request is
                // sent; each failed check shows one toast and returns.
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
            R.id.tvLogin->{//登录
                // With type 1, a new LoginActivity is started before this screen finishes; any
                // other value just finishes.
                if(type==1){
                    startActivity(Intent(this,LoginActivity::class.java))
                    finish()
                }else{
                    finish()
                }
            }
            R.id.linAgreement->{//用户协议
                startActivity(Intent(this,UserAgreementActivity::class.java))
            }
            // Checks run top to bottom, and the first failing one toasts and returns, so one tap
            // shows at most one message. For example, "abc12" in both password fields stops at the
            // length check, since 5 < 6. Lengths are measured after trim, so surrounding spaces do
            // not count.
            R.id.btnRegister->{//注册
                var phone=editPhone.text.toString().trim()
                var code=editVerificationCode.text.toString().trim()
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
                // This compares content; the confirmation is used only here and is not sent.
                if(!passwd.equals(passwd2)){
                    ToastUtils.showShort("两次输入密码不一致")
                    return
                }
                register(phone, code, passwd)
            }
        }
    }

    override fun layoutID(): Int {
        return R.layout.activity_register
    }

    override fun init() {
        // Read before the listeners are set, so the value is in place before any tap.
        type=intent.getIntExtra("type",0)

        reLay.setOnClickListener(this)
        tvVerificationCode.setOnClickListener(this)
        btnRegister.setOnClickListener(this)
        tvLogin.setOnClickListener(this)
        linAgreement.setOnClickListener(this)
    }

    // Built with the activity: 60000 ms in total, with one tick every 1000 ms; both network paths
    // share this single instance.
    var timeCount=TimeCount(60000,1000)

    override fun onDestroy() {
        // Cancelled before super.onDestroy so pending ticks cannot update tvVerificationCode after
        // the activity is destroyed.
        timeCount.cancel()
        super.onDestroy()
    }

    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
            CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Integer division truncates, so 59400 ms left shows "59s"; clickability is cleared on
         * every tick while the countdown runs.
         */
        override fun onTick(millisUntilFinished: Long) {
            tvVerificationCode.isClickable=false
            tvVerificationCode.setText((millisUntilFinished / 1000).toString() + "s")
        }

        /**
         * The only place that makes the code button clickable again after a send.
         */
        override fun onFinish() {
            tvVerificationCode.setText("验证码")
            tvVerificationCode.isClickable=true
        }

    }

    //获取验证码
    private fun verificationCode(phone:String){
        // Passes "0" as the second argument, where ResetActivity passes "1" to the same call.
        HttpManager.getRetrofit()
                .verificationCode(phone,"0")
                .compose(MyObservableTransformer())
                .subscribe(object :MyObserver<ResultBean<String>>(this@RegisterActivity){
                    override fun onSuccess(t: ResultBean<String>) {
                        // The countdown starts only after a successful reply; after a refused or
                        // failed request, the button stays usable for another try.
                        if(t.isSuccess){
                            timeCount.start()
                            ToastUtils.showShort("验证码已发送")
                        }else{
                            ToastUtils.showShort(t?.message.toString())
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    //注册
    private fun register(phone:String,code:String,password:String){
        // Sends the trimmed password, with an empty string as the fourth argument.
        HttpManager.getRetrofit()
                .register(phone,code,password,"")
                .compose(MyObservableTransformer())
                .subscribe(object :MyObserver<ResultBean<String>>(this@RegisterActivity){
                    override fun onSuccess(t: ResultBean<String>) {
                        if(t.isSuccess){
                            ToastUtils.showShort("注册成功")
                            // LoginActivity is started first, then MyApp's clearActivity runs, and
                            // then this activity finishes itself.
                            startActivity(Intent(this@RegisterActivity, LoginActivity::class.java))
                            MyApp.getInstance().clearActivity()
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

}
