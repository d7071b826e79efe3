/*
 * Tests the services reached from store 101's page: queue numbers, table bookings, group-buy
 * deals, quick pay, discount items, the guest login redirect and favourites. It drives real
 * screens under Robolectric and checks toasts, started intents and AppRun.server's rows. store
 * opens the page, started drains the shadow queue of started intents, and next chains a click to
 * opening the screen it starts, so each test walks from screen to screen. Views are looked up
 * through find, which prefers the store tab's fragment, and through row, which lays a RecyclerView
 * out when the wanted holder is missing. Wallet payments go through payFromWallet, which hands the
 * password screen's result back to the pay screen.
 */
package com.dream.cy.jobs

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import com.dream.cy.AppRun
import com.dream.cy.AppTestRunner
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.appMoudle.sellerClient.SellerMainActivity
import com.dream.cy.fragment.CyMallNewFragment
import com.dream.cy.view.FastPaymentActivity
import com.dream.cy.view.LoginActivity
import com.dream.cy.view.OrderPayActivity
import com.dream.cy.view.TuanGouDetailActivity
import com.dream.cy.appMoudle.rlrwClient.RlrwMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/** Jobs 28 to 33: queue numbers, bookings, group buys, quick pay, discount items and favourites from a store page. */
@RunWith(AppTestRunner::class)
class StoreServicesJobsTest {
    /**
     * A getter, so each use reads the application of the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Start, log in and open store 101's page as the home list does; drops what its start queued (a permission request). */
    private fun store(main: Activity? = null): Activity {
        // A caller that has already launched and logged in passes its main screen, and both steps
        // are skipped.
        if (main == null) { AppRun.launch(); AppRun.login() }
        // started() is called only for what it drains, so a later started() sees only screens
        // opened after this page.
        return AppRun.open(Intent(app, SellerMainActivity::class.java).putExtra("id", "101")).also { started() }
    }

    /** The last screen started since the previous call (permission requests name no screen). */
    private fun started(): Intent? {
        // Drains the whole queue on each call and keeps the last intent that names a component.
        // Intents without one are removed but skipped, and null comes back when nothing named was
        // started.
        var last: Intent? = null
        // The elvis return leaves the loop once the queue is empty.
        while (true) last = (shadowOf(app).nextStartedActivity ?: return last).takeIf { it.component != null } ?: last
    }

    /** A view of the store tab's fragment (the other tabs reuse ids), or of a plain screen. */
    private fun find(a: Activity, id: Int): View = (a as? FragmentActivity)?.supportFragmentManager?.fragments
        ?.filterIsInstance<CyMallNewFragment>()?.firstOrNull()?.view?.findViewById(id) ?: a.findViewById(id)

    /**
     * Settles after each click so the requests it sends and the screens it starts are in place
     * before being read.
     */
    private fun click(a: Activity, id: Int) { find(a, id).performClick(); AppRun.settle() }

    /** Clicks a view and opens the screen it starts. */
    private fun next(from: Activity, id: Int): Activity { click(from, id); return AppRun.open(started()!!) }

    /**
     * setText fires the field's text watchers, so input filters and checks run as if the text were
     * typed.
     */
    private fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()
    private fun order(kind: String) = AppRun.server.rows("orders").last { it.get("kind").asString == kind }

    /** The item view at a position of a list, laid out as the screen would. */
    private fun row(a: Activity, list: Int, pos: Int): View {
        // Holders exist only for rows that are laid out. When the wanted one is missing, the list
        // is scrolled to it, then measured and laid out at a fixed width and bounded height so the
        // row gets bound.
        val rv = find(a, list) as RecyclerView
        if (rv.findViewHolderForAdapterPosition(pos) == null) {
            rv.scrollToPosition(pos)
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
            rv.layout(0, 0, 1080, rv.measuredHeight)
        }
        // Still null here means the adapter has no such position, and the !! fails the test.
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /** Opens the meal-time picker and sets its shown wheels (month, day, hour, minute), then confirms. */
    private fun pickTime(form: Activity, vararg values: Int) {
        // linEatTime opens an AlertDialog, taken here as the latest dialog shown.
        click(form, R.id.linEatTime)
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        // Only visible NumberPickers count, in view order. zip stops at the shorter list, so extra
        // values or extra wheels are ignored.
        AppRun.views(d.window!!.decorView).filterIsInstance<NumberPicker>().filter { it.visibility == View.VISIBLE }
            .zip(values.toList()).forEach { (w, v) -> w.value = v }
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.settle(300)
    }

    /** Picks the wallet on the pay screen, pays and types the pay password into PasswdActivity. */
    private fun payFromWallet(pay: Activity) {
        // Position 2 of the method list is the wallet; row lays the list out first if needed.
        row(pay, R.id.rvPays, 2).findViewById<View>(R.id.linView).performClick()
        click(pay, R.id.tvPay)
        // The password screen is started for a result, so its intent is read from the for-result
        // record and handed back unchanged to receiveResult.
        val ask = shadowOf(pay).nextStartedActivityForResult.intent
        val pwd = AppRun.open(ask)
        // Entering the password is enough, with no button pressed; the longer settle lets the
        // screen set its result.
        pwd.findViewById<EditText>(R.id.passwd).setText("888888")
        AppRun.settle(300)
        // Robolectric does not deliver the result between the two screens itself, so it is passed
        // to the pay screen by hand.
        shadowOf(pay).receiveResult(ask, shadowOf(pwd).resultCode, shadowOf(pwd).resultIntent)
        AppRun.settle()
    }

    @Test
    fun job28_queueNumberIsTaken() {
        val form = next(store(), R.id.llPaihao)
        assertEquals("取号", text(form, R.id.tvComplete))
        type(form, R.id.editName, "张三")
        // Row 1 of the party-size list is 2 people, as the label check confirms.
        row(form, R.id.rvPeoples, 1).findViewById<View>(R.id.linView).performClick()
        assertEquals("2 人", text(form, R.id.tvNumber))
        click(form, R.id.tvComplete)
        // A second settle lets the submit request and what follows it finish.
        AppRun.settle()
        assertEquals("排号成功", toast())
        // The contact phone was never typed on this form, yet the stored row carries the account's
        // number.
        val q = AppRun.server.rows("queue").single()
        assertEquals(listOf("101", "张三", "2", "13800000001", "A001"),
            listOf("storeId", "repastName", "repastNumber", "contactPhone", "orderNumber").map { q.get(it).asString })
        // After a successful queue number the app returns to the main client screen on tab index 1
        // and sets the global order state to 1.
        val home = started()!!
        assertEquals(RlrwMainActivity::class.java.name, home.component!!.className)
        assertEquals(1, home.getIntExtra("index", -1))
        assertEquals(1, MyApp.orderState)
    }

    @Test
    fun job28_queueFormShowsEachMistakeAndSendsNothing() {
        val form = next(store(), R.id.llPaihao)
        // Each attempt rewrites all three fields, so only the case under test is invalid, and
        // returns the toast it produced.
        fun submit(name: String, phone: String = "13800000001", remark: String = ""): String? {
            type(form, R.id.editName, name); type(form, R.id.editPhone, phone); type(form, R.id.editRemark, remark)
            click(form, R.id.tvComplete)
            return toast()
        }
        // Twenty characters trip the length check. A blank name, a name with a surrogate-pair
        // character, an empty phone and such a character in the remark each hit their own check.
        assertEquals("输入名字过长", submit("张".repeat(20)))
        assertEquals("请填写姓名", submit("  "))
        assertEquals("姓名不能输入表情", submit("张\uD83D\uDE00"))
        assertEquals("请填写手机号", submit("张三", ""))
        assertEquals("不能在备注输入表情", submit("张三", remark = "靠窗\uD83D\uDE00"))
        // None of the refused attempts reaches the server.
        assertTrue(AppRun.server.rows("queue").isEmpty())
    }

    @Test
    fun job29_tableIsBookedForTheChosenTime() {
        val form = next(store(), R.id.llDingzuo)
        assertEquals("确认订座", text(form, R.id.tvComplete))
        type(form, R.id.editName, "李四")
        // Tomorrow 23:59 (the picker keeps this year, so on 31 December today 23:59).
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1); if (get(Calendar.DAY_OF_YEAR) == 1) add(Calendar.DAY_OF_MONTH, -1) }
        // Calendar months start at 0, so 1 is added to match the picker's wheels. On 15 March this
        // gives [3, 16, 23, 59].
        val want = listOf(day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH), 23, 59)
        pickTime(form, *want.toIntArray())
        click(form, R.id.tvComplete)
        AppRun.settle()
        assertEquals("订座成功", toast())
        val b = AppRun.server.rows("bookings").single()
        // Party size 1 is stored because no size was picked.
        assertEquals(listOf("101", "李四", "1"), listOf("storeId", "name", "number").map { b.get(it).asString })
        // bookingDate is in epoch milliseconds and is read back in the default time zone, so the
        // same four fields can be compared.
        val at = Calendar.getInstance().apply { timeInMillis = b.get("bookingDate").asLong }
        assertEquals(want, listOf(at.get(Calendar.MONTH) + 1, at.get(Calendar.DAY_OF_MONTH), at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)))
        // A booking sets the global order state to 4.
        assertEquals(4, MyApp.orderState)
    }

    @Test
    fun job29_aPastTimeIsRefused() {
        val form = next(store(), R.id.llDingzuo)
        val shown = text(form, R.id.tvEatTime)
        // 1 January at 00:00 of the current year is never later than now, so the form must refuse
        // it.
        pickTime(form, 1, 1, 0, 0)
        assertEquals("不能小于当前时间", toast())
        // The refused time leaves the shown meal time as it was.
        assertEquals(shown, text(form, R.id.tvEatTime))
    }

    /** The store page's first group-buy deal, opened from its list. */
    private fun groupBuyDeal(): Activity {
        // Opens the group-buy list from the store page; the first deal row is clicked next.
        val list = next(store(), R.id.llTuancan)
        row(list, R.id.rvMenus, 0).findViewById<View>(R.id.linView).performClick()
        AppRun.settle(300)
        return AppRun.open(started()!!)
    }

    @Test
    fun job30_groupBuyDealIsOrderedAndPaidFromTheWallet() {
        val deal = groupBuyDeal()
        assertTrue(AppRun.texts(deal).toString(), AppRun.texts(deal).contains("双人火锅套餐"))
        val pay = next(deal, R.id.tvCreateOrder)
        // Group-buy orders reach the pay screen as orderType 1 for store 101.
        assertEquals(1, pay.intent.getIntExtra("orderType", 0))
        assertEquals("101", pay.intent.getStringExtra("storeId"))
        payFromWallet(pay)
        assertEquals("支付成功", toast())
        val o = order("group")
        assertEquals(listOf(1, 1), listOf("isPay", "num").map { o.get(it).asInt })
        // One deal costs half of the two-deal ¥256.00, so 200 − 128 = 72 remains.
        assertEquals(72.0, AppRun.server.rows("users").first { it.get("uid").asInt == 1 }.get("money").asDouble, 0.001)
    }

    @Test
    fun job30_quantityStaysAtLeastOneAndTwoDealsExceedTheWallet() {
        val deal = groupBuyDeal()
        // Reducing from 1 keeps the quantity at 1.
        click(deal, R.id.imgReduce)
        assertEquals("1", text(deal, R.id.tvNums))
        click(deal, R.id.imgAdd)
        // Two deals cost ¥256.00 plus 20 vouchers.
        assertEquals("¥256.00+20 券", text(deal, R.id.tvOrderPrice))
        val pay = next(deal, R.id.tvCreateOrder)
        payFromWallet(pay)
        // 256 is more than the 200 balance, so the wallet refuses. The order stays unpaid with num
        // 2.
        assertEquals("余额不足", toast())
        assertEquals(listOf(0, 2), listOf("isPay", "num").map { order("group").get(it).asInt })
    }

    @Test
    fun job30_aDealThatDidNotLoadIgnoresTheQuantityAndStoreButtons() {
        // There is no login here, and the deal is opened by an id that loads no deal.
        AppRun.launch()
        val deal = AppRun.open(Intent(app, TuanGouDetailActivity::class.java).putExtra("id", "999")).also { started() }
        val shown = text(deal, R.id.tvNums)
        // None of these buttons may change the count or start a screen.
        listOf(R.id.imgAdd, R.id.imgReduce, R.id.llMall).forEach { click(deal, it) }
        assertEquals(shown, text(deal, R.id.tvNums))
        assertNull(started())
    }

    @Test
    fun job31_billIsQuickPaidFromTheWallet() {
        val fast = next(store(), R.id.iv_quickpay)
        type(fast, R.id.etPaymoney, "50")
        val pay = next(fast, R.id.bt_pay)
        // Quick pay reaches the pay screen with qrtype "5".
        assertEquals("5", pay.intent.getStringExtra("qrtype"))
        payFromWallet(pay)
        assertEquals("支付成功", toast())
        val o = order("quick")
        assertEquals(1, o.get("isPay").asInt)
        assertEquals(50.0, o.get("cash").asDouble, 0.001)
        // 200 − 50 = 150 left in the wallet.
        assertEquals(150.0, AppRun.server.rows("users").first { it.get("uid").asInt == 1 }.get("money").asDouble, 0.001)
    }

    @Test
    fun job31_emptyAmountsDoNothingAndMissingVouchersMoveToCash() {
        val fast = next(store(), R.id.iv_quickpay) as FastPaymentActivity
        // With no amount typed, the pay button starts nothing.
        click(fast, R.id.bt_pay)
        assertNull(started())
        type(fast, R.id.etPaymoney, "20")
        // A lone "." in the voucher field counts as no voucher.
        type(fast, R.id.etVoucher, ".")
        assertEquals(0, fast.getVoucherMoney())
        type(fast, R.id.etVoucher, "80")
        // With 20 cash and 80 vouchers entered, ll_General shows a dialog and the 100 total is
        // split into 50 and 50, as asserted next.
        click(fast, R.id.ll_General)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(listOf(50, 50), listOf(fast.getPayMoney(), fast.getVoucherMoney()))
        val pay = next(fast, R.id.bt_pay)
        // The pay screen shows the split amounts.
        assertEquals(listOf("¥50.0", "50券"), listOf(text(pay, R.id.tvNewPrice), text(pay, R.id.tvNewTicket)))
    }

    @Test
    fun job32_discountItemIsOrderedAndPaidFromTheWallet() {
        val page = store()
        // Clicking the first discount row creates the order before the pay screen opens, so the
        // order is still unpaid here.
        row(page, R.id.rvActive, 0).performClick()
        AppRun.settle(300)
        val pay = AppRun.open(started()!!)
        assertEquals(OrderPayActivity::class.java, pay.javaClass)
        assertEquals(0, order("discount").get("isPay").asInt)
        payFromWallet(pay)
        assertEquals("支付成功", toast())
        val o = order("discount")
        assertEquals(1, o.get("isPay").asInt)
        assertEquals("鲜毛肚特价", o.get("commodityName").asString)
    }

    @Test
    fun storeButtonsSendAGuestToLogin() {
        val page = store()
        // Clearing the user after the page is open makes each button see a guest.
        MyApp.userBean = null
        for (v in listOf(find(page, R.id.llPaihao), find(page, R.id.iv_quickpay), row(page, R.id.rvActive, 0))) {
            // Resetting toasts makes each pass read its own toast, not the previous one.
            ShadowToast.reset()
            v.performClick()
            AppRun.settle(300)
            assertEquals("请先登录", toast())
            assertEquals(LoginActivity::class.java.name, started()!!.component!!.className)
        }
        // The discount row must not create an order for a guest.
        assertTrue(AppRun.server.rows("orders").none { it.get("kind").asString == "discount" })
    }

    @Test
    fun job33_favouriteStoreIsListedOpenedAndDropped() {
        // Launch and login happen here so the same main screen can switch to its personal-centre
        // tab later; store(main) then skips them.
        val main = AppRun.launch()
        AppRun.login()
        click(store(main), R.id.llCollect)
        assertEquals("收藏成功", toast())
        click(main, R.id.main_bt4)
        val grid = main.findViewById<RecyclerView>(R.id.rvTools)
        // Only children already laid out are searched. The favourites entry is the tool whose
        // texts include 收藏.
        val item = (0 until grid.childCount).map { grid.getChildAt(it) }.first { AppRun.texts(it).contains("收藏") }
        item.findViewById<View>(R.id.linView).performClick()
        AppRun.settle(300)
        val list = AppRun.open(started()!!)
        assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).contains("蜀香火锅"))
        // The first favourite reopens store 101's page.
        row(list, R.id.rvCollects, 0).findViewById<View>(R.id.linCollectView).performClick()
        val again = started()!!
        assertEquals(listOf(SellerMainActivity::class.java.name, "101"), listOf(again.component!!.className, again.getStringExtra("id")))
        // Collecting again on the reopened page toggles the favourite off, and the favs table
        // empties.
        click(AppRun.open(again).also { started() }, R.id.llCollect)
        AppRun.settle()
        assertEquals("已取消收藏", toast())
        assertTrue(AppRun.server.rows("favs").isEmpty())
    }

}
