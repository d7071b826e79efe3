/*
 * Hosts a four-tab main screen: it builds one fragment per tab, shows the chosen one, hides the
 * rest and keeps the bottom bar's selected and default layouts in step. Start-up reads the first
 * tab, a seller id and a home flag from the intent, asks for location and other runtime
 * permissions, logs in from a stored token or saved credentials, and fetches the platform phone
 * number. Every login completion, and every resume with a user already loaded, posts message 1 to
 * mHandler, which switches the login and register panels inside the home fragments. A one-time
 * phone-binding dialog drives the verification-code and bind requests, and two back presses within
 * two seconds close all tracked activities.
 */
package com.dream.cy.appMoudle.rlrwClient

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentTransaction
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import cn.jpush.android.api.JPushInterface

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.bean.CodeStatusEntity
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.UserBean
import com.dream.cy.custom.UserDialog
import com.dream.cy.exception.MyException
import com.dream.cy.fragment.Home2Fragment
import com.dream.cy.fragment.IndexHomeFragment
import com.dream.cy.fragment.LazyFragment
import com.dream.cy.fragment.NearbyFragment
import com.dream.cy.fragment.NewIndexHomeFragment
import com.dream.cy.fragment.OrderFragment
import com.dream.cy.fragment.PersonalFragment
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnCallback
import com.dream.cy.scan.view.CaptureActivity
import com.dream.cy.util.ShareUtils
import com.dream.cy.utils.JumpUtils
import com.dream.cy.utils.LOG
import com.dream.cy.utils.VersionUtil
import com.dream.cy.view.RedPacketNewActivity
import com.google.gson.Gson
import com.jaeger.library.StatusBarUtil
import com.valtevio.utilslib.utils.PermissionUtile
import com.valtevio.utilslib.utils.SPUtil
import com.umeng.analytics.MobclickAgent

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

/**
 * The permissions library uses this annotation to supply showMainNeedPermissionWithPermissionCheck
 * and the two-argument onRequestPermissionsResult called below.
 */
@RuntimePermissions
class RlrwMainActivity : FragmentActivity(), View.OnClickListener {

    companion object {
        /**
         * Static handle to the live screen, set in onCreate and cleared in onDestroy, so callers
         * must null-check it.
         */
        var instance: RlrwMainActivity? = null
    }

    var dialog: Dialog? = null

    /**
     * Holds the tab to open first and, after each switch, the tab last shown. It is read from the
     * "index" extra and must be 0 to 3, because it indexes fragments and the tab-bar lists.
     */
    private var index: Int = 0
    /**
     * Filled from the "id" extra, which may arrive as a string or an int. Nothing else in this
     * class reads it.
     */
    var sellerId: Int = 0
    private val fragments = ArrayList<Fragment>()
    /**
     * getCurrentFragment reads this to pause the outgoing tab. switchFragment updates it after
     * each switch.
     */
    private var current_tab = 0
    /**
     * A non-zero value turns off the double-press-to-exit handling in onKeyDown.
     */
    var isHome = 0
    /**
     * Set to 1 right after showBind runs, so the dialog appears at most once per activity
     * instance.
     */
    private var bindTag = 0 // 第一次进入绑定手机号只显示一次
    /**
     * Push tag set sent in onCreate when no user is loaded. bind builds its own set instead.
     */
    val tags = HashSet<String>()

    /**
     * These four lists run in parallel and are indexed by tab position 0 to 3, filled in the same
     * order by initView. sels holds the selected-state layouts, defs the default-state layouts and
     * tvs the labels.
     */
    var bts: ArrayList<LinearLayout> = ArrayList(5)
    var sels: ArrayList<RelativeLayout> = ArrayList(5)
    var defs: ArrayList<RelativeLayout> = ArrayList(5)
    var tvs: ArrayList<TextView> = ArrayList(5)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These flags let the screen show over the keyguard, wake the display and keep it on while
        // this activity is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Registers with the app's activity list, so clearActivity on exit can finish this screen
        // along with the others.
        MyApp.instance.addActivity(this)
        setContentView(R.layout.activity_rlrw_main)
        instance = this
        try {
            index = intent.getIntExtra("index", 0)
        } catch (e: MyException) {
            e.myNullPointerException()
        }

        // A string "id" such as "42" parses to 42. If the extra is absent or not numeric, parseInt
        // gets null or bad text and throws, and the int extra is read instead, defaulting to 0.
        try {
            val id = intent.getStringExtra("id")
            sellerId = Integer.parseInt(id)
        } catch (e: Exception) {
            sellerId = intent.getIntExtra("id", 0)
        }
        isHome = intent.getIntExtra("isHome", 0)
        // With no user loaded, the push tags are replaced by the tags set, which holds a single
        // entry at this point.
        if (MyApp.userBean == null) {
            tags.add("")
            JPushInterface.setTags(this, 1, tags)
        }
        StatusBarUtil.setLightMode(this)
        // Only location is requested here. The wider permission set is requested later, in init.
        PermissionUtile.getCusPermission(
            this,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        // initView must run before init, because init calls switchFragment, which calls selectBt,
        // which indexes the lists that initView fills.
        initView()
        init()
    }

    private fun initView() {

        bts.add(findViewById(R.id.main_bt1))
        bts.add(findViewById(R.id.main_bt2))
        bts.add(findViewById(R.id.main_bt3))
        bts.add(findViewById(R.id.main_bt4))
        sels.add(findViewById(R.id.main_sel1))
        sels.add(findViewById(R.id.main_sel2))
        sels.add(findViewById(R.id.main_sel3))
        sels.add(findViewById(R.id.main_sel4))
        defs.add(findViewById(R.id.main_def1))
        defs.add(findViewById(R.id.main_def2))
        defs.add(findViewById(R.id.main_def3))
        defs.add(findViewById(R.id.main_def4))
        tvs.add(findViewById(R.id.main_tv1))
        tvs.add(findViewById(R.id.main_tv2))
        tvs.add(findViewById(R.id.main_tv3))
        tvs.add(findViewById(R.id.main_tv4))


        findViewById<RelativeLayout>(R.id.main_red_packet).setOnClickListener(this)
        findViewById<ImageView>(R.id.main_rp_closed).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.main_bt1).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.main_bt2).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.main_bt3).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.main_bt4).setOnClickListener(this)

    }

    private fun init() {
        // Starts a version check before the tabs are built.
        VersionUtil(this).check()
        val indexHomeFragment = NewIndexHomeFragment()
        val orderFragment = OrderFragment()
        val nearbyFragment = NearbyFragment()
        val personalFragment = PersonalFragment()
        // Insertion order defines tab positions: 0 home, 1 orders, 2 nearby and 3 personal,
        // matching main_bt1 to main_bt4.
        fragments.add(indexHomeFragment)
        fragments.add(orderFragment)
        fragments.add(nearbyFragment)
        fragments.add(personalFragment)
        switchFragment(index)

        // Runs the permissions library check for the permissions listed on showMainNeedPermission.
        // A denial reaches the handlers below through onRequestPermissionsResult.
        showMainNeedPermissionWithPermissionCheck()
        // A stored token triggers a login with an empty username and password. On completion, the
        // result's success flag goes to callback if one is set, and on success message 1 refreshes
        // the login panels.
        if (!TextUtils.isEmpty(SPUtil.get("token", "") as String?)) {
            MyApp.instance.login("", "", object : OnCallback<UserBean> {
                override fun callback(t: UserBean) {
                    if (callback != null) {
                        callback!!.callback(t.isSuccess())
                    }
                    if (t.isSuccess()) {
                        mHandler.sendEmptyMessage(1)
                    }
                }
            }, null)
        }
        getSysPhone()
    }

    // 切换Fragment
    fun switchFragment(index: Int) {
        // The red-packet banner is shown only on tab 0, so switching back to home shows it again
        // even after main_rp_closed hid it.
        if (0 == index) {
            findViewById<RelativeLayout>(R.id.main_red_packet).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.main_red_packet).visibility = View.GONE
        }
        // to is the target tab. An index outside 0 to 3 throws here.
        val to = fragments[index]
        val rt = obtainFragmentTransaction()
        // Calls onPause on the fragment at current_tab directly, not through the fragment manager.
        getCurrentFragment().onPause() // 暂停当前tab
        // Flushes earlier commits so that isAdded and the tag lookup below see the real state.
        // Without it, a tab committed moments before could be added a second time.
        supportFragmentManager.executePendingTransactions()

        // A fragment is added only the first time, tagged with its position as a string such as
        // "2". Later switches call its onResume by hand instead.
        if (!to.isAdded() && supportFragmentManager.findFragmentByTag(index.toString()) == null) {
            rt.add(R.id.lin_root, to, index.toString())
        } else {
            to.onResume() //启动目标tab的onResume()
        }
        // showTab commits its own show and hide transactions before rt is committed.
        showTab(index)
        // commitAllowingStateLoss lets a switch made after onSaveInstanceState go ahead instead of
        // throwing, but the change is then not kept in saved state.
        rt.commitAllowingStateLoss()
        this.index = index
        current_tab = index
    }


    /**
     * Each call returns a new transaction, so showTab gets a separate one per fragment.
     */
    private fun obtainFragmentTransaction(): FragmentTransaction {
        return supportFragmentManager.beginTransaction()
    }

    private fun getCurrentFragment(): Fragment {
        return fragments[current_tab]
    }

    private fun showTab(index: Int) {

        // Example: index 2 shows fragments[2] and hides fragments 0, 1 and 3, each in its own
        // commit.
        val mFragmentCount = fragments.size
        for (i in 0 until mFragmentCount) {
            val fragment = fragments.get(i)
            val ft = obtainFragmentTransaction()
            if (index == i) {//显示当前状态的Fragment
                ft.show(fragment)
            } else {
                ft.hide(fragment)
            }
            ft.commitAllowingStateLoss()
        }

        selectBt(index)
    }

    fun selectBt(index: Int) {

        // First resets all four tabs to the default layout and gray label, then marks the chosen
        // one. index must be 0 to 3, and initView must already have filled the lists.
        for (i in 0 until 4) {
            sels.get(i).visibility = View.GONE
            defs.get(i).visibility = View.VISIBLE
            tvs.get(i).setTextColor(Color.GRAY)
        }
        sels.get(index).visibility = View.VISIBLE
        defs.get(index).visibility = View.GONE
        tvs.get(index).setTextColor(Color.parseColor("#929292"))
    }

    override fun onResume() {
        super.onResume()
        val activity = this@RlrwMainActivity
        MobclickAgent.onResume(this)
        // Without a user, a saved username and password trigger a login. With a user already
        // loaded, message 1 is posted at once so the panels match the logged-in state.
        if (MyApp.userBean == null) {
            val username = ShareUtils.getStr(activity, "username", "username2", "")
            val password = ShareUtils.getStr(activity, "passwd", "passwd2", "")
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                MyApp.instance.login(
                    username,
                    password,
                    object : OnCallback<UserBean> {
                        override fun callback(t: UserBean) {
                            if (callback != null) {
                                callback!!.callback(t.isSuccess())
                            }
                            if (t.isSuccess()) {
                                mHandler.sendEmptyMessage(1)
                            }
                        }
                    }, null
                )
            }
        } else {
            mHandler.sendEmptyMessage(1)
        }

        // Offers phone binding only on tab 0, only when the loaded user's isBindingPhone is "0",
        // and only the first time in this instance.
        if (MyApp.userBean != null && MyApp.userBean!!.isBindingPhone == "0" && index == 0 && bindTag == 0) {
            showBind()
            bindTag = 1
        }
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        LOG.E("允许界面刷新")
        // Lazy fragments are told to refresh only while a user is loaded.
        if (MyApp.userBean != null) {
            LazyFragment.refreshFragment()
        }
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Clearing the static handle stops it from pointing at a destroyed activity.
        instance = null
    }


    /**
     * Outside code sets this to learn whether the start-up or resume login succeeded. It receives
     * the login result's isSuccess value.
     */
    var callback: OnCallback<Boolean>? = null

    @SuppressLint("Handlerleak")
    val mHandler: Handler = object : Handler() {
        // Handles only message 1, which is sent after logins and on resume. It finds views by ID
        // through the activity's hierarchy, which includes the added tab fragments. Each view is
        // null-checked because only the fragment that owns it may be present.
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg?.what == 1) {
                //刷新登录注册状态栏
                if (Home2Fragment.instence != null) {
                    //我的折扣判断是否登录
                    val view: LinearLayout? = findViewById(R.id.linRegister)
                    if (view != null) {
                        view.visibility = View.GONE
                    }
                    val login: LinearLayout? = findViewById(R.id.linHomeLogin)
                    if (login != null) {
                        login.visibility = View.VISIBLE
                    }
                    val circle: LinearLayout? = findViewById(R.id.linHomeVip)
                    if (circle != null) {
                        circle.visibility = View.VISIBLE
                    }
                    val notice: LinearLayout? = findViewById(R.id.linHomeNotice)
                    if (notice != null) {
                        notice.visibility = View.GONE
                    }
                    //                    查询红包个数
                    if (Home2Fragment.instence != null) {
                        Home2Fragment.instence!!.redpacketNumber()
                        val tvHomeVipName =
                            Home2Fragment.instence!!.view!!.findViewById<TextView>(R.id.tvHomeVipName)
                        if (tvHomeVipName != null) {
                            tvHomeVipName.text = "" + MyApp.userBean?.memberName
                        }
                    }
                }

                // The mine-name label is looked up in PersonalFragment's view.
                if (PersonalFragment.instence != null) {
                    val view: TextView? =
                        PersonalFragment.instence!!.view?.findViewById<TextView>(R.id.tvMineVipName)
                    if (view != null) {
                        view.text = "" + MyApp.userBean?.memberName

                    }
                }

                // The IndexHomeFragment panels switch to the logged-in layout only when both views
                // are found.
                if (IndexHomeFragment.instence != null
                    && findViewById<LinearLayout>(R.id.llIsLogin) != null
                    && findViewById<TextView>(R.id.tvRegister) != null
                ) {
                    findViewById<LinearLayout>(R.id.llIsLogin).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvRegister).visibility = View.GONE
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null result is ignored. Only request code 1 with RESULT_OK is handled, and a
        // result_type of 2 shows a long toast.
        data ?: return
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (data.extras!!.getInt("result_type") == CaptureActivity.RESULT_SUCCESS) {
                data.extras!!.getString("result_string")
            } else if (data.extras!!.getInt("result_type") == CaptureActivity.RESULT_FAILED) {
                Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show()
            }
        }
    }

    @NeedsPermission(
        Manifest.permission.CAMERA,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CALL_PHONE
    )
    /**
     * Has an empty body. The annotation only lists the permissions that the check in init
     * requests.
     */
    fun showMainNeedPermission() {
    }

    @OnPermissionDenied(
        Manifest.permission.CAMERA,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CALL_PHONE
    )
    /**
     * Both the denied path and the never-ask-again path show the same short toast and do nothing
     * else.
     */
    fun showMainDeniedForPermission() {
        ToastUtils.showShort("权限被拒绝后，部分功能将不能正常使用")
    }

    @OnNeverAskAgain(
        Manifest.permission.CAMERA,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CALL_PHONE
    )
    fun showMainNeverAskForPermission() {
        ToastUtils.showShort("权限被拒绝后，部分功能将不能正常使用")
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to the permissions library's handler, so the denied and never-ask
        // methods above get called.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    fun showBind() {
        // The dialog's submit action passes phone and code, both of which must be non-null, to
        // bind with type "1". Its get-code action passes its countdown, which must be non-null, to
        // verificationCode.
        dialog = UserDialog().showWxGetTicket(this, 0, object : UserDialog.callBackBind {
            override fun callback(phone: String?, code: String?, pwd: String?) {
                bind(this@RlrwMainActivity, this@RlrwMainActivity.dialog, phone!!, code!!, pwd, "1")
            }

            override fun getCode(phone: String, count: UserDialog.TimeCount?) {
                verificationCode(this@RlrwMainActivity, count!!, phone)
            }
        })
    }

    //获取验证码
    private fun verificationCode(activity: Activity, count: UserDialog.TimeCount, phone: String) {
        // Requests a code with type "2". On success the countdown starts. If isBindingWx is "0",
        // the password field is shown when isExist is "0"; otherwise it is hidden and a tip
        // appears. Any other isBindingWx value stops the countdown and shows a tip.
        HttpManager.getRetrofit().verificationCode2(phone, "2")
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<CodeStatusEntity>>(activity) {
                override fun onSuccess(t: ResultBean<CodeStatusEntity>) {
                    if (t.isSuccess) {
                        count.start()
                        if (t.data!!.isBindingWx == "0") {
                            count.showTips(null)
                            if (t.data!!.isExist == "0") {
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
                        ToastUtils.showShort("" + t.message)
                    }
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
            })
    }

    private fun bind(activity: Activity, dialog: Dialog?, phone: String, code: String, pwd: String?, type: String) {
        HttpManager.getRetrofit().bindPhone(type,code,phone, pwd)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<UserBean>>(activity) {
                    override fun onSuccess(t: ResultBean<UserBean>) {
                        if (t.isSuccess) {
                            // On success, the new user replaces MyApp.userBean and its JSON is
                            // stored under a key equal to the saved token value. The push tags
                            // become the user's uid. The dialog is dismissed only on success, so a
                            // failed bind leaves it open for another try.
                            MyApp.load = false
                            MyApp.userBean = t.data
                            SPUtil.put(SPUtil.get("token", ""), Gson().toJson(t.data))
                            val tags: MutableSet<String> = HashSet()
                            tags.add("" + t.data?.uid)
                            JPushInterface.setTags(this@RlrwMainActivity, 1, tags)
                            dialog?.dismiss()
                        } else {
                            ToastUtils.showShort("" + t.message)
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    private fun getSysPhone() {
        // Fetches the platform phone number with no context given to the observer. Failures are
        // ignored, and only non-null data from a successful response replaces MyApp.platformPhone.
        HttpManager.getRetrofit().getSysPhone()
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<String>>(null) {
                override fun onFaild(msg: String) {

                }

                override fun onSuccess(t: ResultBean<String>) {
                    if (t.data != null && t.isSuccess) {
                        MyApp.platformPhone = t.data
                    }
                }

            })
    }

    /**
     * Time of the last back press that armed exit. A value of 0 means no press yet.
     */
    var curTime: Long = 0

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (isHome == 0) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Worked example: a press at 10000 ms with curTime 0 differs by more than 2000, so
                // it stores 10000 and shows a toast. A second press at 11500 differs by only 1500,
                // so all tracked activities are cleared and this one finishes.
                if ((System.currentTimeMillis() - curTime) > 2000) {
                    curTime = System.currentTimeMillis()
                    ToastUtils.showShort("再按一次退出")
                } else {
                    MyApp.instance.clearActivity()
                    finish()
                }
                // The back key is consumed in both cases. Other keys fall through to the default
                // handling.
                return true
            }
            return super.onKeyDown(keyCode, event)
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.main_bt1 -> {
                switchFragment(0)
            }
            R.id.main_bt2 -> {
                // Without a loaded user, the login screen opens and the tab stays as it is.
                if (MyApp.userBean != null) {
                    switchFragment(1)
                } else {
                    JumpUtils.jumpToLogin(this)
                }
            }
            // Nearby is open to guests: a guest also gets the login screen, and the tab switches
            // whatever the login state.
            R.id.main_bt3 -> {
                if (MyApp.userBean == null) {
                    JumpUtils.jumpToLogin(this)
                }
                switchFragment(2)
            }
            R.id.main_bt4 -> {
                if (MyApp.userBean != null) {
                    switchFragment(3)
                } else {
                    JumpUtils.jumpToLogin(this)
                }
            }
            R.id.main_red_packet -> {
                startActivity(Intent(this, RedPacketNewActivity::class.java))
            }
            R.id.main_rp_closed -> {
                // Hides the banner until the next switch to tab 0 makes it visible again.
                findViewById<RelativeLayout>(R.id.main_red_packet).visibility = View.GONE
            }
        }
    }
}
