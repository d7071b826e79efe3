/*
 * Runs a settings screen whose rows dial the platform phone number, open the agreement and
 * settings screens, check for updates or log out. onClick routes each row tap by view id to these
 * actions. Each update check fetches a version record from the server, stores it in bean and
 * compares it with the installed version. When an update is found, it opens DownloadActivity with
 * the record's url. Logout clears stored user state only after the server confirms the request,
 * then returns to RlrwMainActivity.
 */
package com.dream.cy.view

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.appMoudle.rlrwClient.RlrwMainActivity
import com.dream.cy.base.MyCallBack
import com.dream.cy.bean.MallUpDataEntity
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.SellerBean
import com.dream.cy.bean.VersionBean
import com.dream.cy.bizs.VersionBiz
import com.dream.cy.exception.MyException
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.util.ShareUtils
import com.dream.cy.utils.AppUtils
import com.dream.cy.utils.GsonUtil
import com.dream.cy.utils.LOG
import com.google.gson.JsonElement
import com.valtevio.utilslib.utils.SPUtil

class PersonalSettingActivity : BaseActivity(), View.OnClickListener {
    /**
     * Filled by the appUpdate and appUpdateSeller callbacks and read inside them; because it is
     * lateinit, any read before one of them assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bean: VersionBean

    override fun layoutID(): Int {
        return R.layout.activity_mysetting
    }

    /**
     * Handles every row registered in init; a null view is ignored, and ids without a branch do
     * nothing.
     */
    override fun onClick(v: View?) {
        v ?: return
        when(v.id){
            R.id.linBack -> finish()
            R.id.linphone ->
                //拨打电话
                try {
                    // ACTION_DIAL only opens the dialer with the number filled in and places no
                    // call; ActivityNotFoundException is caught for devices with no app that
                    // handles tel: URIs.
                    startActivity(
                        Intent(
                            Intent.ACTION_DIAL,
                            Uri.parse("tel:" + MyApp.getPlatformPhone())
                        )
                    )
                }catch (e:MyException){
                    e.myNullPointerException()
                }catch (e: ActivityNotFoundException){
                    e.printStackTrace()
                }
            R.id.linClearCache -> {}
            R.id.setting_test ->
                    Integer.parseInt("a")
            R.id.linUserAgreement ->
                //用户协议
                startActivity(Intent(this, UserAgreementActivity::class.java))
            R.id.linsetPsd ->
                //设置
                startActivity(Intent(this, SettingActivity::class.java))
            // Runs only the platform check (appUpdate), not the seller checks below.
            R.id.linCheck -> //检查更新
                checkVersion()
            R.id.linExit ->logout() //退出登录
        }
    }

    /**
     * 检查版本是否更新
     */
    private fun checkVersion() {
        appUpdate()
    }

    /**
     * A row must get this activity as its listener here before its onClick branch can run; tvphone
     * is looked up as nullable, so a layout without it skips the phone text.
     */
    override fun init() {
        val textView: TextView? = findViewById(R.id.tvphone)
        textView?.text = MyApp.getPlatformPhone()

        findViewById<LinearLayout>(R.id.linBack).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.linUserAgreement).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.linphone).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.linsetPsd).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.linClearCache).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.linCheck).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.linExit).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.linCheck).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.setting_test).setOnClickListener(this)
    }

    /**
     * 退出登陆
     */
    private fun logout() {
        // Local state is cleared only when the server reports success; a failed request or a false
        // isSuccess leaves the user signed in on the device and only shows a toast.
        HttpManager.getRetrofit().exit()
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<String>>(this@PersonalSettingActivity){
                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
                override fun onSuccess(t: ResultBean<String>) {
                    if (t.isSuccess) {
                        ToastUtils.showShort("已退出登录")
                        // The steps run in this order: drop the in-memory user, remove the saved
                        // "passwd" entry, clear the SPUtil store, start RlrwMainActivity, then
                        // call clearActivity after the new screen has been requested.
                        MyApp.userBean = null
                        ShareUtils.clear(this@PersonalSettingActivity, "passwd")
                        SPUtil.clear();
                        jump()
                        MyApp.getInstance().clearActivity()
                    } else {
                        ToastUtils.showShort(t.message+"")
                    }
                }

            })
    }

    /**
     * Public so the logout callback can call it; it starts the entry screen without closing this
     * one.
     */
    fun jump() {
            val intent = Intent(this, RlrwMainActivity::class.java)
            startActivity(intent)
    }

    /**
     * 获取商家详情
     */
    private fun sellerDetail(sellerId: String) {
        // Stores the seller's storeFirsttrade under "home_type", or -1 when the request fails
        // logically or returns no data. It then reads the value back (default 0) to choose the
        // seller home. For example, storeFirsttrade 2 leads to intentNewSellerHome(this, 2,
        // sellerId), and a failure leads to -1.
        HttpManager.getRetrofit().sellerDetail(sellerId)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<SellerBean>>(this@PersonalSettingActivity){
                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
                override fun onSuccess(t: ResultBean<SellerBean>) {
                    LOG.D("商家详情", t)
                    val sellerBean = t.data

                    if (t.isSuccess && sellerBean != null) {
                        SPUtil.put("home_type", sellerBean.storeFirsttrade)
                    } else {
                        ToastUtils.showShort(t.message+"")
                        SPUtil.put("home_type",-1)
                    }
                    MyApp.getInstance().intentNewSellerHome(this@PersonalSettingActivity,
                        SPUtil.get("home_type",0), sellerId)
                }

            })
    }

    //平台APP版本更新
    private fun appUpdate() {
        Log.e("ramon","开始检测平台版本")
        // A successful response with null data does nothing and shows no toast; only a logical
        // failure shows the server message.
        HttpManager.getRetrofit().appUpdate()
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<VersionBean>>(this@PersonalSettingActivity){
                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
                override fun onSuccess(t: ResultBean<VersionBean>) {
                    val versionBean = t.data
                    if (t.isSuccess) {
                        if (versionBean != null) {
                            bean = versionBean
                            Log.e("ramon","ser ver: "+bean.version)
                            Log.e("ramon","local ver: "+AppUtils.getCurrentVersion(MyApp.getInstance()))
                            Log.e("ramon","ver content: "+bean.versionDescribe)
                            Log.e("ramon","url: "+bean.url)

                            // isBack selects the rule. A nonzero value downloads on any mismatch,
                            // so server 10 against local 11 still downloads. Zero downloads only
                            // when the server is newer, so 12 against 11 downloads and 10 against
                            // 11 shows "已是最新版本".
                            if (bean.isBack != 0) {
                                // The !! throws a NullPointerException if the record has no
                                // version.
                                if (bean.version!! != AppUtils.getCurrentVersion(MyApp.getInstance())) {
                                    // startActivity is posted through runOnUiThread, so the screen
                                    // opens on the main thread even if the callback arrives
                                    // elsewhere.
                                    runOnUiThread{
                                        startActivity(
                                            Intent(this@PersonalSettingActivity, DownloadActivity::class.java)
                                                .putExtra("url", bean.url)
                                        )
                                    }
                                } else
                                    ToastUtils.showShort("已是最新版本")
                            } else {
                                if (bean.version!! > AppUtils.getCurrentVersion(MyApp.getInstance()))
                                    runOnUiThread {
                                        startActivity(
                                            Intent(this@PersonalSettingActivity, DownloadActivity::class.java)
                                                .putExtra("url", bean.url)
                                        )
                                    }
                                else ToastUtils.showShort("已是最新版本")
                            }
                        }
                    } else {
                        ToastUtils.showShort(t.message+"")
                    }
                }

            })

    }

    /**
     * 商家APP版本更新
     */
    private fun appUpdateSeller() {
        Log.e("ramon","开始检测商家版本")
        // The callback gets a raw JsonElement, which is turned into a string with the template and
        // parsed into a VersionBean. Unlike appUpdate, the result is not checked for null before
        // bean is assigned.
        VersionBiz().getMerchantVersion("0",object : MyCallBack(this@PersonalSettingActivity){

            override fun onSuccess(data: JsonElement?) {
                bean = GsonUtil.parseJsonWithGson("$data", VersionBean::class.java) as VersionBean

                Log.e("ramon","ser ver: "+bean.version+" small: "+bean.smallVersion)
                Log.e("ramon","local ver: "+AppUtils.getCurrentVersion(MyApp.getInstance())+" small:0")
                Log.e("ramon","ver content: "+bean.versionDescribe)
                Log.e("ramon","url: "+bean.url)

                // The local small version is treated as 0. With a nonzero isBack, a download
                // starts when the versions differ or smallVersion is not 0. For example, server
                // 11/small 1 against local 11 downloads, and 11/small 0 does not.
                if (bean.isBack != 0) {
                    if ((bean.version!! != AppUtils.getCurrentVersion(MyApp.getInstance())
                     )||bean.smallVersion!! != 0) {
                        startActivity(
                            Intent(this@PersonalSettingActivity, DownloadActivity::class.java)
                                .putExtra("url", bean.url)
                        )
                    } else
                        ToastUtils.showShort("已是最新版本")
                } else {
                    // With isBack 0, a download starts when the server is newer, or when the
                    // versions are equal and smallVersion is above 0. Server 11/small 2 against
                    // local 11 downloads through the second branch.
                    if (bean.version!! > AppUtils.getCurrentVersion(MyApp.getInstance())){
                        Log.e("ramon","url: "+bean.url)
                        startActivity(
                            Intent(this@PersonalSettingActivity, DownloadActivity::class.java)
                                .putExtra("url", bean.url)
                        )
                    }
                    else if(bean.version == AppUtils.getCurrentVersion(MyApp.getInstance())&&bean.smallVersion!! > 0){
                        startActivity(
                            Intent(this@PersonalSettingActivity, DownloadActivity::class.java)
                                .putExtra("url", bean.url)
                        )
                    }else ToastUtils.showShort("已是最新版本")
                }
            }
        })
    }

    /**
     * 检查商家小版本
     */
    private fun appMallUpdate() {
        Log.e("ramon","检测商家小版本")
        // Sends "0" and the local version as text. The observer is built with null instead of this
        // activity, and failures are silently ignored, so this check gives no feedback on error.
        HttpManager.getRetrofit().sellerMallAppUpdate("0",AppUtils.getCurrentVersion(this).toString())
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<MallUpDataEntity>>(null){
                override fun onFaild(msg: String) {
                }
                override fun onSuccess(t: ResultBean<MallUpDataEntity>) {
                    val versionBean = t.data
                    // A logical failure or missing data ends the check without a toast.
                    if (t.isSuccess && null != versionBean) {

                        Log.e("ramon","ser ver: "+versionBean.smallVersion)
                        Log.e("ramon","local ver: "+0)

                        // The download URL comes from the bean field set by an earlier version
                        // check, not from this response, and !! throws if smallVersion is null.
                        if (versionBean.smallVersion!! > 0){
                            runOnUiThread{
                                startActivity(
                                    Intent(this@PersonalSettingActivity, DownloadActivity::class.java)
                                        .putExtra("url", bean.url)
                                )
                            }
                        }else{
                            ToastUtils.showShort("已是最新版本")
                        }

                    }
                }

            })
    }

}
