/*
 * Shows the signed-in user's profile from the shared MyApp.userBean and lets the user change the
 * avatar and nickname, bind WeChat or a phone number, and set a personal or store referrer id.
 * onResume draws every field from MyApp.userBean. Each network call that succeeds first updates
 * that same bean, then either calls onResume again or updates the affected view directly. An
 * avatar change runs in order: onActivityResult uploads the file, replaceInfo stores the returned
 * URL, and a handler message deletes the cached image and reloads it. WeChat binding starts in
 * WxUtils.wxLogin, and the response comes back through mLoginListener into wxBind.
 */
package com.dream.cy.view

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Message
import android.text.TextUtils
import android.view.View

import cn.jpush.android.api.JPushInterface

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.base.BaseHandler
import com.dream.cy.bean.CodeStatusEntity
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.UserBean
import com.dream.cy.custom.CustomDialog
import com.dream.cy.custom.UserDialog
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnCallback
import com.dream.cy.utils.AppUtils
import com.dream.cy.utils.ImageLoader
import com.dream.cy.utils.WxUtils
import com.google.gson.Gson
import com.valtevio.utilslib.utils.SPUtil
import com.tencent.mm.opensdk.modelmsg.SendAuth

import java.io.File
import java.util.HashMap
import java.util.HashSet

import kotlinx.android.synthetic.main.activity_my_info.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class MyInfoActivity : BaseActivity(), View.OnClickListener {
    /**
     * Handles what 0, which replaceInfo sends once the server accepts a new photo URL. It deletes
     * the cached avatar file on a background thread and reloads the image from userBean.userPhoto.
     * Other what values are ignored.
     */
    private val mHandler = object : BaseHandler(this) {
        override fun handleMessage(activity: Activity, msg: Message) {
            if (msg.what == 0) {
                deletePhoto()
                ImageLoader.loadImg(this@MyInfoActivity, findViewById(R.id.imgUserLogo), MyApp.userBean?.userPhoto)
            }
        }
    }
    /**
     * Takes the code from a WeChat SendAuth response and passes it to wxBind, which sends it to
     * the server.
     */
    var mLoginListener:loginListener = object:loginListener{
        override fun WxLogin(res: SendAuth.Resp) {
            wxBind(res.code)
        }
    }

    /**
     * Runs on every resume and again after wxBind or bind succeeds, so the screen always reflects
     * the current MyApp.userBean. Both binding flags treat "0" as unbound and any other value as
     * bound. The row click listeners are reset on each call, so a bound row gets a listener that
     * does nothing.
     */
    override fun onResume() {
        super.onResume()
        if (MyApp.userBean != null) {
            tvNickName.text = MyApp.userBean?.name
            tvPhone.text = MyApp.userBean?.phone
            ImageLoader.loadImg(this, findViewById(R.id.imgUserLogo), MyApp.userBean?.userPhoto)
            tvID.text = MyApp.userBean?.uid

            // A referrer id is shown only when it is non-empty; otherwise the field keeps whatever
            // text the layout gives it.
            if (!TextUtils.isEmpty(MyApp.userBean?.referrerId)) {
                tvPersonalID.text = MyApp.userBean?.referrerId.toString()
                recom(true)
            }
            if (!TextUtils.isEmpty(MyApp.userBean?.referrerStoreId)) {
                tvSellerID.text = MyApp.userBean?.referrerStoreId.toString()
                recom(false)
            }

            // Each referrer field can be tapped only while its id is empty. For example, a
            // referrerId of "" leaves tvPersonalID enabled, while "123" disables it, so a referrer
            // cannot be changed once set.
            tvPersonalID.setEnabled(TextUtils.isEmpty(MyApp.userBean?.referrerId))
            tvSellerID.setEnabled(TextUtils.isEmpty(MyApp.userBean?.referrerStoreId))
            if (MyApp.userBean!!.isBindingWx().equals("0")) {
                tvWxBind.text = "未绑定"
                tvWxBind.setTextColor(resources.getColor(R.color.red))
                linBindWx.setOnClickListener {
                    UserDialog().showApplyDialog(this@MyInfoActivity, object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            WxUtils.wxLogin()
                        }
                    }, "是否启动微信进行绑定？")
                }
            } else {
                tvWxBind.text = "已绑定"
                tvWxBind.setTextColor(resources.getColor(R.color.blue))
                linBindWx.setOnClickListener {  }
            }
            if (MyApp.userBean!!.isBindingPhone().equals("0")) {
                tvPhoneBind.text = "未绑定"
                tvPhoneBind.setTextColor(resources.getColor(R.color.red))
                linBindPhone.setOnClickListener {
                    UserDialog().showApplyDialog(this@MyInfoActivity, object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            showBind()
                        }
                    }, "是否绑定手机号码？")
                }
            } else {
                tvPhoneBind.text = "已绑定"
                tvPhoneBind.setTextColor(resources.getColor(R.color.blue))
                linBindPhone.setOnClickListener {  }
            }
        } else {
            // With no user loaded, only the default head image is shown and none of the other
            // fields or listeners are set.
            ImageLoader.loadImg(this, findViewById(R.id.imgUserLogo), R.mipmap.icon_default_head)
        }
    }

    fun recom(isPerson:Boolean){
    }

    /**
     * Clears the static reference and drops any queued what 0 message, so the handler does not
     * reload an image into a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        instence = null
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Sets the static instence and wires the clicks that never change. The WeChat and phone rows
     * are wired in onResume instead, because their behaviour depends on the binding state.
     */
    override fun init() {
        setToolbar("个人信息")
        instence = this
        imgUserLogo.setOnClickListener(this)
        linNick.setOnClickListener(this)
        tvPersonalID.setOnClickListener(this)
        tvSellerID.setOnClickListener(this)
    }


    //删除头像缓存
    fun deletePhoto() {
        // Builds the cache path from AppUtils.myId(uid), "_" and the app's current version, and
        // deletes that file if it exists. The file work runs off the main thread. Nothing happens
        // when there is no user or uid.
        Thread {
            if (MyApp.userBean != null && MyApp.userBean?.uid != null) {
                val path = AppUtils.myId(MyApp.userBean!!.uid) + "_" + AppUtils.getCurrentVersion(this@MyInfoActivity)
                val imgFile = File(path)
                if (imgFile.exists()) {
                    imgFile.delete()
                }
            }
        }.start()

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.linNick -> startActivity(Intent(this, NicknameActivity::class.java))

            // If userPhoto is null, toString() passes the text "null" to showDialog.
            R.id.imgUserLogo -> showDialog(linView, MyApp.userBean?.userPhoto.toString())
            R.id.tvPersonalID -> {
                // `?: return` leaves onClick when there is no user. A user without a bound phone
                // gets a toast and no dialog.
                if ((MyApp.userBean ?: return).isBindingPhone().equals("0")) {
                    ToastUtils.showShort("您还没绑定手机号码，请到个人信息绑定手机号！")
                    return
                }
                // The boolean argument is false for a personal referrer here and true for a store
                // referrer in the next branch. Empty input from the dialog is ignored.
                var dialog = CustomDialog.recommenderId(this, false, object : OnCallback<String> {
                    override fun callback(t: String) {
                        if (!TextUtils.isEmpty(t)) bindRecommender(t)
                    }
                })
                dialog!!.show()
            }
            R.id.tvSellerID -> {
                if ((MyApp.userBean ?: return).isBindingPhone().equals("0")) {
                    ToastUtils.showShort("您还没绑定手机号码，请到个人信息绑定手机号！")
                    return
                }
                var dialog = CustomDialog.recommenderId(this, true, object : OnCallback<String> {
                    override fun callback(t: String) {
                        if (!TextUtils.isEmpty(t)) bindRecommenderSeller(t)
                    }
                })
                dialog!!.show()
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returning result starts an upload whenever img_path is non-empty, whatever the
        // requestCode or resultCode.
        if (!TextUtils.isEmpty(img_path)) uploadImg(img_path!!)

    }
    /**
     * Sends type "1" with the WeChat code. On success it copies the returned binding flag into the
     * user bean, reports success or failure from that flag, and calls onResume to redraw.
     */
    fun wxBind(code:String){
        HttpManager.retrofit.phoneLoginBind("1",code).compose(MyObservableTransformer()).subscribe(object : MyObserver<ResultBean<CodeStatusEntity>>(this){
            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
            }
            override fun onSuccess(t: ResultBean<CodeStatusEntity>) {
                if (t.data != null&&t.isSuccess) {
                    MyApp.userBean!!.setBindingWx(t.data!!.isBindingWx())
                    if (t.data!!.isBindingWx().equals("0")){
                        ToastUtils.showShort("绑定微信失败")
                    }else{
                        ToastUtils.showShort("绑定微信成功")
                    }
                    onResume()
                }else{
                    ToastUtils.showShort(t.message.toString())
                }
            }
        })
    }
    //bind
    fun showBind(){
       // The returned dialog is kept in the dialog field, and the callback reads that field when
       // it fires so that bind can dismiss it.
       dialog =  UserDialog().showWxGetTicket(this, 1, object : UserDialog.callBackBind {
            override fun getCode(phone: String, count: UserDialog.TimeCount?) {
                verificationCode(this@MyInfoActivity, count!!, phone)
            }

            override fun callback(phone: String?, code: String?, pwd: String?) {
                bind(this@MyInfoActivity, dialog, phone!!, code!!, pwd, "1")
            }

        })
    }
    /**
     * Requests a code for the phone with type "2". On success the countdown starts. If the
     * response's isBindingWx is "0", the tip is cleared and the password field shows only when
     * isExist is "0"; otherwise an already-used tip appears. Any other isBindingWx value stops the
     * countdown and reports the number as already bound.
     */
    private fun verificationCode(activity: Activity, count: UserDialog.TimeCount, phone: String) {
        HttpManager.retrofit.verificationCode2(phone, "2").compose(MyObservableTransformer()).subscribe(object : MyObserver<ResultBean<CodeStatusEntity>>(activity) {
            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
            }

            override fun onSuccess(t: ResultBean<CodeStatusEntity>) {
                if (t.isSuccess) {
                    count.start()
                    if (t.data!!.isBindingWx().equals("0")) {
                        count.showTips(null)
                        if (t.data!!.isExist().equals("0")) {
                            count.showPwd(true)
                        } else {
                            count.showPwd(false)
                            count.showTips("该手机号已经领过券")
                        }
                    } else {
                        count.cancel()
                        count.showTips("该手机号码已绑定")
                    }
                } else {
                    ToastUtils.showShort(t.message.toString())
                }
            }

        })
    }

    var dialog: Dialog? = null
    /**
     * On success the whole MyApp.userBean is replaced by the returned user and stored as JSON
     * through SPUtil. The JPush tag is then set to the uid, the dialog is dismissed, and onResume
     * redraws from the new bean.
     */
    private fun bind(activity: Activity, dialog: Dialog?, phone: String, code: String, pwd: String?, type: String) {
        HttpManager.retrofit.bindPhone(type, code, phone, pwd).compose(MyObservableTransformer()).subscribe(object : MyObserver<ResultBean<UserBean>>(activity) {
            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
            }

            override fun onSuccess(t: ResultBean<UserBean>) {
                if (t.isSuccess) {
                    MyApp.load = false
                    MyApp.userBean = t.data
                    SPUtil.put(SPUtil.get("token", ""), Gson().toJson(t.data))
                    //极光标识设置
                    val tags = HashSet<String>()
                    // A null uid becomes the tag "null", because toString() is called on the
                    // nullable value.
                    tags.add(t.data?.uid.toString())
                    JPushInterface.setTags(this@MyInfoActivity, 1, tags)

                    dialog?.dismiss()
                    if (t.data!!.isBindingPhone().equals("0")){
                        ToastUtils.showShort("绑定手机失败")
                    }
                    onResume()
                } else {
                    ToastUtils.showShort(t.message.toString())
                }
            }
        })
    }
    override fun layoutID(): Int {
        return R.layout.activity_my_info
    }

    /**
     * Sends the image as a multipart form with a single "file" part carrying the file's own name.
     * Only a successful, non-empty URL is passed on to replaceInfo.
     */
    private fun uploadImg(url: String) {
        val file = File(url)
        val fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        builder.addFormDataPart("file", file.name, fileBody)
        val parts = builder.build()
        HttpManager.retrofit.uploadImage(parts).compose(MyObservableTransformer()).subscribe(object : MyObserver<ResultBean<String>>(this) {
            override fun onSuccess(t: ResultBean<String>) {
                if (t.isSuccess) {
                    if (t.data != null && !TextUtils.isEmpty(t.data)) {
                        replaceInfo(t.data!!)
                        ToastUtils.showShort("上传成功")
                    }
                } else {
                    ToastUtils.showShort(t.message)
                }
            }

            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
            }

        })
    }

    /**
     * Saves the new photo URL to the profile. On success it updates the local bean before posting
     * what 0, so the handler loads the new URL.
     */
    private fun replaceInfo(photo: String) {
        val map = HashMap<String, String>()
        map["photo"] = photo
        HttpManager.retrofit.replaceInfo(map).compose(MyObservableTransformer()).subscribe(object : MyObserver<ResultBean<String>>(this) {
            override fun onSuccess(t: ResultBean<String>) {
                if (t.isSuccess) {
                    MyApp.userBean?.userPhoto = photo
                    mHandler.sendEmptyMessage(0)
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
     * On success it records the id locally and disables tvPersonalID, which matches the rule in
     * onResume that a set referrer cannot be edited.
     */
    private fun bindRecommender(referrerId: String) {
        HttpManager.retrofit.bindRecommender(referrerId).compose(MyObservableTransformer()).subscribe(object : MyObserver<ResultBean<String>>(this) {
            override fun onSuccess(t: ResultBean<String>) {
                if (t.isSuccess) {
                    MyApp.userBean?.referrerId = referrerId
                    tvPersonalID.setEnabled(false)
                    tvPersonalID.text = referrerId
                    ToastUtils.showShort("设置成功")
                    deletePhoto()
                    recom(true)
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
     * Works the same way as bindRecommender but for the store referrer. Here the response data is
     * typed Any, because only isSuccess and the message are read.
     */
    private fun bindRecommenderSeller(storeId: String){
        HttpManager.retrofit.bindRecommenderStore(storeId).compose(MyObservableTransformer()).subscribe(object: MyObserver<ResultBean<Any>>(this){
            override fun onSuccess(t: ResultBean<Any>) {
                if (t.isSuccess){
                    MyApp.userBean?.referrerStoreId = storeId
                    tvSellerID.setEnabled(false)
                    tvSellerID.text = storeId
                    ToastUtils.showShort("设置成功")
                    deletePhoto()
                    recom(false)
                }else{
                    ToastUtils.showShort(t.message.toString())
                }
            }

            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
            }

        })
    }

    companion object {
        /**
         * Holds the live activity, set in init and cleared in onDestroy, so it is null whenever no
         * instance exists.
         */
        var instence: MyInfoActivity? = null
    }
    /**
     * Implemented by mLoginListener to receive the WeChat authorization response.
     */
    interface loginListener{
        fun WxLogin(res: SendAuth.Resp)
    }
}
