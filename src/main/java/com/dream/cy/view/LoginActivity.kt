/*
 * Signs the user in either with the name and password typed into the form or with a WeChat
 * authorization code, and can also bind a phone number through a dialog. The password and WeChat
 * paths send the device model, brand, SDK level and last known coordinates with the request. Every
 * login path, on success, stores the returned user in MyApp, clears MyApp.load, saves the user as
 * JSON in SPUtil, tags the device in JPush with the user's uid and closes the screen. init wires
 * the clicks and pre-fills the form from values saved by the last password login.
 */
package com.dream.cy.view

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.text.InputType
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View

import cn.jpush.android.api.JPushInterface

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.bean.CodeStatusEntity
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.SellerBean
import com.dream.cy.bean.UserBean
import com.dream.cy.custom.UserDialog
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnCallback
import com.dream.cy.util.ShareUtils
import com.dream.cy.utils.LOG
import com.dream.cy.utils.WxUtils
import com.google.gson.Gson
import com.valtevio.utilslib.utils.SPUtil
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlinx.android.synthetic.main.activity_login.*

/**
 * 登录
 */
class LoginActivity : BaseActivity(), View.OnClickListener {

    // Holds the dialog opened by showBind so that bind can dismiss it once the phone is bound.
    var dialog: Dialog? = null
    var callback: OnCallback<Boolean>? = null
    // Whether the password is currently shown as plain text; it starts false (hidden) and flips on
    // each tap on imgLook.
    private var isOpen = false

    companion object {
        /**
         * Points at the live login screen from init until its onDestroy, so code outside the
         * activity can reach it; null when none is showing.
         */
        var instance: LoginActivity? = null
    }

    // Passes the code carried by a WeChat SendAuth response on to wxLogin, which exchanges it with
    // the server.
    var mLoginListener: loginListener = object : loginListener {
        override fun WxLogin(res: SendAuth.Resp) {
            wxLogin(res.code)
        }
    }

    interface loginListener {
        fun WxLogin(res: SendAuth.Resp)
    }

    override fun layoutID(): Int {
        return R.layout.activity_login
    }

    // Handles the clicks wired in init; ivWx has its own lambda and never reaches this method.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvForget -> startActivity(Intent(this, ForgetActivity::class.java))
            R.id.tvRegister -> startActivity(Intent(this, RegisterActivity::class.java).putExtra("type", 0))
            R.id.btnLogin -> {
                val userName = editUserName.text.toString().trim()
                val passwd = editPasswd.text.toString().trim()
                // The trimmed fields are checked in order, so an empty name is reported before an
                // empty password, and no request is sent for either; a password of only spaces
                // counts as empty.
                when {
                    TextUtils.isEmpty(userName) -> {
                        ToastUtils.showShort("用户名不能为空")
                        return
                    }
                    TextUtils.isEmpty(passwd) -> {
                        ToastUtils.showShort("密码不能为空")
                        return
                    }
                }
                login(userName, passwd)
            }
            R.id.imgClose -> finish()
            R.id.imgLook -> {
                // Swaps between the hidden and visible password variations, keeping
                // TYPE_CLASS_TEXT in both so the field stays a text field.
                if (isOpen) {
                    imgLook.setImageResource(R.mipmap.img_close)
                    editPasswd.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                    isOpen = false
                } else {
                    imgLook.setImageResource(R.mipmap.img_open)
                    editPasswd.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
                    isOpen = true
                }
                // Setting inputType can move the cursor, so it is put back at the end of the text.
                editPasswd.setSelection(editPasswd.text.toString().length)
            }
        }
    }


    override fun init() {

        // Marks the login screen as up; each successful login path sets it back to false.
        MyApp.load = true
        instance = this

        // Pre-fills the form with the name and password saved after the last successful password
        // login, or empty text when nothing was saved.
        editUserName.setText(ShareUtils.getStr(this, "username", "username2", ""))
        editPasswd.setText(ShareUtils.getStr(this, "passwd", "passwd2", ""))

        // WeChat login only starts here; the server call follows when a SendAuth response reaches
        // mLoginListener.
        ivWx.setOnClickListener {
            WxUtils.wxLogin()
        }
        tvForget.setOnClickListener(this)
        tvRegister.setOnClickListener(this)
        btnLogin.setOnClickListener(this)
        imgClose.setOnClickListener(this)
        imgLook.setOnClickListener(this)

        val model = Build.MODEL
        val brand = Build.BRAND

        val latLng = MyApp.latLng

        var location: String? = null

        if (latLng != null) {
            location = latLng.longitude.toString() + "," + latLng.latitude
        }
    }

    private fun login(name: String, passwd: String) {
        val model = Build.MODEL
        val brand = Build.BRAND
        val latLng = MyApp.latLng
        // Location is sent as "latitude,longitude", e.g. 30.5 and 114.3 give "30.5,114.3", and
        // stays empty when MyApp has no position yet; the literal arguments are passed through as
        // given.
        val sdk = Build.VERSION.SDK_INT.toString()
        var location: String = ""

        if (latLng != null) {
            location = "${latLng.latitude},${latLng.longitude}"
        }

        HttpManager.retrofit.login(name, passwd, "1", location, 233.toString(), 0.toString(), model, sdk, brand)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<UserBean>>(this) {
                    override fun onSuccess(t: ResultBean<UserBean>) {
                        // A response counts as a login only when it reports success and also
                        // carries a user; otherwise the server message is shown and the screen
                        // stays open.
                        if (t.data != null && t.isSuccess()) {
                            MyApp.load = false
                            MyApp.userBean = t.data
                            ToastUtils.showShort("登录成功")
                            // Sets this device's JPush tags to a single tag, the uid as text; 1 is
                            // the sequence number of the request.
                            val set = HashSet<String>()
                            set.add(t.data?.uid.toString())
                            JPushInterface.setTags(this@LoginActivity, 1, set)

                            // Saved only after success, so init pre-fills credentials that the
                            // server accepted.
                            ShareUtils.saveStr(this@LoginActivity, "username", "username2", name)
                            ShareUtils.saveStr(this@LoginActivity, "passwd", "passwd2", passwd)
                            // Stores the user as JSON under a key equal to the token value
                            // currently saved in SPUtil.
                            SPUtil.put(SPUtil.get("token", ""), Gson().toJson(t.data))
                            finish()
                        } else {
                            ToastUtils.showShort(t.message.toString())
                        }
                    }

                    // Any transport failure ends here; msg is ignored and a generic failure toast
                    // is shown.
                    override fun onFaild(msg: String) {
                        ToastUtils.showShort("登录失败")
                    }
                })
    }


    /**
     * 微信登录
     */
    fun wxLogin(code: String) {
        // Sends the same device and location data as login, but with the WeChat code in place of
        // credentials; nothing is saved for pre-filling, so the form keeps its values.
        val model = Build.MODEL
        val brand = Build.BRAND
        val latLng = MyApp.latLng
        val sdk = Build.VERSION.SDK_INT.toString()
        var location: String = ""

        if (latLng != null) {
            location = "${latLng.latitude},${latLng.longitude}"
        }

        HttpManager.retrofit.wxLogin("1", code, location, 233.toString(), 0.toString(), model, sdk, brand)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<UserBean>>(this) {
                    override fun onFaild(msg: String) {
                        ToastUtils.showShort("登录失败")
                    }

                    override fun onSuccess(t: ResultBean<UserBean>) {
                        // Same success rule as login: the success flag plus a non-null user.
                        if (t.data != null && t.isSuccess()) {
                            MyApp.load = false
                            MyApp.userBean = t.data
                            SPUtil.put(SPUtil.get("token", ""), Gson().toJson(t.data))
                            ToastUtils.showShort("登录成功")
                            val set = HashSet<String>()
                            set.add(t.data?.uid.toString())
                            JPushInterface.setTags(this@LoginActivity, 1, set)
                            finish()
                        } else {
                            ToastUtils.showShort(t.message.toString())
                        }
                    }
                })
    }

    /**
     * 获取商家详情
     */
    private fun sellerDetail(id: String) {
        HttpManager.retrofit.sellerDetail(id)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<SellerBean>>(null) {
                    override fun onSuccess(t: ResultBean<SellerBean>) {
                        LOG.D("商家详情", t)
                        val data = t.data
                        if (t.isSuccess() && data != null) {
                            SPUtil.put("home_type", data.storeFirsttrade)
                        } else {
                            ToastUtils.showShort(t.message.toString())
                            SPUtil.put("home_type", -1)
                        }
                        MyApp.instance.intentNewSellerHome(this@LoginActivity, SPUtil.get("home_type", 0), id)
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // Clears the static reference only if it still points here, so a newer LoginActivity that
        // has already replaced it keeps its entry.
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }

    // The dialog is stored in the field before any of its buttons can fire, and the callback reads
    // the field when called, so bind receives the open dialog; key is handed on to bind.
    fun showBind(key: String) {
        dialog = UserDialog().showWxGetTicket(this, 0, object : UserDialog.callBackBind {
            override fun callback(phone: String?, code: String?, pwd: String?) {
                // phone and code must be non-null here or the !! throws; pwd may be null, and the
                // bind type is fixed at "1".
                bind(this@LoginActivity, dialog, phone!!, code!!, pwd, "1", key)
            }

            override fun getCode(phone: String, count: UserDialog.TimeCount?) {
                // The dialog must supply its countdown, which verificationCode starts only once
                // the server confirms that the code was sent.
                verificationCode(this@LoginActivity, count!!, phone)
            }
        })
    }


    /**
     * 获取验证码
     */
    private fun verificationCode(activity: Activity, count: UserDialog.TimeCount, phone: String) {
        HttpManager.retrofit.verificationCode2(phone, "2")
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<CodeStatusEntity>>(activity) {
                    override fun onSuccess(t: ResultBean<CodeStatusEntity>) {
                        // On success the countdown starts and isExist picks the password field:
                        // "0" shows it, any other value hides it. A success response without data
                        // throws at the !!.
                        if (t.isSuccess()) {
                            count.start()
                            ToastUtils.showShort("验证码已发送")
                            if (t.data!!.isExist() == "0") {
                                count.showPwd(true)
                            } else {
                                count.showPwd(false)
                            }
                        } else {
                            ToastUtils.showShort(t.message.toString())
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    /**
     * 绑定手机号
     * @param dialog 弹框
     * @param phone 手机号
     * @param code 验证码
     * @param type 绑定类型
     */
    private fun bind(activity: Activity, dialog: Dialog?, phone: String, code: String, pwd: String?, type: String, key: String) {
        // Success is judged by isSuccess alone, and the returned user is stored as given.
        HttpManager.retrofit.bindPhone(type, code, phone, pwd)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<UserBean>>(activity) {
                    override fun onSuccess(t: ResultBean<UserBean>) {
                        if (t.isSuccess()) {
                            MyApp.load = false
                            MyApp.userBean = t.data
                            SPUtil.put(SPUtil.get("token", ""), Gson().toJson(t.data))
                            ToastUtils.showShort("登录成功")
                            val set = HashSet<String>()
                            set.add(t.data?.uid.toString())
                            JPushInterface.setTags(this@LoginActivity, 1, set)
                            // The dialog is dismissed before finish so it does not outlive the
                            // activity.
                            if (dialog != null)
                                dialog.dismiss()
                            finish()
                        } else {
                            ToastUtils.showShort(t.message.toString())
                        }
                    }

                    // On failure the raw message is shown and the dialog stays open, so the user
                    // can try again.
                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

}
