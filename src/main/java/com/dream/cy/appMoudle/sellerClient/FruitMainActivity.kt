/*
 * Hosts the seller client's five bottom tabs (home, orders, the seller's detail page, nearby,
 * personal) as fragments in one container, swapping them by showing one and hiding the rest.
 * Launch extras choose the first tab, the seller id and whether this screen acts as home. Login
 * state drives most behaviour: several tabs send guests to the login screen, and saved credentials
 * or a token trigger an automatic login. After a login, mHandler message 1 refreshes
 * login-dependent views in whichever fragments are alive. The class also handles runtime
 * permissions, a phone-binding dialog backed by two network calls, and a double-press-to-exit back
 * key.
 */
package com.dream.cy.appMoudle.sellerClient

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
import android.util.Log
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
import com.dream.cy.fragment.DetailsFruitFragment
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
 * PermissionsDispatcher reads these annotations to route permission requests and results to the
 * annotated methods below.
 */
@RuntimePermissions
class FruitMainActivity : FragmentActivity(), View.OnClickListener {
    /**
     * Time of the last back press that showed the exit hint; onKeyDown compares the next press
     * against it.
     */
    var curTime: Long = 0
    /**
     * Phone-binding dialog from showBind, kept so a successful bind can dismiss it.
     */
    var dialog: Dialog? = null
    /**
     * Index of the tab to show, taken from the launch intent (default 2) and updated by every
     * switchFragment call.
     */
    private var index: Int = 0
    /**
     * Seller id passed to DetailsFruitFragment; 0 when the intent has no usable id.
     */
    var sellerId: Int = 0
    /**
     * 0 means a normal back key; any other value enables double-press-to-exit and makes the detail
     * fragment get the flag "1".
     */
    var isHome: Int = 0
    /**
     * Set to 1 after the bind dialog is first shown, so onResume offers it at most once per
     * activity instance.
     */
    private var bindTag = 0
    /**
     * Static handle to the live activity, set in onCreate and cleared in onDestroy.
     */
    companion object {
        var instance: FruitMainActivity? = null
    }

    /**
     * Handler() with no arguments binds to the main looper because the activity is built on the
     * main thread, so login callbacks from any thread update views on the UI thread.
     */
    val mHandler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                // Message 1 means login data may have changed; each block runs only if that
                // fragment's static instance exists. Activity-level findViewById also searches the
                // added fragments' views.
                1 -> {
                    if (Home2Fragment.instence != null) {
                        findViewById<LinearLayout>(R.id.linRegister)?.visibility =
                            View.GONE
                        findViewById<LinearLayout>(R.id.linHomeLogin)?.visibility =
                            View.VISIBLE
                        findViewById<LinearLayout>(R.id.linHomeVip)?.visibility =
                            View.VISIBLE
                        findViewById<LinearLayout>(R.id.linHomeNotice)?.visibility =
                            View.GONE
                        if (Home2Fragment.instence != null) {
                            Home2Fragment.instence!!.redpacketNumber()
                            val tvName = Home2Fragment.instence!!.view!!
                                .findViewById<TextView>(R.id.tvHomeVipName)
                            if (tvName != null) {
                                tvName.text = MyApp.userBean?.getMemberName().toString()

                            }
                        }
                    }
                    if (PersonalFragment.instence != null) {
                        val tvName = PersonalFragment.instence!!.view!!
                            .findViewById<TextView>(R.id.tvMineVipName)
                        if (tvName != null) {
                            tvName.text = MyApp.userBean?.getMemberName().toString()
                        }
                    }
                    // Shows the logged-in row and hides the register text, but only when both
                    // views are in the hierarchy.
                    if (IndexHomeFragment.instence != null) {
                        if (findViewById<LinearLayout>(R.id.llIsLogin) != null) {
                            if (findViewById<TextView>(R.id.tvRegister) != null) {
                                val login =
                                    findViewById<LinearLayout>(R.id.llIsLogin)
                                login?.visibility = View.VISIBLE

                                val register =
                                    findViewById<TextView>(R.id.tvRegister)
                                register?.visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }
    }
    private val fragments = arrayListOf<Fragment>()
    val tags = HashSet<String>()
    /**
     * Read by getCurrentFragment and set by switchFragment to the tab it shows.
     */
    private var current_tab: Int = 0 //当前Tab页面索引
    /**
     * The four lists below are filled in tab order by initView; selectBt indexes them 0 to 4 and
     * needs all five entries.
     */
    var bts: ArrayList<LinearLayout> = ArrayList(5)
    var sels: ArrayList<RelativeLayout> = ArrayList(5)
    var defs: ArrayList<RelativeLayout> = ArrayList(5)
    var tvs: ArrayList<TextView> = ArrayList(5)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These flags let the window show over the keyguard, turn the screen on and keep it on.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        MyApp.instance.addActivity(this)
        setContentView(R.layout.activity_seller_main_layout)
        instance = this
        try {
            // Default 2 opens the seller detail tab unless the caller names another.
            index = intent.getIntExtra("index", 2)
        } catch (e: MyException) {
            e.myNullPointerException()
        }

        try {
            // The id may arrive as a String or an Int. A null or non-numeric String throws here,
            // and the catch falls back to the Int extra with default 0. For example, "12" gives 12
            // directly, while an Int extra 12 reaches the fallback and still gives 12.
            sellerId = intent.getStringExtra("id").toInt()
        } catch (e: Exception) {
            sellerId = intent.getIntExtra("id", 0)
        }

        isHome = intent.getIntExtra("isHome", 0)
        // A guest gets a tag set holding one empty string; bind later replaces it with the user's
        // uid.
        if (MyApp.userBean == null) {
            tags.add("")
            JPushInterface.setTags(this, 1, tags)
        }

        StatusBarUtil.setLightMode(this)

        PermissionUtile.getCusPermission(
            this,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )

        // initView must run before init, because init calls switchFragment, which reads the tab
        // lists.
        initView()
        init()
    }

    private fun initView() {
        bts.add(findViewById<LinearLayout>(R.id.main_bt1))
        bts.add(findViewById<LinearLayout>(R.id.main_bt2))
        bts.add(findViewById<LinearLayout>(R.id.main_bt3))
        bts.add(findViewById<LinearLayout>(R.id.main_bt4))
        bts.add(findViewById<LinearLayout>(R.id.main_bt5))
        sels.add(findViewById<RelativeLayout>(R.id.main_sel1))
        sels.add(findViewById<RelativeLayout>(R.id.main_sel2))
        sels.add(findViewById<RelativeLayout>(R.id.main_sel3))
        sels.add(findViewById<RelativeLayout>(R.id.main_sel4))
        sels.add(findViewById<RelativeLayout>(R.id.main_sel5))
        defs.add(findViewById<RelativeLayout>(R.id.main_def1))
        defs.add(findViewById<RelativeLayout>(R.id.main_def2))
        defs.add(findViewById<RelativeLayout>(R.id.main_def3))
        defs.add(findViewById<RelativeLayout>(R.id.main_def4))
        defs.add(findViewById<RelativeLayout>(R.id.main_def5))
        tvs.add(findViewById<TextView>(R.id.main_tv1))
        tvs.add(findViewById<TextView>(R.id.main_tv2))
        tvs.add(findViewById<TextView>(R.id.main_tv3))
        tvs.add(findViewById<TextView>(R.id.main_tv4))
        tvs.add(findViewById<TextView>(R.id.main_tv5))

        findViewById<RelativeLayout>(R.id.main_red_packet).setOnClickListener(this)
        findViewById<ImageView>(R.id.main_rp_closed).setOnClickListener(this)

        findViewById<LinearLayout>(R.id.main_bt1).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.main_bt2).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.main_bt3).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.main_bt4).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.main_bt5).setOnClickListener(this)
    }

    /**
     * Builds the fragments in tab order so their list positions match the button indices, then
     * shows the requested tab and starts login, permission and phone lookups.
     */
    private fun init() {
        //自动更新
        VersionUtil(this).check()
        val fragment1 = NewIndexHomeFragment()
        val orderFragment = OrderFragment()
        val nearbyFragment = NearbyFragment()
        val fragment5 = PersonalFragment()
        fragments.add(fragment1)
        fragments.add(orderFragment)
        // The detail fragment's second argument is "" when isHome is 0 and "1" otherwise.
        if (isHome == 0) {
            fragments.add(DetailsFruitFragment.newInstance(sellerId.toString(), ""))
        } else {
            fragments.add(DetailsFruitFragment.newInstance(sellerId.toString(), "1"))
        }
        fragments.add(nearbyFragment)
        fragments.add(fragment5)
        // The first call shows a tab at once; the block at the end of this method may call it
        // again for the same index. That second call finds the fragment already added and only
        // resumes it.
        switchFragment(index)
        showMainNeedPermissionWithPermissionCheck()
        // A stored token means an earlier session. Login is called with empty credentials, then
        // the optional callback and, on success, the view refresh follow.
        if (!TextUtils.isEmpty(SPUtil.get("token", "") as String)) {
            MyApp.instance.login("", "", object : OnCallback<UserBean> {
                override fun callback(t: UserBean) {
                    callback?.callback(t.isSuccess())
                    if (t.isSuccess()) {
                        mHandler.sendEmptyMessage(1)
                    }
                }

            }, null)
        }
        getSysPhone()
        // Tab 2 needs a logged-in user. Without one the activity closes and opens login.
        // MyApp.userBean is read before the asynchronous login above can have finished.
        if (index == 2) {
            if (MyApp.userBean != null) {
                switchFragment(2)
            } else {
                finish()
                JumpUtils.jumpToLogin(this)
            }
        } else {
            switchFragment(index)
        }
    }

    /**
     * Shows the fragment at index (0 to 4) and highlights its button. The red-packet banner is
     * visible only on tab 2.
     */
    fun switchFragment(index: Int) {
        if (index == 2) {
            val layout = findViewById<RelativeLayout>(R.id.main_red_packet)
            layout.visibility = View.VISIBLE
        } else {
            val layout = findViewById<RelativeLayout>(R.id.main_red_packet)
            layout.visibility = View.GONE
        }

        val fragment = fragments[index]
        val ft = obtainFragmentTransaction()
        getCurrentFragment().onPause() // 暂停当前tab
        // Runs earlier commits now, so the tag lookup below sees fragments already added and the
        // same fragment is not added twice.
        supportFragmentManager.executePendingTransactions()
        if (!fragment.isAdded() && supportFragmentManager.findFragmentByTag(index.toString()) == null) {
            // The index string is the tag, which is what the duplicate check above looks for.
            ft.add(R.id.lin_root, fragment, index.toString())
        } else {
            fragment.onResume()
        }
        showTab(index)
        // commitAllowingStateLoss does not throw when called after the state has been saved, for
        // example from an asynchronous callback.
        ft.commitAllowingStateLoss()
        this.index = index
        current_tab = index
    }

    private fun obtainFragmentTransaction(): FragmentTransaction {
        return supportFragmentManager.beginTransaction()
    }

    private fun getCurrentFragment(): Fragment {
        return fragments[current_tab]
    }

    /**
     * Commits one show or hide transaction per fragment, so exactly the fragment at idx is
     * visible, then updates the buttons.
     */
    private fun showTab(idx: Int) {
        for (i in 0 until fragments.size) {
            val fragment = fragments[i]
            val ft = obtainFragmentTransaction()

            if (idx == i) {
                ft.show(fragment)
            } else {
                ft.hide(fragment)
            }
            ft.commitAllowingStateLoss()
        }
        selectBt(idx)
    }

    /**
     * Resets all five buttons to their default icon and gray text, then marks idx with the
     * selected icon and a parsed text color. An idx outside 0 to 4 throws.
     */
    fun selectBt(idx: Int) {
        for (i in 0..4) {
            sels[i].visibility = View.GONE
            defs[i].visibility = View.VISIBLE
            tvs[i].setTextColor(Color.GRAY)
        }
        sels[idx].visibility = View.VISIBLE
        defs[idx].visibility = View.GONE
        tvs[idx].setTextColor(Color.parseColor("#929292"))
    }

    override fun onResume() {
        super.onResume()
        //统计时长
        MobclickAgent.onResume(this)
        // A guest with a saved username and password is logged in again. A logged-in user gets
        // only the view refresh.
        if (MyApp.userBean == null) {
            val username = ShareUtils.getStr(this, "username", "username2", "")
            val passwd = ShareUtils.getStr(this, "passwd", "passwd2", "")
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(passwd)) {
                MyApp.instance.login(username, passwd, object : OnCallback<UserBean> {
                    override fun callback(t: UserBean) {
                        callback?.callback(t.isSuccess())
                        if (t.isSuccess()) {
                            mHandler.sendEmptyMessage(1)
                        }
                    }
                }, null)
            }
        } else {
            mHandler.sendEmptyMessage(1)
        }
        if (MyApp.userBean != null) {
            // Offered once, only on tab 0 and only when isBindingPhone reports "0".
            if (MyApp.userBean!!.isBindingPhone() == "0") {
                if (index == 0 && bindTag == 0) {
                    showBind()
                    bindTag = 1
                }
            }
        }
    }

    /**
     * Called when this activity resumes its fragments; the lazy-fragment refresh is requested only
     * for a logged-in user.
     */
    override fun onResumeFragments() {
        super.onResumeFragments()
        LOG.E("允许界面刷新")
        if (MyApp.userBean != null) {
            LazyFragment.refreshFragment()
        }
    }

    override fun onPause() {
        super.onPause()
        //统计时长
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the static handle so nothing reaches a destroyed activity through it.
        instance = null
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //处理扫描结果
        if (data == null) {
            return
        }
        // Request code 1 carries a scan result: type 1 holds a result string, and type 2 shows a
        // decode-failure toast.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (data.extras!!.getInt("result_type") == CaptureActivity.RESULT_SUCCESS) {
                data.extras!!.getString("result_string")
            } else if (data.extras!!.getInt("result_type") == CaptureActivity.RESULT_FAILED) {
                Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show()
            }
        }
    }


    @OnPermissionDenied(
        Manifest.permission.CAMERA,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CALL_PHONE
    )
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

    /**
     * Hands the result to the PermissionsDispatcher helper, which calls the annotated granted,
     * denied or never-ask method.
     */
    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }


    /**
     * The dialog's send-code action leads to verificationCode, and its submit action to bind with
     * type "1". The dialog field is read when submit fires, so it refers to the dialog created
     * here.
     */
    fun showBind() {
        dialog = UserDialog().showWxGetTicket(
            this, 0,
            object : UserDialog.callBackBind {
                override fun callback(phone: String?, code: String?, pwd: String?) {
                    bind(this@FruitMainActivity, dialog, phone!!, code!!, pwd, "1")
                }

                override fun getCode(phone: String, count: UserDialog.TimeCount?) {
                    verificationCode(this@FruitMainActivity, count!!, phone)
                }

            })
    }

    /**
     * Requests a code with type "2" and sets the dialog's countdown and hints from the reply. When
     * isBindingWx is "0" the countdown runs and isExist chooses whether the password field shows.
     * Otherwise the countdown stops and a tip is shown.
     */
    private fun verificationCode(activity: Activity, count: UserDialog.TimeCount, phone: String) {
        HttpManager.retrofit
            .verificationCode2(phone, "2")
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<CodeStatusEntity>>(activity) {
                override fun onSuccess(t: ResultBean<CodeStatusEntity>) {
                    if (t.isSuccess) {
                        count.start()
                        if (t.data!!.isBindingWx() == "0") {
                            count.showTips(null)
                            if (t.data!!.isExist() == "0") {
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

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }

            })
    }

    /**
     * On success the returned user becomes current, is saved as JSON and gets its uid as the push
     * tag, and the dialog closes. A rejected reply shows the server message in a toast.
     */
    private fun bind(
        activity: Activity,
        dialog: Dialog?,
        phone: String,
        code: String,
        pwd: String?,
        type: String
    ) {
        HttpManager.retrofit
            .bindPhone(type, code, phone, pwd)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<UserBean>>(activity) {
                override fun onSuccess(t: ResultBean<UserBean>) {
                    if (t.isSuccess) {
                        MyApp.load = false
                        MyApp.userBean = t.data
                        // The stored key is the current value of the "token" preference, not the
                        // word "token" itself.
                        SPUtil.put(SPUtil.get("token", ""), Gson().toJson(t.data))
                        val set: MutableSet<String> = HashSet()
                        set.add(t.data?.getUid().toString())
                        JPushInterface.setTags(this@FruitMainActivity, 1, set)
                        dialog?.dismiss()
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
     * Fetches the platform phone number in the background. MyApp.platformPhone changes only on a
     * successful reply with data, and failures are ignored.
     */
    private fun getSysPhone() {
        HttpManager.retrofit
            .getSysPhone()
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<String>>(null) {
                override fun onSuccess(t: ResultBean<String>) {
                    if (t.data != null) {
                        if (t.isSuccess) {
                            MyApp.platformPhone = t.data!!
                        }
                    }
                }

                override fun onFaild(msg: String) {

                }
            })
    }

    /**
     * Tabs 0, 1, 2 and 4 send guests to login, while the nearby tab (3) is open to everyone. The
     * red-packet banner opens its activity, and its close icon hides the banner until a later
     * switchFragment shows it again.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.main_bt1 -> if (MyApp.userBean != null) {
                switchFragment(0)                              //首页
            } else {
                JumpUtils.jumpToLogin(this)
            }
            R.id.main_bt2 -> {
                Log.e("SellerMyApp.userBean","00"+ MyApp.userBean)
                if (MyApp.userBean != null) {
                    switchFragment(1)                          //订单
                } else {
                    JumpUtils.jumpToLogin(this)
                }
            }
            R.id.main_bt3 -> if (MyApp.userBean != null) {
                switchFragment(2)
            } else {
                JumpUtils.jumpToLogin(this)
            }
            R.id.main_bt4 -> switchFragment(3)                  //附近
            R.id.main_bt5 -> if (MyApp.userBean != null) {
                switchFragment(4)                                     //我的
            } else {
                JumpUtils.jumpToLogin(this)
            }
            R.id.main_red_packet -> startActivity(Intent(
                this,
                RedPacketNewActivity::class.java
            ))
            R.id.main_rp_closed -> {
                val layout = findViewById<RelativeLayout>(R.id.main_red_packet)
                layout.visibility = View.GONE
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
     * Empty body: it serves only as the target of the generated permission check that init calls.
     */
    fun showMainNeedPermission() {}

    /**
     * Set from outside this class. If present, it receives the login result each time an automatic
     * login here completes.
     */
    var callback: OnCallback<Boolean>? = null

    override
    /**
     * When isHome is non-zero, back must be pressed twice within 2000 ms to exit. For example,
     * presses at 10000 and 11500 ms exit, but presses at 10000 and 12500 ms show the hint again
     * and restart the window. The handled back press returns true so the default finish does not
     * run.
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (isHome == 0) {
            return super.onKeyDown(keyCode, event)
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (System.currentTimeMillis() - curTime > 2000) {
                    curTime = System.currentTimeMillis()
                    ToastUtils.showShort("再按一次退出")
                } else {
                    // Closes every activity registered with the app, not only this one.
                    MyApp.instance.clearActivity()
                    finish()
                }
                return true
            }
            return super.onKeyDown(keyCode, event)

        }

    }
}
