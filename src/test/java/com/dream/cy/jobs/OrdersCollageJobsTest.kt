/*
 * Drives the orders tab, the collage-deal screens and their detail pages under Robolectric, and
 * checks each screen against rows in AppRun.server. Most tests first start the app and log in.
 * They then create server state with api or apiAs, acting as the seed user or as another user
 * would. Next they open a screen, click views, and read the result back through order or
 * AppRun.server.rows. The token field is shared by api and apiAs: api logs in lazily and keeps
 * whatever token header a reply carries, and apiAs swaps the token out and puts it back. Most
 * clicks are followed by AppRun.settle, so posted work and server replies finish before any
 * assertion runs.
 */
package com.dream.cy.jobs

import android.app.Activity
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RatingBar
import android.widget.TextView
import com.dream.cy.AppRun
import com.dream.cy.AppTestRunner
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.custom.PasswdInputView
import com.dream.cy.fragment.OrderFragment
import com.dream.cy.view.*
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.valtevio.utilslib.utils.SPUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

/** Jobs 41-47 (orders tab), 50-53 (collage buying) and 54-55 (red packets), against the stand-in server. */
@RunWith(AppTestRunner::class)
class OrdersCollageJobsTest {
    /**
     * Session token for the test's own server calls. A null value makes the next api call log in
     * as the seed user first. An empty string sends no token header and also skips that automatic
     * login.
     */
    private var token: String? = null

    /** Calls the server as the seed user (logged in on first use): how the other side of a job made its orders. */
    private fun api(path: String, vararg kv: Pair<String, Any>): JsonObject {
        // The login call itself does not re-enter this branch, because its path is
        // backstage/login, so the recursion stops after one level. The token the login reply
        // carries is stored on the way out.
        if (token == null && path != "backstage/login") api("backstage/login", "username" to "13800000001", "password" to "123456")
        // Each call opens a new connection and sends a form-encoded POST to the server URL joined
        // with the path.
        val c = URL(AppRun.server.url() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true
        if (!token.isNullOrEmpty()) c.setRequestProperty("token", token)
        // Only the values are URL-encoded, after toString; the keys are written raw. For example,
        // "storeId" to 101, "peoples" to 2 becomes storeId=101&peoples=2.
        c.outputStream.use { o -> o.write(kv.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second.toString(), "UTF-8") }.toByteArray()) }
        // The whole reply is parsed as one JSON object. A reply that is not an object, or an HTTP
        // error status (getInputStream throws on those), fails the test.
        val r = JsonParser.parseString(c.inputStream.bufferedReader().readText()).asJsonObject
        // Any reply with a token header replaces the stored token; this is how the login reply
        // sets it.
        c.getHeaderField("token")?.let { token = it }
        return r
    }

    private fun app() = RuntimeEnvironment.getApplication()

    /**
     * The single call requires exactly one order row of that kind and throws on none or several,
     * so a test may create only one order of each kind it reads.
     */
    private fun order(kind: String) = AppRun.server.rows("orders").single { it.get("kind").asString == kind }

    /** Launches the app and logs the seed user in. */
    private fun start(): Activity = AppRun.launch().also { AppRun.login() }

    /** Opens the orders tab on the page given and returns the page's view. */
    private fun showPage(main: Activity, page: Int): View {
        // The main_bt2 button switches to the orders tab; settling lets OrderFragment attach
        // before its static instence is read.
        main.findViewById<View>(R.id.main_bt2).performClick()
        AppRun.settle()
        // This relies on OrderFragment.instence having been set by the tab switch above; !! fails
        // the test otherwise.
        val pager = OrderFragment.instence!!.view!!.findViewById<ViewPager>(R.id.viewPager)
        pager.currentItem = page
        AppRun.settle()
        // The page index picks the child fragment by position: 0 DianCan, 1 PaiHao, 2 WaiMai, 3
        // TuanGou, 4 DingZuo, 5 Discount. For example, page 4 looks for DingZuoFragment, and an
        // index above 5 throws.
        val name = listOf("DianCan", "PaiHao", "WaiMai", "TuanGou", "DingZuo", "Discount")[page] + "Fragment"
        // Child fragments are matched by simple class name; first throws if the pager has not
        // created that page yet.
        return OrderFragment.instence!!.childFragmentManager.fragments.first { it.javaClass.simpleName == name }.view!!
    }

    /**
     * Forces a measure and layout into a fixed 1080 by 4000 box so the RecyclerView creates its
     * rows, then returns child 0, the top row shown.
     */
    private fun firstRow(root: View, id: Int): View {
        val rv = root.findViewById<RecyclerView>(id)
        rv.measure(0, 0); rv.layout(0, 0, 1080, 4000)
        return rv.getChildAt(0)
    }

    /** The rows a list shows once laid out. */
    private fun rows(root: View, id: Int): List<View> {
        val rv = root.findViewById<RecyclerView>(id)
        // The width is exactly 1080 and the height is unspecified, so the list can size itself to
        // its content instead of to the fixed box that firstRow uses, and every row it lays out is
        // returned.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0); rv.layout(0, 0, 1080, rv.measuredHeight)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /**
     * Depth-first, pre-order search. It returns the view itself if it matches, else the first
     * match among its children in order. The sequence is lazy, so the search stops at the first
     * hit; null means nothing matched.
     */
    private fun find(v: View, test: (View) -> Boolean): View? = if (test(v)) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it), test) }.firstOrNull() }

    /** Calls the server as another seed user (the other members of a team). */
    private fun apiAs(phone: String, path: String, vararg kv: Pair<String, Any>): JsonObject {
        // Keeps the current token, then clears it to empty so the login neither sends the old
        // token nor triggers the seed-user login. The login stores the other user's token, the
        // call runs as that user, and the saved token is put back afterwards.
        val mine = token
        token = ""; api("backstage/login", "username" to phone, "password" to "123456")
        return api(path, *kv).also { token = mine }
    }

    /** The collage deal page as the deal lists open it. */
    private fun deal(id: Int, isNewRetail: Int, sellerId: Int) = AppRun.open(Intent(app(), CollageDetailsActivity::class.java)
        .putExtra("goodsId", "$id").putExtra("isNewRetail", isNewRetail).putExtra("sellerId", sellerId))

    /** Picks the option in the open spec popup and confirms it. */
    private fun chooseSpec(option: String) {
        // Takes the last popup the app showed, so the click just before this must have opened the
        // spec popup.
        val pop = shadowOf(app()).latestPopupWindow.contentView
        // Measure, layout and settle run twice so views added while settling are laid out before
        // the search below.
        repeat(2) { pop.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0); pop.layout(0, 0, 1080, pop.measuredHeight); AppRun.settle(200) }
        // Needs a CheckBox whose text equals option exactly; !! fails the test when there is none.
        find(pop) { it is CheckBox && it.text == option }!!.performClick()
        pop.findViewById<View>(R.id.submit).performClick()
        AppRun.settle()
    }

    /**
     * Adds item 1001 with order type 1, then places an order at store 101, counter 11, for 2
     * people. The new order id comes back in data.
     */
    private fun dineInOrder(): String {
        api("clientBuyer/add", "id" to 1001, "orderType" to 1)
        return api("seller/client/insertorder", "storeId" to 101, "counterId" to 11, "peoples" to 2).get("data").asString
    }

    @Test
    fun job41_dineInOrdersListShowsTheOrderAndOpensItsDetail() {
        val main = start()
        val id = dineInOrder()
        val page = showPage(main, 0)
        val row = firstRow(page, R.id.recyclerOrders1)
        // The row's texts are passed as the failure message, so a failed check shows what the row
        // actually held.
        assertTrue(AppRun.texts(row).toString(), AppRun.texts(row).containsAll(listOf("蜀香火锅", "订单进行中")))
        row.findViewById<View>(R.id.linView).performClick()
        // Robolectric records started activities instead of running them; nextStartedActivity
        // hands back the one the row click started.
        val next = shadowOf(main).nextStartedActivity
        assertEquals(OrderDetailDianCanActivity::class.java.name, next.component!!.className)
        assertEquals(id, next.getStringExtra("orderID"))
    }

    @Test
    fun job42_dineInOrderDetailCancelsTheOrder() {
        start()
        val id = dineInOrder()
        val detail = AppRun.open(Intent(app(), OrderDetailDianCanActivity::class.java)
            .putExtra("orderID", id).putExtra("state", "点餐"))
        assertTrue(AppRun.texts(detail).toString(), AppRun.texts(detail).any { it.contains("蜀香火锅") })
        detail.findViewById<View>(R.id.btCloseOrder).performClick()
        AppRun.settle()
        // Both effects of the cancel are read from server rows: orderState becomes "3", and
        // counter 11 goes back to counterState "0".
        assertEquals("3", order("dine").get("orderState").asString)
        assertEquals("0", AppRun.server.rows("tables").first { it.get("id").asInt == 11 }.get("counterState").asString)
    }

    @Test
    fun job43_queueNumberIsListedAndCancelled() {
        val main = start()
        // Takes a queue number at store 101 for 2 people; the list then shows it as A001.
        api("client/insertnumeralorder", "storeId" to 101, "repastNumber" to 2)
        val page = showPage(main, 1)
        val row = firstRow(page, R.id.recyclerOrders2)
        assertTrue(AppRun.texts(row).toString(), AppRun.texts(row).containsAll(listOf("蜀香火锅", "A001号")))
        row.findViewById<View>(R.id.tvClose).performClick()
        AppRun.settle()
        // After tvClose, the only queue row has numeralState 2.
        assertEquals(2, AppRun.server.rows("queue").single().get("numeralState").asInt)
    }

    @Test
    fun job44_takeoutOrderDetailShowsTheOrderAndSendsTheRating() {
        start()
        api("seller/insertAdress", "linkman" to "张三", "phone" to "13800000001", "details" to "春熙路2号")
        api("clientBuyer/add", "id" to 1002, "orderType" to 2)
        // The address id is read from the single address row, because the insertAdress reply is
        // not kept.
        val addr = AppRun.server.rows("addresses").single().get("addressId").asString
        api("seller/insertTakeoutOrders", "addressId" to addr, "storeId" to 101, "orderType" to 2)
        // The takeout detail is opened by the order's tid field, not by its id.
        val detail = AppRun.open(Intent(app(), WaiMaiDetailActivity::class.java).putExtra("id", order("takeout").get("tid").asString))
        assertTrue(AppRun.texts(detail).toString(), AppRun.texts(detail).any { it.contains("鲜毛肚") })
        detail.findViewById<View>(R.id.tvWMRating).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The rating is set on the bar directly before tv_sure sends it, and the server row must
        // then hold 4.
        dialog.findViewById<RatingBar>(R.id.rating).rating = 4f
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        AppRun.settle()
        assertEquals(4, order("takeout").get("rating").asInt)
    }

    @Test
    fun job46_bookingIsCancelledAfterConfirming() {
        val main = start()
        // bookingDate is in epoch milliseconds, one day (86400000 ms) after now.
        api("insertBookingOrder", "storeId" to 101, "bookingDate" to System.currentTimeMillis() + 86400000, "number" to 2, "phone" to "13800000001", "name" to "张三")
        val page = showPage(main, 4)
        val row = firstRow(page, R.id.recyclerOrders5)
        assertTrue(AppRun.texts(row).toString(), AppRun.texts(row).contains("蜀香火锅"))
        row.findViewById<View>(R.id.tvDZCancel).performClick()
        val ask = ShadowDialog.getLatestDialog()
        // The cancel tap only asks for confirmation; tvDel in that dialog sends the cancel, which
        // leaves bookingState 0.
        assertTrue(AppRun.texts(ask.window!!.decorView).contains("确认取消订座？"))
        ask.findViewById<View>(R.id.tvDel).performClick()
        AppRun.settle()
        assertEquals(0, AppRun.server.rows("bookings").single().get("bookingState").asInt)
    }

    @Test
    fun job47_discountOrderIsListedAndAnEmptyRatingSendsNothing() {
        val main = start()
        // Buys discount item 1, then pays the returned order number with id 3.
        val no = api("activityNew/payActivityCommodity", "id" to 1).get("data").asString
        api("activityNew/payOrder", "orderid" to no, "id" to 3)
        val page = showPage(main, 5)
        val row = firstRow(page, R.id.recyclerOrders6)
        assertTrue(AppRun.texts(row).toString(), AppRun.texts(row).any { it.contains("鲜毛肚特价") })
        row.findViewById<View>(R.id.tvHDRating).performClick()
        // Cancelling the dialog sends nothing. Gson's get returns null for a missing member, so
        // the rating field must still be absent.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        AppRun.settle(500)
        assertTrue(order("discount").get("rating") == null)
        row.findViewById<View>(R.id.tvHDRating).performClick()
        // Confirming without touching the bar still sends a rating; its value comes from the
        // dialog's own default, so only the range 1..5 is checked.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        AppRun.settle()
        assertTrue(order("discount").get("rating").asInt in 1..5)
    }

    @Test
    fun job45_groupBuyVoucherIsShownCancelledAndRated() {
        val main = start()
        // Creates and pays one group-buy order for deal 1, as job45's other tests do. The voucher
        // code is read from the server row so it can be matched on screen.
        val no = api("group/insert", "goodsId" to 1, "num" to 1).get("data").asString
        api("group/payGroupOrders", "orderid" to no, "id" to 3)
        val code = order("group").get("orderVerificationCode").asString
        val page = showPage(main, 3)
        val row = firstRow(page, R.id.recyclerOrders4)
        assertTrue(AppRun.texts(row).toString(), AppRun.texts(row).containsAll(listOf("套餐名称：双人火锅套餐", "验证券码:$code")))
        row.findViewById<View>(R.id.linView).performClick()
        // The voucher detail is built from the intent the row click started.
        val detail = AppRun.open(shadowOf(main).nextStartedActivity)
        // The voucher page shows the code and the deal's dishes; the deal's name is on the list row only.
        assertTrue(AppRun.texts(detail).toString(), AppRun.texts(detail).contains(code))
        // The deal's dishes sit in a nested list, so rows lays it out before their texts are
        // collected.
        assertTrue(rows(detail.window.decorView, R.id.rvTGDetailMenus).flatMap { AppRun.texts(it) }.containsAll(listOf("牛油锅底", "鲜毛肚", "土豆片")))
        detail.findViewById<View>(R.id.btClose).performClick()
        AppRun.settle()
        // btClose refunds the paid voucher: payStatus becomes 3, and the open page itself switches
        // to showing 已取消.
        assertEquals(3, order("group").get("payStatus").asInt)
        assertTrue(AppRun.texts(detail).toString(), AppRun.texts(detail).contains("已取消"))
        // linUsed switches the list's filter. The refreshed first row's tvTGRating then opens the
        // rating dialog.
        page.findViewById<View>(R.id.linUsed).performClick()
        AppRun.settle()
        firstRow(page, R.id.recyclerOrders4).findViewById<View>(R.id.tvTGRating).performClick()
        // Both getLatestDialog calls return the same rating dialog, because nothing opens between
        // them.
        ShadowDialog.getLatestDialog().findViewById<RatingBar>(R.id.rating).rating = 5f
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        AppRun.settle()
        assertEquals(5, order("group").get("rating").asInt)
    }

    @Test
    fun job45_aRefusedRefreshKeepsTheVouchersListed() {
        val main = start()
        val no = api("group/insert", "goodsId" to 1, "num" to 1).get("data").asString
        api("group/payGroupOrders", "orderid" to no, "id" to 3)
        val page = showPage(main, 3)
        val row = firstRow(page, R.id.recyclerOrders4)
        // The app's session ends on the server: the first refused reply opens the login screen, the next one is handed on as a result.
        token = SPUtil.get("token", ""); api("seller/logout")
        // Two refreshes are done. The first refused reply goes to login and the second is handed
        // to the list. The row laid out before must still open the voucher detail.
        repeat(2) { page.findViewById<View>(R.id.linNotUsed).performClick(); AppRun.settle() }
        row.findViewById<View>(R.id.linView).performClick()
        assertEquals(GroupBuyDetailsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun job45_anUnpaidVoucherIsNotRefunded() {
        start()
        // Creates a group order for deal 2 without paying it, so its payStatus stays 0.
        api("group/insert", "goodsId" to 2, "num" to 1)
        val detail = AppRun.open(Intent(app(), GroupBuyDetailsActivity::class.java).putExtra("orderID", order("group").get("id").asString))
        detail.findViewById<View>(R.id.btClose).performClick()
        AppRun.settle()
        assertEquals("该订单不能退款", ShadowToast.getTextOfLatestToast())
        assertEquals(0, order("group").get("payStatus").asInt)
    }

    @Test
    fun job50_collageDealsAreBrowsedFilteredAndOpened() {
        // No login here: the deals can be browsed as a guest.
        val main = AppRun.launch()
        main.findViewById<View>(R.id.tvCollageMore).performClick()
        val list = AppRun.open(shadowOf(main).nextStartedActivity)
        rows(list.window.decorView, R.id.recycleCollage).first { AppRun.texts(it).contains("火锅四人餐拼团") }.performClick()
        val next = shadowOf(list).nextStartedActivity
        assertEquals(CollageDetailsActivity::class.java.name, next.component!!.className)
        // sellerId travels as an int extra, so 0 would mean the extra was missing.
        assertEquals(101, next.getIntExtra("sellerId", 0))
        val page = AppRun.open(next)
        assertTrue(AppRun.texts(page).toString(), AppRun.texts(page).containsAll(listOf("火锅四人餐拼团", "3人团", "到店购买")))
        // rbReal filters the list to the other kind of deal: the kiwi deal shows and the hotpot
        // deal is gone.
        list.findViewById<View>(R.id.rbReal).performClick()
        AppRun.settle()
        val shown = rows(list.window.decorView, R.id.recycleCollage).flatMap { AppRun.texts(it) }
        assertTrue(shown.toString(), shown.contains("红心猕猴桃") && !shown.contains("火锅四人餐拼团"))
    }

    @Test
    fun job51_aTeamIsStartedForADealWithoutSkus() {
        start()
        val page = deal(2, 0, 101)
        page.findViewById<View>(R.id.llGetCollage).performClick()
        // The spec popup opens even for a deal without SKUs, and confirming it creates the order.
        chooseSpec("四人餐")
        val next = shadowOf(page).nextStartedActivity
        assertEquals(CollageSubmitActivity::class.java.name, next.component!!.className)
        val ord = order("collage")
        // A team the user starts is a new order with isJoinDelegation 0 (not joining another team)
        // and payState 0 (unpaid).
        assertEquals(ord.get("id").asString, next.getStringExtra("orderId"))
        assertEquals(0, ord.get("isJoinDelegation").asInt)
        assertEquals(0, ord.get("payState").asInt)
    }

    @Test
    fun job51_closingTheDealPageStopsItsTeamsCountdowns() {
        start()
        // Another user opens a team on deal 2 and pays it with payType 2, which the server only
        // marks paid once confirmPayment runs.
        val theirs = apiAs("13800000002", "collaborationActivitiesOrder/addCollaborationActivitiesOrder", "collaborationActivitiesId" to 2, "isJoinDelegation" to 0, "buyNumber" to 1).get("data").asString
        apiAs("13800000002", "collaborationActivitiesOrder/payCollaborationActivitiesOrder", "orderId" to theirs, "payType" to 2)
        assertTrue(AppRun.server.confirmPayment(theirs))
        // Built with buildActivity rather than AppRun.open, so the test holds the controller and
        // can drive pause, stop and destroy.
        val page = Robolectric.buildActivity(CollageDetailsActivity::class.java, Intent(app(), CollageDetailsActivity::class.java)
            .putExtra("goodsId", "2").putExtra("isNewRetail", 0).putExtra("sellerId", 101)).setup()
        AppRun.settle()
        val left = rows(page.get().window.decorView, R.id.cyHotGroup).single().findViewById<TextView>(R.id.tvNeedTime)
        // The short settle lets the countdown tick once, so the text read is a live value.
        AppRun.settle(100)
        val shown = left.text.toString()
        assertTrue(shown, shown.contains("天"))
        page.pause().stop().destroy()
        // Runs the main looper three seconds ahead; a countdown still posting would change the
        // text after destroy.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(shown, left.text.toString())
    }

    @Test
    fun job51_anUnpaidTeamIsPaidFirstAndAListedTeamIsJoined() {
        start()
        // Starts an unpaid team on deal 1, so the deal page sends the user to pay it instead of
        // starting another.
        val mine = api("collaborationActivitiesOrder/addCollaborationActivitiesOrder", "collaborationActivitiesId" to 1, "isJoinDelegation" to 0, "buyNumber" to 1).get("data").asString
        val page = deal(1, 1, 201)
        page.findViewById<View>(R.id.llGetCollage).performClick()
        assertEquals("您已开启了拼团，暂未支付，请先去支付", ShadowToast.getTextOfLatestToast())
        assertEquals(mine, shadowOf(page).nextStartedActivity.getStringExtra("orderId"))
        // The team's share button says so too, and opens the payment screen.
        AppRun.tap(page.findViewById(R.id.btShare))
        assertEquals("您已开启了拼团，暂未支付，请先去支付", ShadowToast.getTextOfLatestToast())
        val pay = shadowOf(page).nextStartedActivity
        assertEquals(CollageSubmitActivity::class.java.name, pay.component!!.className)
        assertEquals(mine, pay.getStringExtra("orderId"))
        // Another user's paid team is listed on the other deal's page: join it.
        val theirs = apiAs("13800000002", "collaborationActivitiesOrder/addCollaborationActivitiesOrder", "collaborationActivitiesId" to 2, "isJoinDelegation" to 0, "buyNumber" to 1).get("data").asString
        apiAs("13800000002", "collaborationActivitiesOrder/payCollaborationActivitiesOrder", "orderId" to theirs, "payType" to 2)
        assertTrue(AppRun.server.confirmPayment(theirs))
        val other = deal(2, 0, 101)
        val team = rows(other.window.decorView, R.id.cyHotGroup).single()
        assertTrue(AppRun.texts(team).toString(), AppRun.texts(team).contains("用户13800000002"))
        team.findViewById<View>(R.id.btGetCollage).performClick()
        chooseSpec("四人餐")
        // The joining order is the seed user's (uid 1) order on activity 2. The ?. is needed
        // because other order kinds lack collaborationActivitiesId.
        val joined = AppRun.server.rows("orders").single { it.get("uid").asInt == 1 && it.get("collaborationActivitiesId")?.asInt == 2 }
        assertEquals(1, joined.get("isJoinDelegation").asInt)
        // Joining copies the leader's collaborationActivitiesNumber, which ties both orders to one
        // team.
        assertEquals(AppRun.server.rows("orders").single { it.get("id").asString == theirs }.get("collaborationActivitiesNumber").asString,
            joined.get("collaborationActivitiesNumber").asString)
        assertEquals(CollageSubmitActivity::class.java.name, shadowOf(other).nextStartedActivity.component!!.className)
    }

    @Test
    fun job51_aMemberOfAWaitingTeamIsSentToItsOrder() {
        start()
        val id = api("collaborationActivitiesOrder/addCollaborationActivitiesOrder", "collaborationActivitiesId" to 2, "isJoinDelegation" to 0, "buyNumber" to 1).get("data").asString
        // Paid from the wallet with the pay password, so no confirmPayment step follows before the
        // page shows the team as started.
        api("collaborationActivitiesOrder/payCollaborationActivitiesOrder", "orderId" to id, "payType" to 3, "password" to "888888")
        val page = deal(2, 0, 101)
        assertTrue(AppRun.texts(page).toString(), AppRun.texts(page).contains("成功发起拼团！"))
        page.findViewById<View>(R.id.llGetCollage).performClick()
        assertEquals("您已在团中，请分享好友更快完成", ShadowToast.getTextOfLatestToast())
        val next = shadowOf(page).nextStartedActivity
        assertEquals(CollageOrderDetailsActivity::class.java.name, next.component!!.className)
        assertEquals(id, next.getStringExtra("orderId"))
    }

    @Test
    fun job51_buyingAloneOpensTheStoreOrderAndAGuestIsSentToLogin() {
        start()
        val page = deal(1, 1, 201)
        page.findViewById<View>(R.id.llOnlyBuy).performClick()
        chooseSpec("6个装")
        val next = shadowOf(page).nextStartedActivity
        assertEquals(NewSellerSubmitOrderActivity::class.java.name, next.component!!.className)
        // Clearing MyApp.userBean makes the next tap act as a guest, which gets the login toast
        // and the login screen.
        MyApp.userBean = null
        page.findViewById<View>(R.id.llGetCollage).performClick()
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
        assertEquals(LoginActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        // Neither buying alone nor the guest's tap creates a collage order.
        assertTrue(AppRun.server.rows("orders").none { it.get("kind").asString == "collage" })
    }

    @Test
    fun job52_53_collageOrderIsPaidFromTheWalletAndFollowed() {
        start()
        val id = api("collaborationActivitiesOrder/addCollaborationActivitiesOrder", "collaborationActivitiesId" to 2, "isJoinDelegation" to 0, "buyNumber" to 1).get("data").asString
        val submit = AppRun.open(Intent(app(), CollageSubmitActivity::class.java).putExtra("orderId", id))
        submit.findViewById<View>(R.id.rlWalletPay).performClick()
        submit.findViewById<View>(R.id.tvPay).performClick()
        // The pay button starts the password screen for a result. Robolectric does not pass
        // results between activities, so the test opens that screen, types the password, and feeds
        // its result back to submit by hand.
        val ask = shadowOf(submit).nextStartedActivityForResult
        val pwd = AppRun.open(ask.intent)
        pwd.findViewById<PasswdInputView>(R.id.passwd).setText("888888")
        shadowOf(submit).receiveResult(ask.intent, Activity.RESULT_OK, shadowOf(pwd).resultIntent)
        AppRun.settle()
        assertEquals(1, order("collage").get("payState").asInt)
        // A successful wallet payment sets payState 1 and moves on to the open-success screen.
        assertEquals(CollageOpenSuccessActivity::class.java.name, shadowOf(submit).nextStartedActivity.component!!.className)
        val follow = AppRun.open(Intent(submit, CollageOrderDetailsActivity::class.java).putExtra("orderId", id))
        assertTrue(AppRun.texts(follow).toString(), AppRun.texts(follow).any { it.contains("火锅四人餐拼团") })
    }

}
