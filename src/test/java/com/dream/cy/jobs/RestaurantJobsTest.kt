package com.dream.cy.jobs

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.support.v7.widget.RecyclerView
import android.support.v4.app.FragmentActivity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.dream.cy.AppRun
import com.dream.cy.AppTestRunner
import com.dream.cy.R
import com.dream.cy.appMoudle.sellerClient.SellerMainActivity
import com.dream.cy.custom.PullToRefresh
import com.dream.cy.fragment.CyMallNewFragment
import com.dream.cy.view.CreateOrderActivity
import com.dream.cy.view.DianCanActivity
import com.dream.cy.view.MenuDetailActivity
import com.dream.cy.view.FastPaymentActivity
import com.dream.cy.view.CollectionActivity
import com.dream.cy.view.FeedbackActivity
import com.dream.cy.view.OrderPayActivity
import com.dream.cy.view.PaiHaoActivity
import com.dream.cy.view.SearchFoodsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

/** Jobs 22 to 34: a restaurant store page and what it offers, against the stand-in server. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h740dp-xhdpi") // a phone's screen, where the menu's lists have room above its bar
class RestaurantJobsTest {
    /** Start, log in and open store 101's page as the home list does (MyApp.intentNewSeller). */
    private fun store(id: String = "101"): Activity {
        AppRun.launch()
        AppRun.login()
        started()
        return AppRun.open(Intent(RuntimeEnvironment.getApplication(), SellerMainActivity::class.java).putExtra("id", id))
    }

    /** The last activity started since the previous call (Robolectric hands the newest first; older ones are dropped). */
    private fun started(): Intent? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        return app.nextStartedActivity.also { while (app.nextStartedActivity != null) Unit }
    }

    /** A view of the store tab's fragment (the other tabs reuse ids), or of a plain screen. */
    private fun find(a: Activity, id: Int): View = (a as? FragmentActivity)?.supportFragmentManager?.fragments
        ?.filterIsInstance<CyMallNewFragment>()?.firstOrNull()?.view?.findViewById(id) ?: a.findViewById(id)

    /** Clicks a view and opens the screen it starts. */
    private fun next(from: Activity, id: Int): Activity {
        find(from, id).performClick()
        AppRun.settle(300)
        return AppRun.open(started() ?: throw AssertionError("nothing started; toast " + toast() + " user " + com.dream.cy.MyApp.userBean + " " + AppRun.texts(from)))
    }

    private fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)

    /** The item view at a position of a list, laid out as the screen would. */
    private fun row(a: Activity, list: Int, pos: Int): View = row(find(a, list) as RecyclerView, pos)

    private fun row(rv: RecyclerView, pos: Int): View {
        if (rv.findViewHolderForAdapterPosition(pos) == null) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
            rv.layout(0, 0, 1080, rv.measuredHeight)
        }
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    private fun popup(): View = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView

    /** The menu row of a dish on DianCanActivity, the list scrolled down to its category as a person would. */
    private fun dish(dc: Activity, name: String): View {
        val rv = dc.findViewById<RecyclerView>(R.id.rvMenu2)
        var category = 0
        while (true) {
            val label = AppRun.views(rv).firstOrNull { it.id == R.id.tvShopName && (it as TextView).text == name }
            if (label != null) {
                var row: View = label
                while ((row.parent as View).id != R.id.rvMenusList) row = row.parent as View
                return row
            }
            if (++category == rv.adapter!!.itemCount) throw AssertionError("no $name on the menu")
            rv.scrollToPosition(category)
            AppRun.settle(100)
        }
    }

    /** Taps a dish's "+" as a finger would and waits for the cart reply. */
    private fun add(dc: Activity, name: String) {
        AppRun.tap(dish(dc, name).findViewById<View>(R.id.imgAdd))
        AppRun.settle()
    }

    /** The table popup DianCanActivity opens 500 ms after the store loads: picks table A2 of store 101 and closes it. */
    private fun pickTable() {
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        AppRun.settle()
        popup().findViewById<ViewGroup>(R.id.llSeatBootom).getChildAt(0).performClick()
        popup().findViewById<View>(R.id.tvComplete).performClick()
        AppRun.settle()
    }

    /** Opens the cart popup and taps its submit button. */
    private fun submit(dc: Activity) {
        dc.findViewById<View>(R.id.tvSettlement).performClick()
        popup().findViewById<View>(R.id.tvOrderPay).performClick()
        AppRun.settle()
    }

    /** Orders 鲜毛肚 at table A2 of store 101 through the store page, with a remark if given; returns the screen the order opens. */
    private fun tableOrder(remark: String? = null): Activity {
        AppRun.tap(store().window.decorView, "点餐")
        val dc = AppRun.open(started()!!)
        pickTable()
        add(dc, "鲜毛肚")
        if (remark != null) {
            dc.findViewById<View>(R.id.tvSettlement).performClick()
            popup().findViewById<View>(R.id.tvRemark).performClick()
            val ask = started()!!
            val form = AppRun.open(ask)
            type(form, R.id.edremark, remark)
            form.findViewById<View>(R.id.btSubmit).performClick()
            shadowOf(dc).receiveResult(ask, shadowOf(form).resultCode, shadowOf(form).resultIntent)
            AppRun.settle()
            popup().findViewById<View>(R.id.tvOrderPay).performClick()
            AppRun.settle()
        } else submit(dc)
        return AppRun.open(started()!!)
    }

    /** The seed user's call to the server outside the app (setting up what another job left behind). */
    private fun api(path: String, vararg kv: Pair<String, Any>) {
        fun call(path: String, token: String?, kv: Array<out Pair<String, Any>>): HttpURLConnection {
            val c = URL(AppRun.server.url() + path).openConnection() as HttpURLConnection
            c.requestMethod = "POST"; c.doOutput = true
            if (token != null) c.setRequestProperty("token", token)
            c.outputStream.use { o -> o.write(kv.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second.toString(), "UTF-8") }.toByteArray()) }
            return c
        }
        val token = call("backstage/login", null, arrayOf("username" to "13800000001", "password" to "123456")).let { it.inputStream.close(); it.getHeaderField("token") }
        call(path, token, kv).inputStream.close()
    }

    private fun order(kind: String) = AppRun.server.rows("orders").single { it.get("kind").asString == kind }

    @Test
    fun storePageShowsTheStoreAndFavouritesIt() {
        val page = store()
        assertTrue(AppRun.texts(page).toString(), AppRun.texts(page).any { it.contains("蜀香火锅") })
        page.findViewById<View>(R.id.llCollect).performClick()
        AppRun.settle()
        assertEquals("收藏成功", toast())
        assertTrue(AppRun.server.rows("favs").any { it.get("storeId").asString == "101" })
    }

    @Test
    fun sendFeedbackToThePlatform() {
        store()
        val form = AppRun.open(Intent(RuntimeEnvironment.getApplication(), FeedbackActivity::class.java).putExtra("storeId", "0"))
        type(form, R.id.editContent, "希望增加更多商家")
        form.findViewById<View>(R.id.tvSend).performClick()
        AppRun.settle()
        assertEquals("0", AppRun.server.rows("feedback").single().get("storeId").asString)
    }

    @Test // job 23
    fun orderDishesAtATable() {
        val detail = tableOrder("微辣")
        assertEquals("点餐成功", toast())
        assertTrue(detail is com.dream.cy.view.OrderDetailDianCanActivity)
        val ord = order("dine")
        assertEquals("12", ord.get("counterId").asString)
        assertTrue(ord.toString(), ord.get("storeOrderCommodities").toString().contains("鲜毛肚"))
        assertEquals("微辣", ord.get("remark").asString)
        assertEquals("就餐时间：" + ord.get("orderTime").asString, detail.findViewById<TextView>(R.id.tvEatTime).text.toString())
    }

    @Test // job 23: reserved ordering picks a time and goes to payment first
    fun orderDishesForAReservedTime() {
        val dc = next(store(), R.id.llDiancan)
        dc.findViewById<View>(R.id.tvReplace).performClick()
        popup().findViewById<View>(R.id.llOrder).performClick()
        AppRun.settle()
        row(popup().findViewById<RecyclerView>(R.id.rvTimes), 0).findViewById<View>(R.id.linView).performClick()
        popup().findViewById<View>(R.id.tvComplete).performClick()
        AppRun.settle()
        add(dc, "鲜毛肚")
        submit(dc)
        val pay = started()!!
        assertEquals(2, pay.getIntExtra("orderType", -1))
        assertEquals(order("online").get("orderNum").asString, pay.getStringExtra("orderNumber"))
    }

    @Test // job 23: the menu's phone button asks, then calls the store
    fun callTheStoreFromTheMenu() {
        val dc = next(store(), R.id.llDiancan)
        dc.findViewById<View>(R.id.ivPhone).performClick()
        val ask = ShadowDialog.getLatestDialog()
        assertTrue(AppRun.texts(ask.window!!.decorView).contains("是否联系商家"))
        ask.findViewById<View>(R.id.tvSure).performClick()
        val call = started()!!
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:028-80000101", call.data.toString())
    }

    @Test // job 24
    fun addDishesToAnOpenOrder() {
        val dc = next(tableOrder(), R.id.Addition)
        add(dc, "土豆片")
        AppRun.tap(dc.window.decorView, "购物车")
        assertEquals("提交加餐", popup().findViewById<TextView>(R.id.tvOrderPay).text.toString())
        popup().findViewById<View>(R.id.tvOrderPay).performClick()
        AppRun.settle()
        assertEquals("加餐成功", toast())
        assertTrue(order("dine").get("storeOrderCommodities").toString().let { it.contains("鲜毛肚") && it.contains("土豆片") })
    }

    @Test // jobs 23 and 24: add-food mode keeps type, table and people; an empty cart is not sent
    fun addFoodModeRefusesChangesAndAnEmptyCart() {
        store()
        api("clientBuyer/add", "id" to 1002, "orderType" to 1)
        api("seller/client/insertorder", "counterId" to 11, "storeId" to 101, "peoples" to 2, "orderType" to 1)
        val no = order("dine").get("orderNum").asString
        val dc = AppRun.open(Intent(RuntimeEnvironment.getApplication(), DianCanActivity::class.java).putExtra("orderId", no)
            .putExtra("areaId", "1").putExtra("continueDC", "").putExtra("id", "101").putExtra("onlineOrderingNumber", no).putExtra("type", 2))
        dc.findViewById<View>(R.id.tvReplace).performClick()
        assertEquals("加餐无法切换点餐类型", toast())
        dc.findViewById<View>(R.id.linInfo).performClick()
        assertEquals("加餐无法切换餐桌", toast())
        dc.findViewById<View>(R.id.tvSettlement).performClick()
        popup().findViewById<View>(R.id.seatNum).performClick()
        assertEquals("加餐不能修改餐台", toast())
        popup().findViewById<View>(R.id.tvOrderPay).performClick()
        AppRun.settle()
        assertEquals("请先添加商品", toast())
        assertEquals(1, order("dine").get("storeOrderCommodities").asJsonArray.size())
    }

    @Test // job 25
    fun viewADishAndAddItToTheCart() {
        val dc = next(store(), R.id.llDiancan)
        dish(dc, "鲜毛肚").findViewById<View>(R.id.linShop).performClick()
        val detail = AppRun.open(started()!!)
        assertTrue(AppRun.texts(detail).toString(), AppRun.texts(detail).contains("鲜毛肚"))
        detail.findViewById<View>(R.id.imgAdd).performClick()
        AppRun.settle()
        assertEquals("1", detail.findViewById<TextView>(R.id.tvNumber).text.toString())
        assertEquals(1, AppRun.server.rows("carts").single { it.get("dishId").asString == "1002" }.get("amount").asInt)
    }

    @Test // job 25: the count changes only after the server accepts; a sold-out dish stays at 0, on the menu too
    fun soldOutDishKeepsItsCount() {
        val dc = next(store(), R.id.llDiancan)
        add(dc, "藕片")
        assertEquals("该商品已售罄", toast())
        dish(dc, "藕片").findViewById<View>(R.id.linShop).performClick()
        val detail = AppRun.open(started()!!)
        detail.findViewById<View>(R.id.imgAdd).performClick()
        AppRun.settle()
        assertEquals("该商品已售罄", toast())
        assertEquals("0", detail.findViewById<TextView>(R.id.tvNumber).text.toString())
        assertTrue(AppRun.server.rows("carts").isEmpty())
    }

    @Test // job 26
    fun searchTheStoresDishes() {
        val search = next(store(), R.id.ivSearch)
        type(search, R.id.edSearch, "毛肚")
        AppRun.settle()
        assertTrue(AppRun.texts(row(search, R.id.searchResultRecycle, 0)).contains("鲜毛肚"))
    }

    @Test // job 26: from the menu, a found dish's "+" puts it in that order type's cart
    fun searchFromTheMenuAddsToTheCart() {
        val search = next(next(store(), R.id.llDiancan), R.id.llSearchFoods)
        type(search, R.id.edSearch, "毛肚")
        AppRun.settle()
        val found = row(search, R.id.searchResultRecycle, 0)
        found.findViewById<View>(R.id.imgAdd).performClick()
        AppRun.settle()
        assertEquals("1", found.findViewById<TextView>(R.id.tvNumber).text.toString())
        val line = AppRun.server.rows("carts").single()
        assertEquals(listOf("1002", "1", "1"), listOf("dishId", "orderType", "amount").map { line.get(it).asString })
    }

    @Test // job 26: a found dish keeps its new count when the list is drawn again after loading more
    fun searchKeepsTheAddedCountAfterLoadingMore() {
        val search = next(next(store(), R.id.llDiancan), R.id.llSearchFoods)
        type(search, R.id.edSearch, "毛肚")
        AppRun.settle()
        row(search, R.id.searchResultRecycle, 0).findViewById<View>(R.id.imgAdd).performClick()
        AppRun.settle()
        search.findViewById<PullToRefresh>(R.id.pullResult).onRefresh!!.onPushListener()
        AppRun.settle()
        assertEquals("1", row(search, R.id.searchResultRecycle, 0).findViewById<TextView>(R.id.tvNumber).text.toString())
    }

    @Test // job 26: no match and an emptied field show the "nothing searched" view
    fun searchWithNoMatchOrNoTextShowsNothingFound() {
        val search = next(store(), R.id.ivSearch)
        type(search, R.id.edSearch, "龙虾")
        AppRun.settle()
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.nosearch).visibility)
        type(search, R.id.edSearch, "毛肚")
        AppRun.settle()
        assertEquals(View.GONE, search.findViewById<View>(R.id.nosearch).visibility)
        type(search, R.id.edSearch, "")
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.nosearch).visibility)
    }

    /** Puts 鲜毛肚 in the takeout cart of store 101 and checks out to CreateOrderActivity. */
    private fun takeout(address: Boolean): Activity {
        val page = store()
        if (address) api("seller/insertAdress", "linkman" to "张三", "phone" to "13800000001", "details" to "春熙路2号")
        val dc = next(page, R.id.llWaimai)
        add(dc, "鲜毛肚")
        submit(dc)
        return AppRun.open(started()!!)
    }

    @Test // job 27
    fun placeATakeoutOrder() {
        val form = takeout(true)
        assertTrue(AppRun.texts(form).toString(), AppRun.texts(form).any { it.contains("春熙路2号") })
        form.findViewById<View>(R.id.tvNextPay).performClick()
        AppRun.settle()
        val pay = started()!!
        assertEquals(OrderPayActivity::class.java.name, pay.component!!.className)
        assertEquals(0, pay.getIntExtra("orderType", -1))
        assertTrue(order("takeout").toString(), order("takeout").get("storeOrderCommodities").toString().contains("鲜毛肚"))
    }

    @Test // job 27: no address
    fun takeoutNeedsAnAddress() {
        val create = takeout(false)
        create.findViewById<View>(R.id.tvNextPay).performClick()
        AppRun.settle()
        assertEquals("请添加收货地址", toast())
        assertTrue(AppRun.server.rows("orders").none { it.get("kind").asString == "takeout" })
    }
}
