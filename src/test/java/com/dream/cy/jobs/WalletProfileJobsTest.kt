/*
 * Walks the wallet, bank-card and personal-centre screens under Robolectric as the logged-in
 * account uid 1, checking toasts, shown texts and AppRun.server's rows. start opens a screen
 * directly after launch and login, and me switches the main screen to its personal-centre tab.
 * cashOutWithCard chains the wallet, the cash-out screen and the bank list, handing the picked
 * card back to the cash-out screen as an activity result. Every click is followed by AppRun.settle
 * so requests finish before state is read. Expected amounts are worked out from the account's 200
 * balance.
 */
package com.dream.cy.jobs

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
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
    /**
     * setClass changes and returns the caller's intent, so the extras put on it reach the screen.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent = Intent()): Activity {
        AppRun.launch(); AppRun.login()
        return AppRun.open(intent.setClass(RuntimeEnvironment.getApplication(), type))
    }

    private fun click(a: Activity, id: Int) { a.findViewById<View>(id).performClick(); AppRun.settle() }
    private fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)
    private fun toast() = ShadowToast.getTextOfLatestToast()
    /**
     * Pops the next started intent from the shadow queue and opens it.
     */
    private fun next(a: Activity) = AppRun.open(shadowOf(a).nextStartedActivity)
    /**
     * Reads a field of the logged-in account's server row.
     */
    private fun user(field: String) = AppRun.server.rows("users").first { it.get("uid").asInt == 1 }.get(field)

    /** Row i of a list, after laying the list out as a screen would. */
    private fun row(a: Activity, id: Int, i: Int = 0): View {
        // Always measures and lays the list out at a fixed full-screen size, so the rows near the
        // top get bound holders.
        val rv = a.findViewById<RecyclerView>(id)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** The cash-out screen opened from the wallet, with the seed card picked from the card list. */
    private fun cashOutWithCard(): Activity {
        val main = me()
        // linMoney opens the wallet, and btInCard on the wallet opens the cash-out screen.
        click(main, R.id.linMoney)
        val wallet = next(main)
        click(wallet, R.id.btInCard)
        val cash = next(wallet)
        // llChooseBank starts the bank list for a result.
        click(cash, R.id.llChooseBank)
        val pick = shadowOf(cash).nextStartedActivity
        val banks = AppRun.open(pick)
        // Clicking the first card row sets the bank list's result.
        row(banks, R.id.rvCardList).findViewById<View>(R.id.rlBank).performClick()
        // The result is handed back by hand, which fills in the card on the cash-out screen.
        shadowOf(cash).receiveResult(pick, shadowOf(banks).resultCode, shadowOf(banks).resultIntent)
        AppRun.settle()
        return cash
    }

    private fun me(): Activity {
        val main = AppRun.launch(); AppRun.login()
        // main_bt4 switches to the personal-centre tab.
        click(main, R.id.main_bt4)
        return main
    }

    @Test // job 60
    fun personalCentreShowsTheUserAndBalance() {
        val shown = AppRun.texts(me())
        // The account's name, membership level and balance of 200 must each appear somewhere on
        // screen.
        assertTrue(shown.toString(), shown.contains("张三") && shown.any { it.contains("白银会员") } && shown.any { it.contains("200") })
    }

    @Test // job 56
    fun walletFromMeShowsBalanceAndBills() {
        val main = me()
        click(main, R.id.linMoney)
        val wallet = next(main)
        assertTrue(wallet is NewMainWalletActivity)
        // The balance is shown with two decimals.
        assertEquals("200.00", wallet.findViewById<TextView>(R.id.tvWallet).text.toString())
    }

    @Test // job 57
    fun topUpChecksTheAmountAndLeavesAlipayUnpaid() {
        val a = start(RechargeActivity::class.java)
        // Empty and non-numeric amounts give the same toast and create no recharge order.
        click(a, R.id.tvSure)
        assertEquals("请输入充值金额", toast())
        type(a, R.id.editPrice, "abc"); click(a, R.id.tvSure)
        assertEquals("请输入充值金额", toast())
        assertTrue(AppRun.server.rows("orders").none { it.get("kind").asString == "recharge" })
        // 6000 is above the 5000 limit.
        type(a, R.id.editPrice, "6000"); click(a, R.id.tvSure)
        assertEquals("输入充值金额不能大于5000", toast())
        // A valid amount creates a recharge order, and the long settle lets its request finish.
        // orderState stays "0" and the balance stays 200, since nothing completes the Alipay
        // payment.
        type(a, R.id.editPrice, "100"); click(a, R.id.tvSure); AppRun.settle(2000)
        val order = AppRun.server.rows("orders").single { it.get("kind").asString == "recharge" }
        assertEquals(100.0, order.get("money").asDouble, 0.001)
        assertEquals("0", order.get("orderState").asString)
        assertEquals(200.0, user("money").asDouble, 0.001)
    }

    @Test // job 58
    fun cashOutChecksTheAmountAndCard() {
        // allMoney gives the amount available to cash out.
        val a = start(CashOutStepOneActivity::class.java, Intent().putExtra("allMoney", "200.0"))
        click(a, R.id.btSubmit)
        assertEquals("请先输入提现金额", toast())
        // An amount is now set, but no card is.
        type(a, R.id.edMoney, "100"); click(a, R.id.btSubmit)
        assertEquals("请选择银行卡", toast())
    }

    @Test // job 58
    fun cashOutToThePickedCard() {
        val cash = cashOutWithCard()
        // The picked card fills in the holder's name.
        assertEquals("张三", cash.findViewById<TextView>(R.id.tvUserName).text.toString())
        type(cash, R.id.edMoney, "100"); click(cash, R.id.btSubmit)
        // The password dialog acts on the entered text alone; no button is pressed.
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.input).setText("888888"); AppRun.settle()
        val done = next(cash)
        assertTrue(done is CashOutSubmitSuccessActivity)
        assertEquals("100", done.findViewById<TextView>(R.id.tvMoney).text.toString())
        // 200 − 100 = 100 left, and the cash-out row records the card's bank.
        assertEquals(100.0, user("money").asDouble, 0.001)
        assertEquals("中国工商银行", AppRun.server.rows("reflects").single().get("bankName").asString)
    }

    @Test // job 58: with a card picked, too small or too large an amount and a wrong password stop it
    fun cashOutRefusesBadAmountsAndAWrongPassword() {
        val cash = cashOutWithCard()
        // 99.99 is under the 100 minimum, and 200.01 is over the 200 available.
        type(cash, R.id.edMoney, "99.99"); click(cash, R.id.btSubmit)
        assertEquals("提现金额不能小于100", toast())
        type(cash, R.id.edMoney, "200.01"); click(cash, R.id.btSubmit)
        assertEquals("可提现金额不足", toast())
        // 200, the whole balance, passes both amount checks and reaches the password.
        type(cash, R.id.edMoney, "200"); click(cash, R.id.btSubmit)
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.input).setText("111111"); AppRun.settle()
        assertEquals("支付密码错误", toast())
        assertTrue(AppRun.server.rows("reflects").isEmpty())
    }

    @Test // job 59
    fun deleteBankCardAfterConfirming() {
        val banks = start(BankManagerActivity::class.java)
        // The row's delete button and the dialog's confirm button share the id tvDel.
        row(banks, R.id.rvCardList).findViewById<View>(R.id.tvDel).performClick()
        val ask = ShadowDialog.getLatestDialog()
        assertEquals("是否删除当前银行卡？", ask.findViewById<TextView>(R.id.tvMsg).text.toString())
        ask.findViewById<View>(R.id.tvDel).performClick(); AppRun.settle()
        assertEquals("银行卡删除成功", toast())
        assertTrue(AppRun.server.rows("cards").isEmpty())
        // The deleted card also disappears from the list on screen.
        assertEquals(0, banks.findViewById<RecyclerView>(R.id.rvCardList).adapter!!.itemCount)
    }

    @Test // job 59: the name takes letters only; a missing number and a card already added are refused
    fun addBankCardRefusesDigitsInTheNameAndADuplicateCard() {
        val add = start(AddBankActivity::class.java)
        // The name filter reacts to the digit as soon as the text is set: it toasts and clears the
        // field.
        type(add, R.id.editName, "张3")
        assertEquals("只能输入汉字,英文", toast())
        assertEquals("", add.findViewById<EditText>(R.id.editName).text.toString())
        // With a name but no card number, adding is refused.
        type(add, R.id.editName, "张三"); click(add, R.id.tvAdd)
        assertEquals("请添加银行卡号", toast())
        type(add, R.id.editCardNum, "6222020200000000012")
        // The bank name is set as plain text rather than typed.
        add.findViewById<TextView>(R.id.editBankName).text = "中国工商银行"
        type(add, R.id.editPhone, "13800000001"); click(add, R.id.tvAdd)
        // This number is already on file, so the card count stays at 1.
        assertEquals("该银行卡已添加", toast())
        assertEquals(1, AppRun.server.rows("cards").size)
    }

    @Test // job 59
    fun addBankCardFromTheCardList() {
        val banks = start(BankManagerActivity::class.java)
        // Menu item id 2 opens the add screen.
        shadowOf(banks).clickMenuItem(2)
        val add = next(banks)
        // On an empty form the name is checked first.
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
        // Referrer uid 2 is typed into the dialog's field.
        d.findViewById<EditText>(R.id.editPersonalID).setText("2")
        d.findViewById<View>(R.id.tvSure).performClick(); AppRun.settle()
        assertEquals("设置成功", toast())
        assertEquals("2", user("referrerId").asString)
    }

    @Test // job 65
    fun addressIsAddedFromTheAddressList() {
        val list = start(AddressActivity::class.java, Intent().putExtra("index", 1))
        // Menu item 2 on the address list, opened with index 1, starts the add form.
        shadowOf(list).clickMenuItem(2)
        val add = next(list)
        // Saving with no region chosen is refused first.
        click(add, R.id.tvSave)
        assertEquals("请选择省市区", toast())
        // The region is set as text directly rather than through a picker.
        add.findViewById<TextView>(R.id.tvCity).text = "四川省成都市锦江区"
        type(add, R.id.editAddress, "春熙路1号"); type(add, R.id.editDoor, "3栋2单元")
        type(add, R.id.editContacts, "张三"); type(add, R.id.editPhone, "13800000001")
        click(add, R.id.tvSave)
        assertEquals("添加成功", toast())
        assertEquals("3栋2单元", AppRun.server.rows("addresses").single { it.get("uid").asInt == 1 }.get("doorplate").asString)
    }

    @Test // job 65
    fun editedAddressKeepsItsSex() {
        // An empty id opens the form for a new address.
        val add = start(AddressAddActivity::class.java, Intent().putExtra("id", ""))
        add.findViewById<TextView>(R.id.tvCity).text = "四川省成都市锦江区"
        type(add, R.id.editAddress, "春熙路1号"); type(add, R.id.editDoor, "3栋2单元")
        type(add, R.id.editContacts, "张三"); type(add, R.id.editPhone, "13800000001")
        click(add, R.id.rbWoman)
        click(add, R.id.tvSave)
        val id = AppRun.server.rows("addresses").single { it.get("uid").asInt == 1 }.get("addressId").asString
        // The form is reopened by the saved addressId with isdefault 1 and saved untouched;
        // afterwards the row must still read sex 0.
        click(AppRun.open(Intent(RuntimeEnvironment.getApplication(), AddressAddActivity::class.java).putExtra("id", id).putExtra("isdefault", 1)), R.id.tvSave)
        assertEquals("更新成功", toast())
        assertEquals(0, AppRun.server.rows("addresses").single { it.get("uid").asInt == 1 }.get("sex").asInt)
    }

    @Test // job 66
    fun voiceAnnouncementSwitchIsSaved() {
        val a = start(SettingActivity::class.java)
        val sw = a.findViewById<View>(R.id.llSwitch)
        val now = android.os.SystemClock.uptimeMillis()
        // The switch is driven by a raw ACTION_UP touch at (1, 1) rather than by performClick.
        sw.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 1f, 1f, 0))
        AppRun.settle()
        // After the toggle, the stored setting reads 0.
        assertEquals(0, user("voiceAnnouncements").asInt)
    }

    @Test // job 67
    fun updateCheckOpensTheDownload() {
        val a = start(PersonalSettingActivity::class.java)
        click(a, R.id.linCheck)
        // The update check starts a download screen whose url names the package file.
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
