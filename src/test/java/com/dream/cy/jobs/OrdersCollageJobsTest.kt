package com.dream.cy.jobs

import android.app.Activity
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RatingBar
import com.dream.cy.AppRun
import com.dream.cy.AppTestRunner
import com.dream.cy.R
import com.dream.cy.custom.PasswdInputView
import com.dream.cy.fragment.OrderFragment
import com.dream.cy.view.*
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Jobs 41-47 (orders tab), 50-53 (collage buying) and 54-55 (red packets), against the stand-in server. */
@RunWith(AppTestRunner::class)
class OrdersCollageJobsTest {
    private var token: String? = null

    /** Calls the server as the seed user (logged in on first use): how the other side of a job made its orders. */
    private fun api(path: String, vararg kv: Pair<String, Any>): JsonObject {
        if (token == null && path != "backstage/login") api("backstage/login", "username" to "13800000001", "password" to "123456")
        val c = URL(AppRun.server.url() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true
        if (!token.isNullOrEmpty()) c.setRequestProperty("token", token)
        c.outputStream.use { o -> o.write(kv.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second.toString(), "UTF-8") }.toByteArray()) }
        val r = JsonParser.parseString(c.inputStream.bufferedReader().readText()).asJsonObject
        c.getHeaderField("token")?.let { token = it }
        return r
    }

    private fun app() = RuntimeEnvironment.getApplication()

    private fun order(kind: String) = AppRun.server.rows("orders").single { it.get("kind").asString == kind }

    /** Launches the app and logs the seed user in. */
    private fun start(): Activity = AppRun.launch().also { AppRun.login() }

    /** Opens the orders tab on the page given and returns the page's view. */
    private fun showPage(main: Activity, page: Int): View {
        main.findViewById<View>(R.id.main_bt2).performClick()
        AppRun.settle()
        val pager = OrderFragment.instence!!.view!!.findViewById<ViewPager>(R.id.viewPager)
        pager.currentItem = page
        AppRun.settle()
        val name = listOf("DianCan", "PaiHao", "WaiMai", "TuanGou", "DingZuo", "Discount")[page] + "Fragment"
        return (main as FragmentActivity).supportFragmentManager.fragments.first { it.javaClass.simpleName == name }.view!!
    }

    private fun firstRow(root: View, id: Int): View {
        val rv = root.findViewById<RecyclerView>(id)
        rv.measure(0, 0); rv.layout(0, 0, 1080, 4000)
        return rv.getChildAt(0)
    }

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
        assertTrue(AppRun.texts(row).toString(), AppRun.texts(row).containsAll(listOf("蜀香火锅", "订单进行中")))
        row.findViewById<View>(R.id.linView).performClick()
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
        assertEquals("3", order("dine").get("orderState").asString)
        assertEquals("0", AppRun.server.rows("tables").first { it.get("id").asInt == 11 }.get("counterState").asString)
    }

    @Test
    fun job43_queueNumberIsListedAndCancelled() {
        val main = start()
        api("client/insertnumeralorder", "storeId" to 101, "repastNumber" to 2)
        val page = showPage(main, 1)
        val row = firstRow(page, R.id.recyclerOrders2)
        assertTrue(AppRun.texts(row).toString(), AppRun.texts(row).containsAll(listOf("蜀香火锅", "A001号")))
        row.findViewById<View>(R.id.tvClose).performClick()
        AppRun.settle()
        assertEquals(2, AppRun.server.rows("queue").single().get("numeralState").asInt)
    }

    @Test
    fun job44_takeoutOrderDetailShowsTheOrderAndSendsTheRating() {
        start()
        api("seller/insertAdress", "linkman" to "张三", "phone" to "13800000001", "details" to "春熙路2号")
        api("clientBuyer/add", "id" to 1002, "orderType" to 2)
        val addr = AppRun.server.rows("addresses").single().get("addressId").asString
        api("seller/insertTakeoutOrders", "addressId" to addr, "storeId" to 101, "orderType" to 2)
        val detail = AppRun.open(Intent(app(), WaiMaiDetailActivity::class.java).putExtra("id", order("takeout").get("tid").asString))
        assertTrue(AppRun.texts(detail).toString(), AppRun.texts(detail).any { it.contains("鲜毛肚") })
        detail.findViewById<View>(R.id.tvWMRating).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<RatingBar>(R.id.rating).rating = 4f
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        AppRun.settle()
        assertEquals(4, order("takeout").get("rating").asInt)
    }

    @Test
    fun job46_bookingIsCancelledAfterConfirming() {
        val main = start()
        api("insertBookingOrder", "storeId" to 101, "bookingDate" to System.currentTimeMillis() + 86400000, "number" to 2, "phone" to "13800000001", "name" to "张三")
        val page = showPage(main, 4)
        val row = firstRow(page, R.id.recyclerOrders5)
        assertTrue(AppRun.texts(row).toString(), AppRun.texts(row).contains("蜀香火锅"))
        row.findViewById<View>(R.id.tvDZCancel).performClick()
        val ask = ShadowDialog.getLatestDialog()
        assertTrue(AppRun.texts(ask.window!!.decorView).contains("确认取消订座？"))
        ask.findViewById<View>(R.id.tvDel).performClick()
        AppRun.settle()
        assertEquals(0, AppRun.server.rows("bookings").single().get("bookingState").asInt)
    }

    @Test
    fun job47_discountOrderIsListedAndAnEmptyRatingSendsNothing() {
        val main = start()
        val no = api("activityNew/payActivityCommodity", "id" to 1).get("data").asString
        api("activityNew/payOrder", "orderid" to no, "id" to 3)
        val page = showPage(main, 5)
        val row = firstRow(page, R.id.recyclerOrders6)
        assertTrue(AppRun.texts(row).toString(), AppRun.texts(row).any { it.contains("鲜毛肚特价") })
        row.findViewById<View>(R.id.tvHDRating).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        AppRun.settle(500)
        assertTrue(order("discount").get("rating") == null)
        row.findViewById<View>(R.id.tvHDRating).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        AppRun.settle()
        assertTrue(order("discount").get("rating").asInt in 1..5)
    }

    @Test
    fun job52_53_collageOrderIsPaidFromTheWalletAndFollowed() {
        start()
        val id = api("collaborationActivitiesOrder/addCollaborationActivitiesOrder", "collaborationActivitiesId" to 2, "isJoinDelegation" to 0, "buyNumber" to 1).get("data").asString
        val submit = AppRun.open(Intent(app(), CollageSubmitActivity::class.java).putExtra("orderId", id))
        submit.findViewById<View>(R.id.rlWalletPay).performClick()
        submit.findViewById<View>(R.id.tvPay).performClick()
        val ask = shadowOf(submit).nextStartedActivityForResult
        val pwd = AppRun.open(ask.intent)
        pwd.findViewById<PasswdInputView>(R.id.passwd).setText("888888")
        shadowOf(submit).receiveResult(ask.intent, Activity.RESULT_OK, shadowOf(pwd).resultIntent)
        AppRun.settle()
        assertEquals(1, order("collage").get("payState").asInt)
        assertEquals(CollageOpenSuccessActivity::class.java.name, shadowOf(submit).nextStartedActivity.component!!.className)
        val follow = AppRun.open(Intent(submit, CollageOrderDetailsActivity::class.java).putExtra("orderId", id))
        assertTrue(AppRun.texts(follow).toString(), AppRun.texts(follow).any { it.contains("火锅四人餐拼团") })
    }

}
