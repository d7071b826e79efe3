/*
 * Runs the seller main screen: five bottom tabs, each backed by one fragment in `fragments`, shown
 * by hiding every other fragment. onCreate reads the intent extras (index, id, isHome) and wires
 * the tab views in initView. It then calls init, which builds the fragment list, starts a silent
 * login from a saved token and shows the starting tab. Login callbacks and onResume post message 1
 * to mHandler, which updates login-dependent views inside the home fragments. A logged-in user
 * with no bound phone gets a dialog that first requests a verification code and then submits the
 * binding.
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
import com.dream.cy.fragment.CyMallNewFragment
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

@RuntimePermissions
class SellerMainActivity : FragmentActivity(), View.OnClickListener {

    /**
     * Position read by getCurrentFragment to pick the fragment paused at the start of
     * switchFragment.
     */
    private var current_tab: Int = 0
    /**
     * Tab shown at start, taken from the "index" extra and then overwritten by every
     * switchFragment call. onResume only offers the phone-binding dialog while this is 0.
     */
    private var index: Int = 0
    /**
     * Order is fixed by init: 0 home, 1 order, 2 mall, 3 nearby, 4 personal. It matches the
     * bts/sels/defs/tvs lists and the fragment tags "0" to "4".
     */
    private val fragments = ArrayList<android.support.v4.app.Fragment>()
    /**
     * Time of the last back press, used by onKeyDown for the two-press exit.
     */
    private var curTime = 0L
    /**
     * The Handler is built while the activity is constructed on the main thread, so this callback
     * can touch views. Only message 1 is handled.
     */
    val mHandler = Handler(Handler.Callback { msg: Message? ->
        if (msg?.what == 1) {
            if (Home2Fragment.instence != null) {
                // findViewById on the activity searches the whole hierarchy, including attached
                // fragment views. Each lookup is null-checked because the fragment owning the view
                // may not be inflated yet.
                val linRegister = findViewById<LinearLayout>(R.id.linRegister)
                linRegister?.visibility = View.GONE
                val linHomeLogin = findViewById<LinearLayout>(R.id.linHomeLogin)
                linHomeLogin?.visibility = View.VISIBLE
                val linHomeVip = findViewById<LinearLayout>(R.id.linHomeVip)
                linHomeVip?.visibility = View.VISIBLE
                val linHomeNotice = findViewById<LinearLayout>(R.id.linHomeNotice)
                linHomeNotice?.visibility = View.GONE
                if (Home2Fragment.instence != null) {
                    Home2Fragment.instence!!.redpacketNumber()
                    val textView = Home2Fragment.instence!!.view!!.findViewById<TextView>(R.id.tvHomeVipName)
                    textView?.text = (MyApp.userBean?.memberName).toString()
                }
            }
            if (PersonalFragment.instence != null) {
                val textView = PersonalFragment.instence!!.view?.findViewById<TextView>(R.id.tvMineVipName)
                textView?.text = (MyApp.userBean?.memberName).toString()
            }
            if (IndexHomeFragment.instence != null) {
                // Both views must exist before the non-null calls below, since IndexHomeFragment
                // may be alive without its layout attached here.
                if (findViewById<LinearLayout>(R.id.llIsLogin) != null && findViewById<TextView>(R.id.tvRegister) != null) {
                    findViewById<LinearLayout>(R.id.llIsLogin).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvRegister).visibility = View.GONE
                }
            }
        }
        // Returning false lets the Handler go on to its own handleMessage, which does nothing
        // here.
        false
    })
    /**
     * Bind dialog created by showBind and dismissed by bind after a successful binding.
     */
    var dialog: Dialog? = null
    /**
     * Stays 0 until the bind dialog has been shown once, so onResume offers it at most once per
     * activity instance.
     */
    private var bindTag: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These three window flags let the screen appear over the keyguard, switch the display on
        // and keep it on.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) //常亮
        // Registers with the app's activity list so that MyApp.clearActivity in onKeyDown can
        // close it with the rest.
        MyApp.getInstance().addActivity(this)
        setContentView(R.layout.activity_seller_main_layout)
        instance = this
        try {
            // Without the extra, index defaults to 2, which opens the mall tab.
            index = intent.getIntExtra("index", 2)
        } catch (e: MyException) {
            e.myNullPointerException()
        }
        // The "id" extra may arrive as a String or an Int. For example, the String "15" parses to
        // 15. An Int 15 makes getStringExtra return null, parseInt throws, and the catch reads 15
        // with getIntExtra. An absent extra yields 0.
        try {
            val id = intent.getStringExtra("id")
            sellerId = Integer.parseInt(id)
        } catch (e: Exception) {
            LOG.E("商户id", intent.getIntExtra("id", 0))
            sellerId = intent.getIntExtra("id", 0)
        }

        // A non-zero isHome passes "1" to the mall fragment and turns on the two-press back exit.
        isHome = intent.getIntExtra("isHome", 0)

        // While logged out, the JPush tag set is replaced with a set holding an empty string,
        // using sequence 1.
        if (MyApp.userBean == null) {
            tags.add("")
            JPushInterface.setTags(this,1,tags)
        }

        StatusBarUtil.setLightMode(this)

        PermissionUtile.getCusPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // initView must run before init, because init reaches selectBt through switchFragment, and
        // selectBt indexes the view lists filled here.
        initView()
        init()
    }

    /**
     * Tabs 0, 1, 2 and 4 need a logged-in user, otherwise the login screen opens. Tab 3 (nearby)
     * always switches.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.main_bt1 -> {
                if (MyApp.userBean != null) {
                    switchFragment(0)
                } else {
                    JumpUtils.jumpToLogin(this)
                }
            }
            R.id.main_bt2 -> {
                Log.e("SellerMyApp.userBean", "00" + MyApp.userBean)
                if (MyApp.userBean != null) {
                    switchFragment(1)
                } else {
                    JumpUtils.jumpToLogin(this)
                }
            }
            R.id.main_bt3 -> {
                if (MyApp.userBean != null) {
                    switchFragment(2)
                } else {
                    JumpUtils.jumpToLogin(this)
                }
            }
            R.id.main_bt4 -> {
                switchFragment(3)
            }
            R.id.main_bt5 -> {
                if (MyApp.userBean != null) {
                    switchFragment(4)
                } else {
                    JumpUtils.jumpToLogin(this)
                }
            }
            R.id.main_red_packet -> {
                startActivity(Intent(this, RedPacketNewActivity::class.java))
            }
            R.id.main_rp_closed -> {
                findViewById<RelativeLayout>(R.id.main_red_packet).visibility = View.GONE
            }
        }
    }

    /**
     * Seller id parsed in onCreate and passed as a string to CyMallNewFragment.newInstance.
     */
    var sellerId = 0

    /**
     * The red-packet banner is visible only on tab 2. When no user is logged in, the home fragment
     * is used instead of the requested one and lazy fragments are asked to refresh.
     */
    fun switchFragment(index: Int) {
        var index_ = index
        var fragment = fragments[index_]
        if (index_ == 2) {
            findViewById<RelativeLayout>(R.id.main_red_packet).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.main_red_packet).visibility = View.GONE
        }
        if (MyApp.userBean == null) {
            index_ = 0
            fragment = fragments[0]
            LazyFragment.refreshFragment()
        }
        val ft = obtainFragmentTransaction()
        // Calls the current fragment's onPause directly, outside the FragmentManager lifecycle.
        getCurrentFragment().onPause()// 暂停当前tab
        // Flushes earlier commits so that isAdded and the tag lookup below reflect fragments added
        // by previous switches.
        supportFragmentManager.executePendingTransactions()
        // A fragment already added is only resumed by hand. Otherwise it is added under the tag
        // equal to the index it is shown at. For example, the first switch to 3 adds fragments[3]
        // with tag "3", and later switches just call its onResume.
        if (fragment.isAdded || supportFragmentManager.findFragmentByTag(Integer.toString(index_)) != null) {
            fragment.onResume()// 启动目标tab的onResume()
        } else {
            ft.add(R.id.lin_root, fragment, Integer.toString(index_))
        }
        showTab(index_)// 显示目标tab
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after
        // onSaveInstanceState.
        ft.commitAllowingStateLoss()
        this.index = index_
        current_tab = index_
    }

    /**
     * 获取一个FragmentTransaction
     */
    private fun obtainFragmentTransaction(): FragmentTransaction {
        return supportFragmentManager.beginTransaction()
    }

    /**
     * 获取当前Fragment
     */
    private fun getCurrentFragment(): android.support.v4.app.Fragment {
        return fragments[current_tab]
    }

    /**
     * Uses one transaction per fragment, each committed on its own, showing only position idx and
     * hiding the rest, then updates the bottom bar.
     */
    private fun showTab(idx: Int) {
        for (i in fragments.indices) {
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


    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }


    /**
     * Each list gets its five views in tab order. selectBt loops over 0..4, so all four lists must
     * hold exactly five entries.
     */
    private fun initView() {
        bts.add(findViewById(R.id.main_bt1))
        bts.add(findViewById(R.id.main_bt2))
        bts.add(findViewById(R.id.main_bt3))
        bts.add(findViewById(R.id.main_bt4))
        bts.add(findViewById(R.id.main_bt5))
        sels.add(findViewById(R.id.main_sel1))
        sels.add(findViewById(R.id.main_sel2))
        sels.add(findViewById(R.id.main_sel3))
        sels.add(findViewById(R.id.main_sel4))
        sels.add(findViewById(R.id.main_sel5))


        defs.add(findViewById(R.id.main_def1))
        defs.add(findViewById(R.id.main_def2))
        defs.add(findViewById(R.id.main_def3))
        defs.add(findViewById(R.id.main_def4))
        defs.add(findViewById(R.id.main_def5))
        tvs.add(findViewById(R.id.main_tv1))
        tvs.add(findViewById(R.id.main_tv2))
        tvs.add(findViewById(R.id.main_tv3))
        tvs.add(findViewById(R.id.main_tv4))
        tvs.add(findViewById(R.id.main_tv5))
        findViewById<RelativeLayout>(R.id.main_red_packet).setOnClickListener(this)
        findViewById<ImageView>(R.id.main_rp_closed).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.main_bt1).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.main_bt2).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.main_bt3).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.main_bt4).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.main_bt5).setOnClickListener(this)
    }

    /**
     * The 5 is only an initial capacity: the lists start empty and are filled in initView.
     */
    var bts = ArrayList<LinearLayout>(5)
    var sels = ArrayList<RelativeLayout>(5)
    var defs = ArrayList<RelativeLayout>(5)
    var tvs = ArrayList<TextView>(5)


    /**
     * Tag set sent to JPush in onCreate while no user is logged in.
     */
    val tags = HashSet<String>()

    /**
     * 五个底部Tab，初始化五个Fragment
     */
    private fun init() {
        VersionUtil(this).check()
        val newIndexHomeFragment = NewIndexHomeFragment()
        val orderAndGoodsFragment = OrderFragment()
        val nearbyFragment = NearbyFragment()
        val personalFragment = PersonalFragment()
        fragments.add(newIndexHomeFragment)
        fragments.add(orderAndGoodsFragment)
        // isHome 0 gives the mall fragment an empty second argument, and any other value gives
        // "1".
        if (isHome == 0) {
            fragments.add(CyMallNewFragment.newInstance(sellerId.toString(), ""))
        } else {
            fragments.add(CyMallNewFragment.newInstance(sellerId.toString(), "1"))
        }
        fragments.add(nearbyFragment)
        fragments.add(personalFragment)
        // Generated by PermissionsDispatcher: it checks the permissions listed on
        // showMainNeedPermission and either calls it or requests them, with the outcome routed to
        // the denied or never-ask handlers.
        showMainNeedPermissionWithPermissionCheck()


        // A saved token triggers a login with empty credentials. Its callback forwards the result
        // to `callback` and, on success, posts message 1 to refresh login-dependent views.
        if (!TextUtils.isEmpty(SPUtil.get("token", "") as String)) {
            MyApp.getInstance().login("", "", OnCallback {
                callback?.callback(it.isSuccess)
                if (it.isSuccess) {
                    mHandler.sendEmptyMessage(1)
                }
            }, null)
        }

        getSysPhone()


        // Opening on tab 2 while logged out finishes this activity and goes to login. Any other
        // index goes through switchFragment, which itself falls back to the home fragment when
        // logged out.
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

    var isHome = 0

    /**
     * 底部按钮当前显示
     */
    fun selectBt(index: Int) {
        for (i in 0..4) {
            sels.get(i).visibility = View.GONE
            defs.get(i).visibility = View.VISIBLE
            tvs.get(i).setTextColor(Color.GRAY)
        }
        sels.get(index).visibility = View.VISIBLE
        defs.get(index).visibility = View.GONE
        tvs.get(index).setTextColor(Color.parseColor("#929292"))
    }


    /**
     * Saved credentials are used only when both username and password are non-empty. A user
     * already logged in just triggers the view refresh through message 1.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        if (MyApp.userBean == null) {
            val userName = ShareUtils.getStr(this, "username", "username2", "")
            val passWord = ShareUtils.getStr(this, "passwd", "passwd2", "")
            if (!(TextUtils.isEmpty(userName) || TextUtils.isEmpty(passWord))) {
                MyApp.getInstance().login(userName, passWord, OnCallback {
                    callback?.callback(it.isSuccess)
                    if (it.isSuccess) {
                        mHandler.sendEmptyMessage(1)
                    }
                }, null)
            }
        } else {
            mHandler.sendEmptyMessage(1)
        }
        // The login started above completes asynchronously, so on that same resume userBean may
        // still be null and the bind check is skipped until a later resume.
        if (MyApp.userBean != null && MyApp.userBean!!.isBindingPhone == "0" && index == 0 && bindTag == 0) {
            showBind()
            bindTag = 1
        }
    }


    /**
     * Lazy fragments are refreshed on every fragment resume, but only while a user is logged in.
     */
    override fun onResumeFragments() {
        super.onResumeFragments()
        LOG.E("允许界面刷新")
        if (MyApp.userBean != null) {
            LazyFragment.refreshFragment()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the static reference keeps it from outliving the activity.
        instance = null
    }

    /**
     * 扫码回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (null == data)
            return
        /**
         * 根据返回的code处理结果
         */
        if (Activity.RESULT_OK == resultCode && requestCode == 1) {
            if (data.extras.getInt("result_type") == CaptureActivity.RESULT_SUCCESS) {
                data.extras.getString("result_string")
            } else if (data.extras.getInt("result_type") == CaptureActivity.RESULT_FAILED) {
                Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show()
            }
        }
    }


    /**
     * Denial and "never ask again" both show the same short toast.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE)
    fun showMainDeniedForPermission() {
        ToastUtils.showShort("权限被拒绝后，部分功能将不能正常使用")
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE)
    fun showMainNeverAskForPermission() {
        ToastUtils.showShort("权限被拒绝后，部分功能将不能正常使用")
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to the PermissionsDispatcher-generated two-argument function, which
        // dispatches to the annotated methods.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    @NeedsPermission(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE)
    fun showMainNeedPermission() {

    }

    /**
     * 绑定手机号
     */
    fun showBind() {
        dialog = UserDialog().showWxGetTicket(this, 0, object : UserDialog.callBackBind {
            override fun getCode(phone: String, count: UserDialog.TimeCount?) {
                verificationCode(this@SellerMainActivity, count!!, phone)
            }

            override fun callback(phone: String?, code: String?, pwd: String?) {
                bind(this@SellerMainActivity, dialog, phone!!, code!!, pwd, "1")
            }

        })
    }

    /**
     * 绑定手机号发送验证码
     */
    private fun verificationCode(activity: Activity, count: UserDialog.TimeCount, phone: String) {
        HttpManager.getRetrofit().verificationCode2(phone, "2")
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<CodeStatusEntity>>(activity) {
                    override fun onSuccess(t: ResultBean<CodeStatusEntity>) {
                        if (t.isSuccess) {
                            count.start()
                            if (t.data!!.isBindingWx == "0") {
                                count.showTips(null)
                                if (t.data!!.isExist == "0") {
                                    //手机号未领取过优惠券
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
     * 绑定手机号
     */
    private fun bind(activity: Activity, dialog: Dialog?, phone: String, code: String, pwd: String?,
                     type: String) {
        HttpManager.getRetrofit().bindPhone(type, code, phone, pwd)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<UserBean>>(activity) {
                    override fun onSuccess(t: ResultBean<UserBean>) {

                        if (t.isSuccess) {
                            MyApp.load = false
                            MyApp.userBean = t.data
                            SPUtil.put(SPUtil.get("token",""), Gson().toJson(t.data))
                            val tag = HashSet<String>()
                            tag.add(t.data?.uid.toString())
                            JPushInterface.setTags(this@SellerMainActivity,1,tag)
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
     * Optional listener that receives the success flag from both login paths in init and onResume.
     */
    var callback: OnCallback<Boolean>? = null


    /**
     * 返回键监听
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (isHome) {
            0 -> {
                return super.onKeyDown(keyCode, event)
            }
            else -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (System.currentTimeMillis() - curTime > 2000) {
                        curTime = System.currentTimeMillis()
                        ToastUtils.showShort("再按一次退出")
                    } else {
                        MyApp.getInstance().clearActivity()
                        finish()
                    }
                    return true
                }
                return super.onKeyDown(keyCode, event)
            }
        }
    }

    /**
     * Stores the platform phone in MyApp.platformPhone only when the response succeeds with
     * non-null data. Failures are ignored, and the observer gets no activity.
     */
    private fun getSysPhone() {
        HttpManager.getRetrofit().getSysPhone()
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<String>>(null) {
                    override fun onSuccess(t: ResultBean<String>) {
                        if (t.data != null && t.isSuccess) {
                            MyApp.platformPhone = t.data
                        }
                    }
                    override fun onFaild(msg: String) {
                    }
                })
    }

    companion object {
        /**
         * Set in onCreate and cleared in onDestroy, so it is non-null only while this activity
         * exists.
         */
        var instance: SellerMainActivity? = null
    }
}
