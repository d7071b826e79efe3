/*
 * Lets the signed-in user either set a first payment password or change an existing one, choosing
 * the mode from MyApp.userBean's isPayment flag when init runs. When changing, the user must first
 * request an SMS code for the logged-in phone number; a countdown from UserDialog.TimeCount then
 * blocks repeat requests until it finishes. Tapping tvSure validates the form and calls
 * insertPayment or updatePayment. A successful call marks the cached user as having a payment
 * password and closes the screen. onDestroy cancels the countdown.
 */
package com.dream.cy.view

import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.bean.ResultBean
import com.dream.cy.custom.UserDialog
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import kotlinx.android.synthetic.main.activity_change_payment.*

class ChangePaymentActivity : BaseActivity(), View.OnClickListener {
    // Whether a payment password already exists; read once in init and decides both the visible
    // fields and which endpoint tvSure calls.
    private var isPayment = false
    // True while the code countdown is running; the tvGetCode handler refuses a new request while
    // it is set.
    private var isCode = false
    private var timeReader: UserDialog.TimeCount? = null

    override fun layoutID() = R.layout.activity_change_payment

    override fun init() {
        // Needs MyApp.userBean to be loaded before this screen opens, because the !! throws on a
        // null flag.
        isPayment = MyApp.userBean?.isPayment!!

        // The old-password row stays hidden in both modes; only the llReset block (phone and code)
        // differs between them.
        if (isPayment) {//已设置支付密码
            linOldPwd.visibility = View.GONE
            llReset.visibility = View.VISIBLE
            setToolbar("修改支付密码")
        } else {
            linOldPwd.visibility = View.GONE
            llReset.visibility = View.GONE
            setToolbar("设置支付密码")
        }
        // Counts down 180000 ms in 1000 ms steps and shows the remaining value on tvGetCode;
        // finish restores the label and clears isCode so a new code can be requested.
        timeReader = UserDialog.TimeCount(180000, 1000,  object :UserDialog.countCallBack{
            override fun needPwd(isneed: Boolean) {

            }

            override fun countBack(s: Long) {
                isCode = true
                tvGetCode.text = "${s}s"
            }

            override fun showTips(msg: String?) {

            }

            override fun finish() {
                tvGetCode.text = "获取验证码"
                isCode = false
            }

        })
        tvGetCode.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A code can be requested only when no countdown is running and the phone field
                // passes all three checks below.
                if (timeReader != null && !isCode) {
                    if (TextUtils.isEmpty(editPhone.text)) {
                        ToastUtils.showShort("请先输入手机号码")
                        return
                    }
                    if (editPhone.text.length != 11) {
                        ToastUtils.showShort("请输入正确的手机号码")
                        return
                    }
                    // The code may only be sent to the phone number of the logged-in account, so
                    // another number is rejected here before any request is made.
                    if (editPhone.text.toString() != MyApp.userBean?.phone) {
                        ToastUtils.showShort("输入手机号码与登录手机号码不一致")
                        return
                    }
                    getCode(editPhone.text.toString())
                } else {
                    ToastUtils.showShort("已经获取过验证码了")

                }

            }

        })
        tvSure.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btBack -> {
                finish()
            }
            R.id.tvSure -> {
                val passwd: String = editPasswd.text.toString().trim()
                val passwd2: String = editPasswd2.text.toString().trim()
                // Phone and verification code are required only in change mode; a first-time set
                // needs just the two password fields.
                if (isPayment) {//已设置支付密码
                    if (TextUtils.isEmpty(editPhone.text) || editPhone.text.length != 11) {
                        ToastUtils.showShort("请输入正确的手机号码")
                        return
                    }
                    if (editCode.text.isEmpty()) {
                        ToastUtils.showShort("请输入验证码")
                        return
                    }
                }


                if (TextUtils.isEmpty(passwd)) {
                    ToastUtils.showShort("请输入支付密码")
                    return
                }
                // Rejects only passwords shorter than 6 characters, after trim; no upper length is
                // checked here.
                if (passwd.length < 6) {
                    ToastUtils.showShort("密码只能6位数")
                    return
                }
                if (TextUtils.isEmpty(passwd2)) {
                    ToastUtils.showShort("请输入确认密码")
                    return;
                }
                if (passwd2.length < 6) {
                    ToastUtils.showShort("密码只能6位数")
                    return
                }
                // Both entries must match exactly, for example "123456" and "123465" are rejected.
                if (passwd != passwd2) {
                    ToastUtils.showShort("两次输入密码不一致")
                    return
                }

                // The mode read in init picks the endpoint; updatePayment also sends the
                // verification code.
                if (isPayment) {
                    updatePayment(passwd)
                } else {
                    insertPayment(passwd)
                }
            }
        }
    }


    private fun insertPayment(passwd: String) {
        HttpManager.retrofit.insertPayment(passwd).compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<String>>(this) {
                override fun onSuccess(t: ResultBean<String>) {

                    if (t.isSuccess) {
                        ToastUtils.showShort("设置成功")
                        // Updates the cached flag so the screen opens in change mode the next
                        // time.
                        MyApp.userBean?.isPayment = true
                        finish()
                    } else {
                        ToastUtils.showShort("${t.message}")
                    }
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
            })
    }

    private fun updatePayment(passwd: String) {
        // Sends the new password together with the typed code; the code's content is not checked
        // on the client beyond being non-empty.
        HttpManager.retrofit.updatePayment(passwd, editCode.text.toString())
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<String>>(this) {
                override fun onSuccess(t: ResultBean<String>) {

                    if (t.isSuccess) {
                        ToastUtils.showShort("修改成功")
                        MyApp.userBean?.isPayment = true
                        finish()
                    } else {
                        ToastUtils.showShort("${t.message}")
                    }
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops the countdown callbacks from writing to tvGetCode after the activity is
        // gone.
        if (timeReader != null) {
            timeReader!!.cancel()
            isCode = false
        }
    }

    private fun getCode(phone: String) {
        HttpManager.retrofit.getPwdCode(7, 1, phone)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<Any>>(this) {
                override fun onSuccess(t: ResultBean<Any>) {
                    if (t.isSuccess) {
                        // The countdown starts only after the server accepts the request, so a
                        // failed send leaves tvGetCode free for another attempt.
                        timeReader!!.start()
                        ToastUtils.showShort("验证码已发送")

                    } else {
                        ToastUtils.showShort("${t.message}")
                    }

                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
            })
    }
}
