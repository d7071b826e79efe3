/*
 * Lets the user change the login password. The three fields are checked in order, stopping at the
 * first failure with a toast, and only then are the old and new passwords sent to the server. The
 * second link opens ResetActivity instead.
 */
package com.dream.cy.view

import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.R
import com.dream.cy.bean.ResultBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver

import kotlinx.android.synthetic.main.activity_change_passwd.*

class ChangePasswdActivity : BaseActivity(), View.OnClickListener {

    override fun onClick(v: View?) {
        when (v?.id){
            R.id.tvSure -> {
                // All fields are trimmed, so whitespace-only input counts as empty and surrounding
                // spaces are never sent.
                val oldPwd = editOldPasswd.text.toString().trim()
                val newPwd = editPasswd.text.toString().trim()
                val confirmPwd = editPasswd2.text.toString().trim()

                if (TextUtils.isEmpty(oldPwd)){
                    ToastUtils.showShort("请输入原始密码")
                    return
                }
                if (TextUtils.isEmpty(newPwd)){
                    ToastUtils.showShort("请输入新密码")
                    return
                }
                if (TextUtils.isEmpty(confirmPwd)){
                    ToastUtils.showShort("请输入确认密码")
                    return
                }
                // Compared only after all three fields are filled; the confirmation itself is not
                // sent.
                if (newPwd != confirmPwd){
                    ToastUtils.showShort("两次输入密码不一致")
                    return
                }
                updatePasswd(oldPwd, newPwd)
            }
            R.id.cpa_reset_password -> startActivity(Intent(this, ResetActivity::class.java))
        }
    }

    override fun init() {
        setToolbar("修改登录密码")
        tvSure.setOnClickListener(this)
        cpa_reset_password.setOnClickListener(this)
    }

    private fun updatePasswd(old: String, passwd: String){
        HttpManager.retrofit.updatePasswd(old, passwd).compose(MyObservableTransformer()).subscribe(object : MyObserver<ResultBean<String>>(this){
            override fun onSuccess(t: ResultBean<String>) {
                // The screen closes only when the server reports success; a refusal or a request
                // failure shows the message and leaves the inputs for another try.
                if (t.isSuccess) {
                    ToastUtils.showShort("修改成功")
                    finish()
                } else
                    ToastUtils.showShort(t.message.toString())
            }

            override fun onFaild(msg: String) { ToastUtils.showShort(msg) }
        })
    }

    override fun layoutID() = R.layout.activity_change_passwd
}
