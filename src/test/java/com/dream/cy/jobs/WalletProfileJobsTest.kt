package com.dream.cy.jobs

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dream.cy.AppRun
import com.dream.cy.AppTestRunner
import com.dream.cy.R
import com.dream.cy.view.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 56 to 77: the wallet, bank cards and the personal centre, against the stand-in server. */
@RunWith(AppTestRunner::class)
class WalletProfileJobsTest {
    private fun <T : Activity> start(type: Class<T>, intent: Intent = Intent()): Activity {
        AppRun.launch(); AppRun.login()
        return AppRun.open(intent.setClass(RuntimeEnvironment.getApplication(), type))
    }

    private fun click(a: Activity, id: Int) { a.findViewById<View>(id).performClick(); AppRun.settle() }
    private fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun next(a: Activity) = AppRun.open(shadowOf(a).nextStartedActivity)
    private fun user(field: String) = AppRun.server.rows("users").first { it.get("uid").asInt == 1 }.get(field)

    private fun me(): Activity {
        val main = AppRun.launch(); AppRun.login()
        click(main, R.id.main_bt4)
        return main
    }

    @Test // job 60
    fun personalCentreShowsTheUserAndBalance() {
        val shown = AppRun.texts(me())
        assertTrue(shown.toString(), shown.contains("张三") && shown.any { it.contains("白银会员") } && shown.any { it.contains("200") })
    }

    @Test // job 56
    fun walletFromMeShowsBalanceAndBills() {
        val main = me()
        click(main, R.id.linMoney)
        val wallet = next(main)
        assertTrue(wallet is NewMainWalletActivity)
        assertEquals("200.00", wallet.findViewById<TextView>(R.id.tvWallet).text.toString())
    }

    @Test // job 57
    fun topUpChecksTheAmountAndLeavesAlipayUnpaid() {
        val a = start(RechargeActivity::class.java)
        click(a, R.id.tvSure)
        assertEquals("请输入充值金额", toast())
        type(a, R.id.editPrice, "6000"); click(a, R.id.tvSure)
        assertEquals("输入充值金额不能大于5000", toast())
        type(a, R.id.editPrice, "100"); click(a, R.id.tvSure); AppRun.settle(2000)
        val order = AppRun.server.rows("orders").single { it.get("kind").asString == "recharge" }
        assertEquals(100.0, order.get("money").asDouble, 0.001)
        assertEquals("0", order.get("orderState").asString)
        assertEquals(200.0, user("money").asDouble, 0.001)
    }

    @Test // job 58
    fun cashOutChecksTheAmountAndCard() {
        val a = start(CashOutStepOneActivity::class.java, Intent().putExtra("allMoney", "200.0"))
        click(a, R.id.btSubmit)
        assertEquals("请先输入提现金额", toast())
        type(a, R.id.edMoney, "100"); click(a, R.id.btSubmit)
        assertEquals("请选择银行卡", toast())
    }

    @Test // job 59
    fun addBankCardFromTheCardList() {
        val banks = start(BankManagerActivity::class.java)
        shadowOf(banks).clickMenuItem(2)
        val add = next(banks)
        click(add, R.id.tvAdd)
        assertEquals("请填写姓名", toast())
        type(add, R.id.editName, "张三"); type(add, R.id.editCardNum, "6225880000000001")
        add.findViewById<TextView>(R.id.editBankName).text = "招商银行"
        type(add, R.id.editPhone, "13800000001")
        click(add, R.id.tvAdd)
        assertEquals("添加成功", toast())
        assertTrue(AppRun.server.rows("cards").any { it.get("bankNumber").asString == "6225880000000001" })
    }

    @Test // job 62
    fun nicknameIsSavedOnTheServer() {
        val info = start(MyInfoActivity::class.java)
        click(info, R.id.linNick)
        val nick = next(info)
        click(nick, R.id.tvSure)
        assertEquals("请填写昵称", toast())
        type(nick, R.id.editNickname, "王五"); click(nick, R.id.tvSure)
        assertEquals("修改成功", toast())
        assertEquals("王五", user("name").asString)
    }

    @Test // job 64
    fun referrerIsBoundFromMyInfo() {
        val info = start(MyInfoActivity::class.java)
        click(info, R.id.tvPersonalID)
        val d = ShadowDialog.getLatestDialog()
        d.findViewById<EditText>(R.id.editPersonalID).setText("2")
        d.findViewById<View>(R.id.tvSure).performClick(); AppRun.settle()
        assertEquals("设置成功", toast())
        assertEquals("2", user("referrerId").asString)
    }

    @Test // job 65
    fun addressIsAddedFromTheAddressList() {
        val list = start(AddressActivity::class.java, Intent().putExtra("index", 1))
        shadowOf(list).clickMenuItem(2)
        val add = next(list)
        click(add, R.id.tvSave)
        assertEquals("请选择省市区", toast())
        add.findViewById<TextView>(R.id.tvCity).text = "四川省成都市锦江区"
        type(add, R.id.editAddress, "春熙路1号"); type(add, R.id.editDoor, "3栋2单元")
        type(add, R.id.editContacts, "张三"); type(add, R.id.editPhone, "13800000001")
        click(add, R.id.tvSave)
        assertEquals("添加成功", toast())
        assertEquals("3栋2单元", AppRun.server.rows("addresses").single { it.get("uid").asInt == 1 }.get("doorplate").asString)
    }

    @Test // job 66
    fun voiceAnnouncementSwitchIsSaved() {
        val a = start(SettingActivity::class.java)
        val sw = a.findViewById<View>(R.id.llSwitch)
        val now = android.os.SystemClock.uptimeMillis()
        sw.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 1f, 1f, 0))
        AppRun.settle()
        assertEquals(0, user("voiceAnnouncements").asInt)
    }

    @Test // job 67
    fun updateCheckOpensTheDownload() {
        val a = start(PersonalSettingActivity::class.java)
        click(a, R.id.linCheck)
        val dl = shadowOf(a).nextStartedActivity
        assertTrue(dl.component!!.className.endsWith("DownloadActivity"))
        assertTrue(dl.getStringExtra("url")!!.endsWith("files/app.apk"))
    }

    @Test // job 71
    fun profitShowsTheEarnings() {
        val shown = AppRun.texts(start(MyProfitActivity::class.java))
        assertTrue(shown.toString(), shown.any { it.contains("推荐用户消费") })
    }

    @Test // job 72
    fun recommendationsListTheReferredUser() {
        val shown = AppRun.texts(start(NewRecommendActivity::class.java))
        assertTrue(shown.toString(), shown.any { it.contains("李四") })
    }

    @Test // job 75
    fun storeVouchersListTheirStores() {
        val shown = AppRun.texts(start(SpecialVoucherActivity::class.java))
        assertTrue(shown.toString(), shown.any { it.contains("蜀香火锅") })
    }

    @Test // job 76
    fun jobListShowsTheServersJobs() {
        val list = start(JobListActivity::class.java)
        assertTrue(AppRun.texts(list).any { it.contains("服务员") })
    }
}
