/*
 * Application subclass that starts the app's SDKs and global settings, keeps process-wide state in
 * its companion object, and routes navigation between main screens. onCreate assigns the shared
 * instance first, then sets up push, sharing, analytics, preferences, location, crash handling,
 * refresh and player defaults. The location callback stores the latest fix in the companion fields
 * and forwards it to listeners held in ListenerManager. Login either restores a user cached in
 * SPUtil under the stored token and refreshes it through userInfo, or logs in over the network; on
 * success both paths update userBean, push tags and two open screens. Activities recorded with
 * addActivity are finished together by clearActivity, which jump and sellerDetail call after
 * starting the next screen.
 */
package com.dream.cy

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.graphics.Color
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.util.Log
import android.widget.TextView
import cn.calvafen.player.Config
import cn.calvafen.player.PlayerManager
import cn.calvafen.player.factory.ExoPlayerFactory
import cn.jpush.android.api.JPushInterface
import com.amap.api.location.AMapLocation
import com.amap.api.maps.model.LatLng
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.dream.cy.appMoudle.rlrwClient.RlrwMainActivity
import com.dream.cy.appMoudle.sellerClient.FruitMainActivity
import com.dream.cy.appMoudle.sellerClient.SellerMainActivity
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.SellerBean
import com.dream.cy.bean.UserBean
import com.dream.cy.crash.CrashHandler
import com.dream.cy.fragment.PersonalFragment
import com.dream.cy.http.HttpManager
import com.dream.cy.http.HttpUrls
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.ListenerManager
import com.dream.cy.listener.LocationListener
import com.dream.cy.listener.OnCallback
import com.dream.cy.scan.util.DisplayUtil
import com.dream.cy.util.ShareUtils
import com.dream.cy.utils.KeyUtils
import com.dream.cy.utils.LOG
import com.dream.cy.utils.LocationUtils
import com.dream.cy.utils.SpeechUtils
import com.dream.cy.utils.TipsHelper
import com.dream.cy.view.NewSellerHomeActivity
import com.google.gson.Gson
import com.iflytek.cloud.InitListener
import com.valtevio.utilslib.utils.SPUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.UMShareAPI
import io.reactivex.Observable
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import org.xutils.x

class MyApp() : Application(), LocationUtils.locationCallBack {

    /**
     * Activities recorded by addActivity and removed by delActivity; clearActivity finishes and
     * empties it.
     */
    var list: ArrayList<Activity> = ArrayList<Activity>();
     var detailsList: ArrayList<Activity> = ArrayList<Activity>();


    /**
     * Runs for each location fix, because onCreate passes this app as the callback. It first
     * writes the fix into latLng, addcode and amapLocation, so any code reading the companion
     * later sees the newest values, and then notifies the listeners.
     */
    override fun location(location: AMapLocation) {
        latLng = LatLng(location.latitude, location.longitude);
        addcode = location.adCode;
        amapLocation = location;

        // Iterates over a copy of the keys, so entries can be removed from mLocations inside the
        // loop without breaking the iteration.
        for (c in ListenerManager.mLocations.keys.toList()) {
            val l = ListenerManager.mLocations.get(c)
            // Each cast is tried in its own try block. A Fragment fails the Activity cast, and
            // that exception is swallowed, so only the branch matching the listener's real type
            // can remove it.
            if (l is Activity || l is Fragment) {
                try {
                    if ((l as Activity).isFinishing) {
                        ListenerManager.mLocations.remove(c);
                    }
                } catch (e: Exception) {

                }
                try {
                    if ((l as Fragment).activity!!.isFinishing) {
                        ListenerManager.mLocations.remove(c);
                    }
                } catch (e: Exception) {

                }
            }
            // Looked up again rather than reusing l, so a listener removed just above gives null
            // here and is not called.
            val listener: LocationListener? = ListenerManager.mLocations.get(c);
            listener?.locationCall(location);
        }


    }

    companion object {
        /**
         * Assigned at the top of onCreate. Reading it before that throws, because the property is
         * lateinit.
         */
        lateinit var instance: MyApp;
        /**
         * Filled by login from the server or from the cached JSON, and by userInfo on success.
         */
        var userBean: UserBean? = null;
        var orderState: Int = 0;

        var amapLocation: AMapLocation? = null;
        var city: String = "";
        var areaname: String = "";
        var contactcode: String = "0";
        var addcode: String = "510107";
        var address: String = "";
        /**
         * Starting point for the position. onCreate replaces it with a saved "lat"/"lon" pair if
         * one exists, and location() replaces it on every fix.
         */
        var latLng: LatLng? = LatLng(30.660067, 104.072366);
        var isLoad: Boolean = false;
        /**
         * 分享
         */
        var api: IWXAPI? = null
        /**
         *平台电话
         */
        var platformPhone: String? = null;
        /**
         * Kotlin view of isLoad. Reads and writes go straight to that field, and from Java the
         * setter is named loadTo.
         */
        var load: Boolean //即 isLoad(Java 写法 setLoad)
            get() = isLoad
            @JvmName("loadTo") set(v) { isLoad = v }

        //Java 式取法
        @JvmName("instanceOf") fun getInstance() = instance
        @JvmName("userBeanOf") fun getUserBean() = userBean
        @JvmName("latLngOf") fun getLatLng() = latLng
        @JvmName("latLngTo") fun setLatLng(v: LatLng?) { latLng = v }
        @JvmName("addressOf") fun getAddress() = address
        @JvmName("addressTo") fun setAddress(v: String) { address = v }
        @JvmName("platformPhoneOf") fun getPlatformPhone() = platformPhone
        @JvmName("orderStateTo") fun setOrderState(v: Int) { orderState = v }
    }

    override fun onCreate() {
        super.onCreate()

        // Must come first: Utils.init(instance) below and the network callbacks all read this
        // field.
        instance = this;
        //注册微信/qq
        PlatformConfig.setWeixin(KeyUtils.WECHAT_ID, KeyUtils.WECHAT_SECRET);
        PlatformConfig.setQQZone(KeyUtils.QQ_ID, KeyUtils.QQ_KEY);


        //注册极光推送
        JPushInterface.setDebugMode(false);
        // Starts the push SDK. login and userInfo later tag this device with the user's uid.
        JPushInterface.init(this);
        x.Ext.init(this);
        x.Ext.setDebug(false); // 输出debug日志

        //获取屏幕尺寸
        initDisplayOpinion();
        //吐丝工具
        Utils.init(instance);
        //自定义Toast的样式
        ToastUtils.setBgColor(Color.parseColor("#bb7c07"));
        ToastUtils.setMsgColor(Color.parseColor("#FFFFFF"));
        //初始化定位
        LocationUtils.init(this, this);
        // Starts a request; each fix it yields comes back through location().
        LocationUtils.getAddress();

        // Creates the WeChat API with the same app id used by PlatformConfig and registers it. The
        // handle is kept in the companion api field for later sharing calls.
        api = WXAPIFactory.createWXAPI(this, KeyUtils.WECHAT_ID, false);
        api?.registerApp(KeyUtils.WECHAT_ID);

        //微信、QQ
        UMShareAPI.get(this);
        UMConfigure.init(this, KeyUtils.UMENG_KEY, "def", UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Preferences are stored in a private file named after the package. This must run before
        // any SPUtil.get or put, including the lookup just below.
        SPUtil.init(this, this.packageName, Context.MODE_PRIVATE);

        // The coordinates are stored as strings, and both are parsed only when a non-empty "lat"
        // string exists. Otherwise the default latLng stays in place.
        if (!TextUtils.isEmpty(SPUtil.get("lat", "") as String)) {
            latLng = LatLng((SPUtil.get("lat", "") as String).toDouble(), (SPUtil.get("lon", "") as String).toDouble());
        }

        //坚果点服务器
        if (HttpUrls.GIFT_URL_NUT != "0"){
            HttpUrls.ROOT_URL = HttpUrls.GIFT_URL_NUT;
            HttpUrls.GIFT_URL = "http://203.0.113.10:8888/";
        }

        CrashHandler.getInstance().init(this);

        // Registers a global header factory. Each SmartRefreshLayout that sets no header of its
        // own builds one from this lambda.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            //全局设置（优先级最低）
            ClassicsHeader(context).setArrowResource(R.drawable.bottom).setEnableLastTime(false)
        };

        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
            //指定为经典Footer，默认是 BallPulseFooter
            ClassicsFooter(context).setDrawableSize(20f)
        };

        // 创建player配置，该配置可以作为全局配置，也可以针对单个视频设置
        var config = Config.Builder(this)
                .buildPlayerFactory(ExoPlayerFactory(this))
                .cache(false)
                .build();
        // 初始化
        PlayerManager.loadConfig(config);
        //语音识别初始化
        SpeechUtils.init(this, "YOUR_IFLYTEK_APPID", object : InitListener {
            // The init result code is ignored, so a failed speech setup does not affect startup.
            override fun onInit(code: Int) {
            }
        })
        TipsHelper.init(this);




    }

    /**
     * Opens RlrwMainActivity on the tab given by index. It then finishes every recorded activity,
     * which leaves the new screen in front.
     */
    fun jump(activity: Activity, index: Int) {
        startActivity(
                Intent(activity, RlrwMainActivity::class.java)
                        .putExtra("index", index).setFlags(FLAG_ACTIVITY_NEW_TASK)
        );
        instance.clearActivity();
    }

    //商家详情
    private fun sellerDetail(activity: Activity, id: String?, index: Int) {
        // Fetches the seller's details. The store's trade type is saved as "home_type" and then
        // read back to pick the screen. For example, a type of 1 opens SellerMainActivity, 2 opens
        // FruitMainActivity, and a failed response stores -1, which also opens FruitMainActivity.
        val subscriber: Observable<ResultBean<SellerBean>> = HttpManager.getRetrofit().sellerDetail(id)
        subscriber
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<SellerBean>>(null) {
                    override fun onSuccess(bean: ResultBean<SellerBean>) {
                        LOG.D("商家详情", bean);
                        val userBean: SellerBean? = bean.data;
                        if (bean.isSuccess && userBean != null) {
                            SPUtil.put("home_type", userBean.storeFirsttrade);
                        } else {
                            ToastUtils.showShort(bean.message.toString());
                            SPUtil.put("home_type", -1);
                        }
                        // The type is read back from preferences with a default of 0, and 0 falls
                        // into the FruitMainActivity branch.
                        instance.intentNewSellerHome(activity, (SPUtil.get("home_type", 0) as Int), id.toString(), index);
                        instance.clearActivity();
                    }

                    // On a network failure the user only sees a toast: nothing is saved and no
                    // screen is opened.
                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg);
                    }
                });
    }

    /**
     * 初始化屏幕宽高
     */
    private fun initDisplayOpinion() {
        // Copies the current screen metrics into DisplayUtil's static fields, so other code can
        // read sizes without a Context. Widths and heights are given both in pixels and in dip.
        val resources = this.resources
        val displayMetrics = resources.displayMetrics
        DisplayUtil.density = displayMetrics.density
        DisplayUtil.densityDPI = displayMetrics.densityDpi
        DisplayUtil.screenWidthPx = displayMetrics.widthPixels
        DisplayUtil.screenhightPx = displayMetrics.heightPixels

        DisplayUtil.screenWidthDip = DisplayUtil.px2dip(applicationContext,
                displayMetrics.widthPixels)
        DisplayUtil.screenHightDip = DisplayUtil.px2dip(applicationContext,
                displayMetrics.heightPixels)
    }

    /**
     * 记录Activity
     */
    fun addActivity(activity: Activity) {
        list.add(activity);
    }

    fun delActivity(activity: Activity) {
        list.remove(activity);
    }

    /**
     * 一键关闭所有Activity
     */
    fun clearActivity() {
        // Only activities not already finishing are finished. The list is then emptied, so a later
        // delActivity for one of them finds nothing to remove.
        for (act: Activity in list) {
            if (!act.isFinishing) {
                act.finish();
            }
        }
        list.clear();
    }

    fun <T> getObject(key: String, cls: Class<T>): T {
        // Despite its name, key is the JSON text itself, which is parsed into cls.
        return Gson().fromJson(key, cls);
    }

    /**
     * 登录
     */
    fun login(name: String?, passwd: String?, callback: OnCallback<UserBean>, activity: Activity?) {
        // The stored token acts as the preference key for the cached user JSON, the same key that
        // userInfo writes. If a cache exists, no login request is sent: the cached user is
        // restored and refreshed from the server, and the callback receives userInfo's result.
        val localData: String = SPUtil.get(SPUtil.get("token", "") as String, "") as String;
        if (!TextUtils.isEmpty(localData)) {
            userBean = getObject(localData, UserBean::class.java);
            instance.userInfo(callback);
            return;
        }
        // The callback gets this fresh UserBean carrying only success or msg, not the server's
        // user. The server's user goes into the companion userBean.
        val user: UserBean = UserBean();
        val subscriber = HttpManager.getRetrofit().login(name!!, passwd!!, "1");
        subscriber
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<UserBean>>(activity) {
                    override fun onSuccess(bean: ResultBean<UserBean>) {
                        if (bean.data != null && bean.isSuccess) {
                            userBean = bean.data;
                            // On success the name and password are saved through ShareUtils.
                            ShareUtils.saveStr(this@MyApp, "username", "username2", name)
                            ShareUtils.saveStr(this@MyApp, "passwd", "passwd2", passwd)
                            user.success = true;
                            callback.callback(user)
                            // Tags this device in the push service with the user's uid, using
                            // sequence 1.
                            val hash: MutableSet<String> = HashSet<String>();
                            hash.add(bean.data?.uid.toString());
                            JPushInterface.setTags(this@MyApp, 1, hash);
                            // Updates the member name on NewSellerHomeActivity if it is open, and
                            // sends message 3 to the personal page's handler if that page exists.
                            if (NewSellerHomeActivity.instance != null) {
                                NewSellerHomeActivity.instance!!.findViewById<TextView>(R.id.tvSellerVipName).text = userBean!!.memberName
                            }
                            if (PersonalFragment.Companion.instence != null) {
                                PersonalFragment.Companion.instence!!.handler.sendEmptyMessage(3)
                            }
                        } else {
                            user.success = false;
                            user.msg = bean.message;
                            callback.callback(user)
                        }
                    }

                    // Any transport failure reports the fixed text "登录失败" instead of the
                    // underlying message.
                    override fun onFaild(msg: String) {
                        user.success = false;
                        user.msg = "登录失败";
                        callback.callback(user)
                    }
                });
    }

    /**
     * 获取用户信息
     */
    private fun userInfo(callback: OnCallback<UserBean>) {
        // Refreshes the current user from the server. On success it replaces the companion
        // userBean, overwrites the cached JSON under the token key, and passes the server's bean
        // to the callback. Each failure path instead passes a new UserBean with success false and
        // the message.
        val user: UserBean = UserBean();
        val subscriber: Observable<ResultBean<UserBean>> = HttpManager.getRetrofit().userInfo()
        subscriber
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<UserBean>>(null) {
                    override fun onSuccess(bean: ResultBean<UserBean>) {
                        val userBean = bean.data;
                        if (bean.isSuccess) {
                            if (userBean != null) {
                                MyApp.userBean = userBean;
                                SPUtil.put(SPUtil.get("token", "") as String, Gson().toJson(bean.data as UserBean))
                                callback.callback(userBean)
                                //极光设置推送标签
                                val hash: MutableSet<String> = HashSet<String>();
                                hash.add(bean.data?.uid.toString());
                                JPushInterface.setTags(this@MyApp, 1, hash);
                                if (NewSellerHomeActivity.instance != null) {
                                    NewSellerHomeActivity.instance!!.findViewById<TextView>(R.id.tvSellerVipName).text = MyApp.userBean!!.memberName
                                }
                                if (PersonalFragment.Companion.instence != null) {
                                    PersonalFragment.Companion.instence!!.handler.sendEmptyMessage(3)
                                }
                            } else {
                                user.success = false;
                                user.msg = bean.message;
                                callback.callback(user);
                            }

                        } else {
                            user.success = false;
                            user.msg = bean.message;
                            callback.callback(user);
                            ToastUtils.showShort(bean.message.toString())
                        }
                    }

                    override fun onFaild(msg: String) {
                        user.success = false;
                        user.msg = msg;
                        callback.callback(user);
                    }
                });
    }

    /**
     * 获取当前进程
     */
    private fun getProcessName(pid: Int): String? {
        // Reads the first line of /proc/<pid>/cmdline and returns it trimmed. Any error is printed
        // and null is returned, and the reader is closed in finally either way.
        var reader: BufferedReader? = null;
        try {
            reader = BufferedReader(FileReader(
                    "/proc/$pid/cmdline"));
            var processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (throwable: Throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                reader?.close();
            } catch (exception: IOException) {
                exception.printStackTrace();
            }

        }
        return null;
    }

    /**
     * 跳转到新商家页面
     */
    fun intentNewSeller(activity: Activity?, type: Int?, storeId: String?) {
        // Logs the requested type and store id before any checks.
        Log.e("appdev", "商家 type: " + type + "storeId" + storeId)
        // Nothing opens if the caller is gone or finishing. Starting from the Application context
        // needs FLAG_ACTIVITY_NEW_TASK, which every intent below sets.
        if (activity == null || activity.isFinishing) {
            return;
        };
        // A null type opens nothing, 1 opens SellerMainActivity, and every other value opens
        // FruitMainActivity. A null storeId is sent as the text "null" because of toString().
        when (type) {
            null -> return
            -1 -> startActivity(
                    Intent(activity, FruitMainActivity::class.java).putExtra("id", storeId.toString()).setFlags(FLAG_ACTIVITY_NEW_TASK)
            );
            1 -> startActivity(
                    Intent(activity, SellerMainActivity::class.java).putExtra("id", storeId.toString()).setFlags(FLAG_ACTIVITY_NEW_TASK)
            );
            2 -> startActivity(
                    Intent(activity, FruitMainActivity::class.java).putExtra("id", storeId.toString()).setFlags(FLAG_ACTIVITY_NEW_TASK)
            );
            else -> startActivity(
                    Intent(activity, FruitMainActivity::class.java).putExtra("id", storeId.toString()).setFlags(FLAG_ACTIVITY_NEW_TASK)
            );
        }
    }

    /**
     * 跳转到新商家页面
     */
    fun intentNewSellerHome(activity: Activity?, type: Int?, storeId: String?) {
        if (activity == null || activity.isFinishing) {
            return;
        };
        // Same routing as intentNewSeller, but each intent also carries isHome = 1.
        when (type) {
            null -> return
            -1 -> startActivity(
                    Intent(activity, FruitMainActivity::class.java).putExtra("id", storeId.toString())
                            .putExtra("isHome", 1)
                            .setFlags(FLAG_ACTIVITY_NEW_TASK)
            );
            1 -> startActivity(
                    Intent(activity, SellerMainActivity::class.java).putExtra("id", storeId.toString())
                            .putExtra("isHome", 1)
                            .setFlags(FLAG_ACTIVITY_NEW_TASK)
            );
            2 -> startActivity(
                    Intent(activity, FruitMainActivity::class.java).putExtra("id", storeId.toString())
                            .putExtra("isHome", 1)
                            .setFlags(FLAG_ACTIVITY_NEW_TASK)
            );
            else -> startActivity(
                    Intent(activity, FruitMainActivity::class.java).putExtra("id", storeId.toString())
                            .putExtra("isHome", 1)
                            .setFlags(FLAG_ACTIVITY_NEW_TASK)
            );
        }
    }

    /**
     * Same routing as the version without index, adding the tab index to the 1, 2 and other
     * branches. The -1 branch sends no index, so the target sees its own default.
     */
    fun intentNewSellerHome(activity: Activity?, type: Int?, storeId: String?,index:Int){
        if (activity == null || activity.isFinishing) {
            return;
        };
        when (type) {
            null -> return
            -1 -> startActivity(
                    Intent(activity, FruitMainActivity::class.java).putExtra("id", storeId.toString())
                            .putExtra("isHome", 1)
                            .setFlags(FLAG_ACTIVITY_NEW_TASK)
            );
            1 -> startActivity(
                    Intent(activity, SellerMainActivity::class.java).putExtra("id", storeId.toString())
                            .putExtra("isHome", 1).putExtra("index",index)
                            .setFlags(FLAG_ACTIVITY_NEW_TASK)
            );
            2 -> startActivity(
                    Intent(activity, FruitMainActivity::class.java).putExtra("id", storeId.toString())
                            .putExtra("isHome", 1).putExtra("index",index)
                            .setFlags(FLAG_ACTIVITY_NEW_TASK)
            );
            else -> startActivity(
                    Intent(activity, FruitMainActivity::class.java).putExtra("id", storeId.toString())
                            .putExtra("isHome", 1).putExtra("index",index)
                            .setFlags(FLAG_ACTIVITY_NEW_TASK)
            );
        }
    }

    /**
     * Maps the index before opening RlrwMainActivity. Values above 1 shift down, except that 2
     * maps to 0: 3 becomes 2, 5 becomes 4, and 0 or 1 pass through unchanged.
     */
    fun goHome(act: Activity, index: Int) {
        if (index > 1) {
            val aa: Int = when (index) {
                2 -> 0;
                else -> index - 1
            };
            startActivity(
                    Intent(act, RlrwMainActivity::class.java)
                            .putExtra("index", aa).setFlags(FLAG_ACTIVITY_NEW_TASK)
            );
        } else {
            startActivity(
                    Intent(act, RlrwMainActivity::class.java)
                            .putExtra("index", index).setFlags(FLAG_ACTIVITY_NEW_TASK)
            );
        }
    }
}
