/*
 * Runs the app's main screen: a five-button bottom bar that switches among five fragments held in
 * `fragments`, which are shown and hidden rather than replaced. onCreate reads the starting tab
 * and seller id from the intent and requests permissions. initView binds the tab views, and then
 * init builds the fragment list (its layout depends on sellerId), shows the starting tab and
 * starts login, the platform-phone fetch and the version check. Login callbacks post message 1 to
 * mHandler, which updates login-dependent views inside the fragments. onResume repeats the login
 * from stored credentials and may open the phone-binding dialog, whose callbacks drive
 * verificationCode and bind.
 */
package com.dream.cy

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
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
import com.dream.cy.base.BaseHandler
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
import com.dream.cy.fragment.RedPacketFragment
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
class MainActivity : FragmentActivity(), View.OnClickListener {
    /**
     * Message 1 is the only case handled; login callbacks in init and onResume post it. Each view
     * lookup is null-guarded and gated on the fragments' static instence fields, because the
     * target views exist only once those fragments have created their layouts; findViewById on the
     * activity searches every added fragment's view as well.
     */
    private val mHandler = object : BaseHandler(this) {
        override fun handleMessage(activity: Activity, msg: Message) {
            // 1: login finished, refresh the logged-in views
            if (msg.what == 1) {
                if (Home2Fragment.instence != null) {
                    findViewById<LinearLayout>(R.id.linRegister)?.visibility = LinearLayout.GONE
                    findViewById<LinearLayout>(R.id.linHomeLogin)?.visibility = LinearLayout.VISIBLE
                    findViewById<LinearLayout>(R.id.linHomeVip)?.visibility = LinearLayout.VISIBLE
                    findViewById<LinearLayout>(R.id.linHomeNotice)?.visibility = LinearLayout.GONE

                    if (Home2Fragment.instence != null) {
                        Home2Fragment.instence!!.redpacketNumber()
                        Home2Fragment.instence!!.view!!.findViewById<TextView>(R.id.tvHomeVipName)?.text = MyApp.userBean?.memberName.toString()
                    }
                }

                if (PersonalFragment.instence != null) {
                    PersonalFragment.instence!!.view?.findViewById<TextView>(R.id.tvMineVipName)?.text =
                            MyApp.userBean?.memberName.toString()
                }
                if (IndexHomeFragment.instence != null) {
                    if (findViewById<LinearLayout>(R.id.llIsLogin) != null && findViewById<TextView>(R.id.tvRegister) != null) {
                        findViewById<LinearLayout>(R.id.llIsLogin).visibility = LinearLayout.VISIBLE
                        findViewById<TextView>(R.id.tvRegister).visibility = LinearLayout.GONE
                    }
                }

            }
        }

    }

    /**
     * Tab position i maps to fragments[i]. The list is filled once in init, so currentFragment and
     * switchFragment must not run before init.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * bts, sels, defs and tvs are parallel lists indexed by tab position 0..4, filled in that
     * order by initView; selectBt assumes each holds exactly five entries.
     */
    var bts: ArrayList<LinearLayout> = ArrayList(5)
    var sels: ArrayList<RelativeLayout> = ArrayList(5)
    var defs: ArrayList<RelativeLayout> = ArrayList(5)
    var tvs: ArrayList<TextView> = ArrayList(5)

    //当前处理的Tab
    private var current_tab = 0
    /**
     * current_tab is recorded by switchFragment, so this resolves to the fragment shown last.
     */
    private val currentFragment: Fragment
        get() = fragments[current_tab]
    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These three flags let the window show over the keyguard, turn the screen on when it
        // opens, and keep the screen on while it is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        MyApp.instance?.addActivity(this)
        setContentView(R.layout.activity_seller_main_layout)
        // Publishes this activity through the companion field; onDestroy clears it again.
        instance = this
        try {
            // With no "index" extra the starting tab is 2. With sellerId 0 that is the red-packet
            // fragment, whose button main_bt3 is hidden in init.
            index = intent.getIntExtra("index", 2)
        } catch (e: MyException) {
            e.myNullPointerException()
        }
        // A sellerId of 0 (the default) selects the regular tab layout in init; any other value
        // puts a seller mall fragment at tab 0.
        sellerId = intent.getIntExtra("id", 0)
        // With no user loaded, the device's push tags are replaced by the tags set, which gets one
        // entry here; bind later replaces them with the user's uid.
        if (MyApp.userBean==null){
            tags.add("")
            JPushInterface.setTags(this, 1, tags)
        }
        StatusBarUtil.setLightMode(this)
        PermissionUtile.getCusPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.CALL_PHONE)
        PermissionUtile.getCusPermission(this, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CALL_PHONE)
        PermissionUtile.getFilesPermission(this)
        // initView must run before init, because init's switchFragment ends in selectBt, which
        // indexes the view lists that initView fills.
        initView()
        init()

    }
    private fun initView() {
        // The order of these add calls defines tab positions: main_bt1..main_bt5 become 0..4 in
        // every parallel list.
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
     * Pauses the current fragment by calling its onPause directly, then flushes earlier commits so
     * that isAdded and the tag lookup see them. A fragment not yet known is added under its
     * position as tag; for example, switchFragment(3) on first use adds fragments[3] with tag "3"
     * to lin_root. A fragment already present just gets onResume. this.index is recorded last, so
     * it always names the shown tab.
     */
    fun switchFragment(index: Int) {
        val newFragment = fragments[index]
        val transaction = obtainFragmentTransaction()
        currentFragment.onPause()// 暂停当前tab
        supportFragmentManager.executePendingTransactions()
        // The tag check also catches a fragment the manager already holds under this tag, so it is
        // not added twice.
        if (!newFragment.isAdded && supportFragmentManager.findFragmentByTag(index.toString()) == null) {
            transaction.add(R.id.lin_root, newFragment, index.toString())
        } else {
            newFragment.onResume() // 启动目标tab的onResume()
        }
        showTab(index)
        // commitAllowingStateLoss lets a switch go through even after state has been saved, at the
        // cost that this change may not be restored with that state.
        transaction.commitAllowingStateLoss()
        this.index = index
        current_tab = index
    }

    private fun obtainFragmentTransaction(): FragmentTransaction {
        return supportFragmentManager.beginTransaction()
    }

    /**
     * Commits one transaction per fragment, showing only the one at index and hiding the rest,
     * then updates the bottom bar. index must be below fragments.size.
     */
    private fun showTab(index: Int) {
        for (i in 0 until fragments.size) {
            val fragment = fragments[i]
            val ft = obtainFragmentTransaction()
            if (index == i) {
                ft.show(fragment)
            } else {
                ft.hide(fragment)
            }
            ft.commitAllowingStateLoss()
        }
        selectBt(index)
    }

    /**
     * Resets all five tabs to their default look (default icon visible, gray text) before marking
     * the chosen one. An index outside 0..4 throws after the reset loop has already run.
     */
    fun selectBt(index: Int) {
        for (i in 0..4) {
            sels[i].visibility = View.GONE
            defs[i].visibility = View.VISIBLE
            tvs[i].setTextColor(Color.GRAY)
        }
        sels[index].visibility = View.VISIBLE
        defs[index].visibility = View.GONE
        tvs[index].setTextColor(Color.parseColor("#929292"))
    }
    //初始化
    private fun init() {
        // All five fragments are built eagerly on every init, even those the seller layout leaves
        // out.
        val mallFragment = NewIndexHomeFragment()
        val orderFragment = OrderFragment()
        val redPacket = RedPacketFragment()
        val discoverFragment = NearbyFragment()
        val mineFragment = PersonalFragment()
        if (sellerId == 0) {
            // Regular layout: home, orders, red packet, nearby, personal, at positions 0..4.
            fragments.add(mallFragment)//首页
            fragments.add(orderFragment)//尺玉订单
            fragments.add(redPacket)//红包
            fragments.add(discoverFragment)//附近
            fragments.add(mineFragment)//我的

            //隐藏尺卷领取
            (findViewById<LinearLayout>(R.id.main_bt3)).visibility= View.GONE

        }
        else{
            // Seller layout: the seller's mall fragment at tab 0, created with sellerId as text
            // (for example, 15 becomes "15") and "1". The home fragment moves to tab 2 and the
            // red-packet fragment is not used.
            fragments.add(CyMallNewFragment.newInstance(sellerId.toString(),"1"))
            fragments.add(orderFragment)
            fragments.add(mallFragment)
            fragments.add(discoverFragment)
            fragments.add(mineFragment)
        }
        switchFragment(index)
        // Generated by PermissionsDispatcher from @RuntimePermissions: it requests the permissions
        // listed on showMainNeedPermission and routes the outcome to the denied or never-ask
        // handler.
        showMainNeedPermissionWithPermissionCheck()
        // When a token is stored, logs in with empty credentials. The callback passes the success
        // flag to the optional external callback and, on success, posts message 1 to refresh the
        // views.
        if (!TextUtils.isEmpty(SPUtil["token", ""] as String?)) {
            MyApp.instance?.login("", "", object : OnCallback<UserBean> {
                override fun callback(t: UserBean) {
                    if (callback != null) {
                        callback!!.callback(t.isSuccess)
                    }
                    if (t.isSuccess) {
                        mHandler.sendEmptyMessage(1)
                    }
                }
            }, null)
        }

        // Both requests run once per onCreate, after the fragments are set up.
        getSysPhone()
        VersionUtil(this).check()
    }

    /**
     * With no user loaded, retries login from the saved username and password; with a user, posts
     * message 1 right away so the views show the logged-in state. The binding check then reads
     * userBean as it is at this moment, so a login still in flight does not trigger it.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        if (MyApp.userBean == null) {
            val username2 = ShareUtils.getStr(this, "username", "username2", "")
            val passwd2 = ShareUtils.getStr(this, "passwd", "passwd2", "")
            if (!TextUtils.isEmpty(username2) && !TextUtils.isEmpty(passwd2)) {
                MyApp.instance?.login(username2, passwd2, object : OnCallback<UserBean> {
                    override fun callback(t: UserBean) {
                        if (callback != null) {
                            callback!!.callback(t.isSuccess)
                        }
                        if (t.isSuccess) {
                            mHandler.sendEmptyMessage(1)
                        }
                    }
                }, null)
            }
        } else {
            mHandler.sendEmptyMessage(1)
        }

        if (MyApp.userBean != null) {
            if (MyApp.userBean!!.isBindingPhone == "0") {
                // The bind prompt opens only on tab 0 and at most once per activity instance,
                // because bindTag is set to 1 and never reset.
                if (index == 0 && bindTag == 0) {
                    showBind()
                    bindTag = 1
                }
            }
        }
    }

    /**
     * Property initializers run during construction, so this set already exists when onCreate adds
     * to it.
     */
    val tags = HashSet<String>()
    override fun onResumeFragments() {
        super.onResumeFragments()
        // Logs that screen refresh is allowed; the fragments are refreshed only when a user is
        // loaded.
        LOG.E("允许界面刷新")
        if (MyApp.userBean != null) {
            LazyFragment.refreshFragment()
        }

    }

    override fun onPause() {
        super.onPause()
        // Paired with MobclickAgent.onResume so the analytics library can time this page.
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        instance = null
        // Drops queued messages so that a late login callback cannot deliver message 1 after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        // 扫描二维码/条码回传
        if (resultCode == Activity.RESULT_OK) {
            // Request code 1 carries a scan result: result_type 1 holds the decoded text in
            // result_string, and result_type 2 means decoding failed, which shows a toast.
            if (requestCode == 1) {
                if (data.extras!!.getInt("result_type") == CaptureActivity.RESULT_SUCCESS) {
                    val bundle = data.extras
                    val result = bundle!!.getString("result_string")
                } else if (data.extras!!.getInt("result_type") == CaptureActivity.RESULT_FAILED) {
                    Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show()
                }
            }
        }
    }



    @OnPermissionDenied(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CALL_PHONE)
    /**
     * Denied and never-ask-again share the same toast; nothing else is retried.
     */
    fun showMainDeniedForPermission() {
        ToastUtils.showShort("权限被拒绝后，部分功能将不能正常使用")
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CALL_PHONE)
    fun showMainNeverAskForPermission() {
        ToastUtils.showShort("权限被拒绝后，部分功能将不能正常使用")
    }
    @NeedsPermission(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CALL_PHONE)
    /**
     * Grant needs no extra action; this method exists so the generated code knows which
     * permissions to request.
     */
    fun showMainNeedPermission() {

    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to the generated two-argument overload, which calls the annotated
        // methods above.
        onRequestPermissionsResult(requestCode, grantResults)
    }


    /**
     * Holds the bind dialog so that a successful bind can dismiss it.
     */
    var dialog: Dialog? = null
    /**
     * Optional listener that receives the login success flag from both login paths.
     */
    var callback: OnCallback<Boolean>? = null
    @JvmName("callbackTo") fun setCallback(v: OnCallback<Boolean>?) { callback = v }
    var sellerId = 0
    /**
     * getCode from the dialog triggers verificationCode, and its submit triggers bind with type
     * "1". The anonymous object reads the dialog field when the callback fires, so it sees the
     * value assigned after showWxGetTicket returns.
     */
    fun showBind() {

        dialog = UserDialog().showWxGetTicket(this, 0, object : UserDialog.callBackBind {
            override fun getCode(phone: String, count: UserDialog.TimeCount?) {
                verificationCode(this@MainActivity, count!!, phone)
            }

            override fun callback(phone: String?, code: String?, pwd: String?) {
                bind(this@MainActivity, dialog, phone!!, code!!, pwd, "1")
            }
        })
    }
    /**
     * Time in milliseconds of the last back press that showed the exit toast.
     */
    private var curTime: Long = 0

    fun getCurTime(): Long {
        return curTime
    }

    fun setCurTime(curTime: Long) {
        this.curTime = curTime
    }
    private var bindTag: Int = 0
    //退出程序
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Double-back to exit: a press more than 2000 ms after the last recorded one shows the
        // toast and records the time, and a press within 2000 ms finishes. For example, presses at
        // 10000 and 11500 give 1500, so the activity finishes; at 13000 instead, 3000 exceeds 2000
        // and the toast shows again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - getCurTime() > 2000) {
                setCurTime(System.currentTimeMillis())
                ToastUtils.showShort("再按一次退出")
            } else {
                finish()
            }
            // Returning true consumes the back key, so the default back handling never runs here.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Tab shown last: set from the intent in onCreate, updated by switchFragment, and read by
     * onResume for the bind prompt.
     */
    private var index = 0
    override fun onClick(v: View?) {
        // Tabs 1, 2 and 4 need a loaded user and otherwise open the login screen; tabs 0 and 3
        // always switch. The banner opens the red-packet screen, and its close icon only hides the
        // banner.
        when (v?.id) {
            //首页
            R.id.main_bt1 -> switchFragment(0)
            //尺玉购
            R.id.main_bt2 -> {
                Log.e("SellerMyApp.userBean", "00" + MyApp.userBean)
                if (MyApp.userBean != null) {
                    switchFragment(1)
                } else {
                    JumpUtils.jumpToLogin(this)
                }
            }
            //尺卷领取
            R.id.main_bt3 -> if (MyApp.userBean != null) {
                switchFragment(2)
            } else {
                JumpUtils.jumpToLogin(this)
            }
            //附近
            R.id.main_bt4 -> switchFragment(3)
            //个人中心
            R.id.main_bt5 -> if (MyApp.userBean != null) {
                switchFragment(4)
            } else {
                JumpUtils.jumpToLogin(this)
            }
            //新的红包页
            R.id.main_red_packet -> startActivity(Intent(this, RedPacketNewActivity::class.java))
            R.id.main_rp_closed -> (findViewById<RelativeLayout>(R.id.main_red_packet)).visibility = View.GONE
        }
    }

    /**
     * Requests a verification code for the phone with type "2". On success it starts the
     * countdown. If the number is not yet bound, it clears the tips and shows the password field
     * when isExist is "0", otherwise hides it and shows a tip. If the number is already bound, it
     * cancels the countdown and says so. An unsuccessful reply shows the server message.
     */
    private fun verificationCode(activity: Activity, count: UserDialog.TimeCount, phone: String) {
        HttpManager.retrofit
                .verificationCode2(phone, "2")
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
                            ToastUtils.showShort(t.message.toString())
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    /**
     * On success, marks MyApp.load false, installs the returned user, saves it as JSON, sets the
     * push tags to the user's uid and dismisses the dialog if one was passed. An unsuccessful
     * reply or a request failure only shows a toast.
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
                            // The key used here is the current value stored under "token", not the
                            // literal "token".
                            SPUtil.put<Any>(
                                    SPUtil["token", ""].toString(),
                                    Gson().toJson(t.data)
                            )
                            val tags = HashSet<String>()
                            tags.add(t.data?.uid.toString())
                            JPushInterface.setTags(this@MainActivity, 1, tags)
                            if (null != dialog) {
                                dialog.dismiss()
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
     * Stores the platform phone only when the reply succeeds and carries data; failures are
     * ignored, and the observer is given no activity.
     */
    private fun getSysPhone() {
        HttpManager.retrofit
                .getSysPhone()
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
    /**
     * instance holds the most recently created MainActivity; it is set in onCreate and cleared in
     * onDestroy.
     */
    companion object {
        var instance: MainActivity? = null
    }
}
