/*
 * Drives the account screens end to end under AppTestRunner: each test launches the app through
 * AppRun or opens a screen by intent, types into fields by id, clicks, then checks the toast,
 * MyApp.userBean and the rows the server now holds. Clicks refused by local checks only idle the
 * main looper, while clicks that reach the server go through AppRun.settle so the reply lands
 * before the assert. A screen started by a click is read as the shadow's next started intent and
 * brought up with AppRun.open.
 */
package com.dream.cy.jobs

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import com.dream.cy.AppRun
import com.dream.cy.AppTestRunner
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.appMoudle.rlrwClient.RlrwMainActivity
import com.dream.cy.fragment.PersonalFragment
import com.dream.cy.view.*
import com.dream.cy.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Jobs 2 to 11: main tabs, push, and the account screens, against the stand-in server. */
@RunWith(AppTestRunner::class)
class AccountJobsTest {
    @Before
    fun guest() {
        // MyApp.userBean is shared app state, so clearing it first makes each test start as a
        // guest and log in only if it needs to.
        MyApp.userBean = null
    }

    /**
     * Only the latest toast is kept, so each check must come right after the action that raised
     * it; null if none was shown.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()
    /**
     * single fails the test unless exactly one row has the phone, so a duplicate account also
     * fails here.
     */
    private fun user(phone: String) = AppRun.server.rows("users").single { it.get("phone").asString == phone }
    private fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)
    /**
     * Pass server = false for clicks refused by local checks: one idle runs the handler and its
     * toast; otherwise settle waits its default 1500 ms.
     */
    private fun tap(a: Activity, id: Int, server: Boolean = true) {
        a.findViewById<View>(id).performClick()
        if (server) AppRun.settle() else ShadowLooper.idleMainLooper()
    }
    /**
     * Each call takes one intent off the shadow's queue of started activities, so a second call
     * returns the next one or null.
     */
    private fun next(a: Activity) = shadowOf(a).nextStartedActivity
    /**
     * The Me tab sends a guest to LoginActivity without a request, so only the looper is idled
     * first.
     */
    private fun openLogin(): Activity = AppRun.launch().let { main ->
        tap(main, R.id.main_bt4, false)
        AppRun.open(next(main))
    }

    @Test
    fun job2_tabsNeedLoginAndBackTwiceLeaves() {
        val main = AppRun.launch()
        tap(main, R.id.main_bt2, false)
        assertEquals(LoginActivity::class.java.name, next(main).component!!.className)
        AppRun.login()
        // After logging in, the same main activity now switches tabs; the Me fragment is found
        // under tag 3.
        tap(main, R.id.main_bt4)
        assertTrue((main as RlrwMainActivity).supportFragmentManager.findFragmentByTag("3") is PersonalFragment)
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // The first back only shows the press-again toast, and the second finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        ShadowLooper.idleMainLooper()
        assertEquals("再按一次退出", toast())
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertTrue(main.isFinishing)
    }

    @Test
    fun locationFixSkipsListenersOfAFinishedScreen() {
        val main = AppRun.launch()
        val home = com.dream.cy.fragment.NewIndexHomeFragment::class.java
        com.dream.cy.listener.ListenerManager.mLocations.keys.retainAll(listOf(home))
        assertNotNull(com.dream.cy.listener.ListenerManager.mLocations[home])
        main.finish()
        // A fix arriving after its screen finished must remove that screen's listener from the
        // map.
        MyApp.instance.location(com.amap.api.location.AMapLocation("gps"))
        assertNull(com.dream.cy.listener.ListenerManager.mLocations[home])
    }

    @Test
    fun job3_wechatUserBindsANewPhoneOnTheHomeTab() {
        AppRun.launch()
        // A login screen is up while WeChat replies, as after the user started WeChat login from
        // it.
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        // This code gives back a user with isBindingPhone 0, which the main screen answers with
        // the bind dialog.
        wxAuth("wx-new")
        assertEquals("0", MyApp.userBean!!.isBindingPhone)
        AppRun.open(Intent(RuntimeEnvironment.getApplication(), RlrwMainActivity::class.java))
        // Among all dialogs shown, the last one holding edPhone is the bind dialog.
        val d = ShadowDialog.getShownDialogs().last { it.findViewById<View>(R.id.edPhone) != null }
        assertEquals(View.GONE, d.findViewById<View>(R.id.llPwd).visibility)
        d.findViewById<View>(R.id.ivBg).performClick()
        d.findViewById<View>(R.id.btGetCode).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("请输入手机号码", toast())
        d.findViewById<EditText>(R.id.edPhone).setText("13900000009")
        d.findViewById<View>(R.id.btGetCode).performClick()
        AppRun.settle()
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.llPwd).visibility)
        // lastSmsCode reads back the code the server sent this phone, as the user would read the
        // text message.
        d.findViewById<EditText>(R.id.edCode).setText(server.Server.lastSmsCode("13900000009"))
        d.findViewById<View>(R.id.btSubmit).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("请输入密码", toast())
        d.findViewById<EditText>(R.id.edPwd).setText("654321")
        d.findViewById<EditText>(R.id.edComfire).setText("654321")
        d.findViewById<View>(R.id.btSubmit).performClick()
        AppRun.settle()
        assertEquals("13900000009", MyApp.userBean!!.phone)
        // The server now holds the WeChat id on the row for the new phone, and the dialog has
        // closed.
        assertEquals("wx-new", user("13900000009").get("wxOpenId").asString)
        assertFalse(d.isShowing)
    }

    @Test
    fun job4_pushOpensItsScreenAndTheQueueCallIsSpoken() {
        AppRun.launch()
        AppRun.login("13800000002")
        val app = RuntimeEnvironment.getApplication()
        ShadowLog.clear()
        // Sent with the action, category and extra a pushed message carries; the payload type is
        // the queue call.
        app.sendBroadcast(Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory("com.dream.cy")
            .putExtra("cn.jpush.android.MESSAGE", "{\"type\":\"NumeralOrder:ArrivalQueueUp\"}"))
        ShadowLooper.idleMainLooper()
        assertTrue(ShadowLog.getLogsForTag("SpeechSynthesizer").any { it.msg.contains("到您就餐了，快去就餐吧！") })
        // A tapped notification of type 1 opens feedback for store 101; it is started from the
        // application, so the app's shadow holds the intent.
        app.sendBroadcast(Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory("com.dream.cy")
            .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"1\",\"storeId\":\"101\"}"))
        ShadowLooper.idleMainLooper()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(FeedbackActivity::class.java.name, opened.component!!.className)
        assertEquals("101", opened.getStringExtra("storeId"))
    }

    @Test
    fun job5_passwordLoginFromTheMeTab() {
        val login = openLogin()
        type(login, R.id.editUserName, "13800000001")
        type(login, R.id.editPasswd, "123456")
        tap(login, R.id.btnLogin)
        assertEquals("登录成功", toast())
        assertEquals("张三", MyApp.userBean!!.name)
        assertTrue(login.isFinishing)
    }

    @Test
    fun job5_loginShowsEmptyFieldAndServerErrors() {
        val login = openLogin()
        type(login, R.id.editUserName, "")
        tap(login, R.id.btnLogin, false)
        assertEquals("用户名不能为空", toast())
        type(login, R.id.editUserName, "13800000001")
        type(login, R.id.editPasswd, "")
        tap(login, R.id.btnLogin, false)
        assertEquals("密码不能为空", toast())
        type(login, R.id.editPasswd, "bad")
        // A wrong password does reach the server; its error is shown and no user is kept.
        tap(login, R.id.btnLogin)
        assertEquals("账号或密码错误", toast())
        assertNull(MyApp.userBean)
    }

    /** WeChat hands its auth response to WXEntryActivity, as the WeChat app would after the user agrees. */
    private fun wxAuth(code: String) {
        // A fresh entry activity is handed a successful response (errCode 0) with the code, and
        // settle waits for the app's request with it.
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        entry.onResp(SendAuth.Resp().apply { this.code = code; errCode = 0 })
        AppRun.settle()
    }

    @Test
    fun job6_wechatLogin() {
        val login = openLogin()
        // No WeChat app is installed on the test device, so the button only shows the install
        // hint.
        tap(login, R.id.ivWx, false)
        assertEquals("请先安装微信客户端", toast())
        // The auth still reaches the waiting login screen, which finishes once the user is set.
        wxAuth("wx-lisi")
        assertEquals("李四", MyApp.userBean!!.name)
        assertTrue(login.isFinishing)
    }

    @Test
    fun job7_registerWithAnSmsCode() {
        val login = openLogin()
        tap(login, R.id.tvRegister, false)
        val reg = AppRun.open(next(login))
        type(reg, R.id.editPhone, "1390000000")
        tap(reg, R.id.tvVerificationCode, false)
        assertEquals("请填写正确的手机号", toast())
        type(reg, R.id.editPhone, "13900000001")
        tap(reg, R.id.tvVerificationCode)
        type(reg, R.id.editVerificationCode, server.Server.lastSmsCode("13900000001"))
        type(reg, R.id.editPasswd, "abc123")
        type(reg, R.id.editPasswd2, "abc124")
        tap(reg, R.id.btnRegister, false)
        assertEquals("两次输入密码不一致", toast())
        type(reg, R.id.editPasswd2, "abc123")
        tap(reg, R.id.btnRegister)
        assertEquals("注册成功", toast())
        assertEquals("abc123", user("13900000001").get("password").asString)
        assertEquals(LoginActivity::class.java.name, next(reg).component!!.className)
    }

    @Test
    fun job8_resetAForgottenPassword() {
        val login = openLogin()
        tap(login, R.id.tvForget, false)
        val forget = AppRun.open(next(login))
        type(forget, R.id.editPhone, "13800000001")
        tap(forget, R.id.tvCode)
        type(forget, R.id.editCode, server.Server.lastSmsCode("13800000001"))
        type(forget, R.id.editPasswd, "abc12")
        tap(forget, R.id.btnSure, false)
        assertEquals("密码最少为六位", toast())
        type(forget, R.id.editPasswd, "abc123")
        type(forget, R.id.editPasswd2, "abc123")
        tap(forget, R.id.btnSure)
        assertEquals("修改成功", toast())
        assertEquals("abc123", user("13800000001").get("password").asString)
        assertTrue(forget.isFinishing)
    }

    /**
     * Opens settings, taps the row with this id, and brings up the screen that row starts; the row
     * click itself makes no request.
     */
    private fun setting(id: Int): Activity {
        val s = AppRun.open(Intent(RuntimeEnvironment.getApplication(), SettingActivity::class.java))
        tap(s, id, false)
        return AppRun.open(next(s))
    }

    @Test
    fun job9_changeTheLoginPassword() {
        AppRun.launch()
        AppRun.login()
        val cp = setting(R.id.linLoginPwd)
        // The confirm field is still empty, so that check fires before the server sees the wrong
        // old password.
        type(cp, R.id.editOldPasswd, "111111")
        type(cp, R.id.editPasswd, "abc123")
        tap(cp, R.id.tvSure, false)
        assertEquals("请输入确认密码", toast())
        type(cp, R.id.editPasswd2, "abc123")
        tap(cp, R.id.tvSure)
        assertEquals("原密码错误", toast())
        // 123456 is the default user's seed password, the one AppRun.login uses.
        type(cp, R.id.editOldPasswd, "123456")
        tap(cp, R.id.tvSure)
        assertEquals("修改成功", toast())
        assertEquals("abc123", user("13800000001").get("password").asString)
    }

    @Test
    fun job10_setThePayPasswordTheFirstTime() {
        AppRun.launch()
        // This user has no pay password yet, so the screen offers to set one.
        AppRun.login("13800000002")
        val pay = setting(R.id.linPaymentSet)
        assertTrue(AppRun.texts(pay).contains("设置支付密码"))
        type(pay, R.id.editPasswd, "12345")
        tap(pay, R.id.tvSure, false)
        assertEquals("密码只能6位数", toast())
        type(pay, R.id.editPasswd, "246810")
        type(pay, R.id.editPasswd2, "246810")
        tap(pay, R.id.tvSure)
        assertEquals("设置成功", toast())
        assertEquals("246810", user("13800000002").get("payPassword").asString)
    }

    @Test
    fun job10_changeThePayPasswordWithACode() {
        AppRun.launch()
        // The default user already has a pay password, so changing it asks for an SMS code.
        AppRun.login()
        val pay = setting(R.id.linPaymentSet)
        assertTrue(AppRun.texts(pay).contains("修改支付密码"))
        // A phone other than the logged-in one is refused before any code is sent.
        type(pay, R.id.editPhone, "13800000002")
        tap(pay, R.id.tvGetCode, false)
        assertEquals("输入手机号码与登录手机号码不一致", toast())
        type(pay, R.id.editPhone, "13800000001")
        tap(pay, R.id.tvGetCode)
        type(pay, R.id.editCode, server.Server.lastSmsCode("13800000001"))
        type(pay, R.id.editPasswd, "135790")
        type(pay, R.id.editPasswd2, "135790")
        tap(pay, R.id.tvSure)
        assertEquals("修改成功", toast())
        assertEquals("135790", user("13800000001").get("payPassword").asString)
    }

    @Test
    fun job11_logOut() {
        val main = AppRun.launch()
        AppRun.login()
        tap(main, R.id.main_bt4)
        val me = (main as RlrwMainActivity).supportFragmentManager.findFragmentByTag("3")!!
        me.view!!.findViewById<View>(R.id.ivset).performClick()
        val set = AppRun.open(next(main))
        tap(set, R.id.linExit)
        assertEquals("已退出登录", toast())
        assertNull(MyApp.userBean)
        assertEquals(RlrwMainActivity::class.java.name, next(set).component!!.className)
    }
}
