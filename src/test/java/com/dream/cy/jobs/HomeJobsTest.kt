/*
 * Walks the home feed and the screens it leads to: each test launches the app through AppRun, acts
 * on views by id or by shown text, and checks the started intent, the toast, the texts on screen
 * or the server's rows. Intents are read with next, which skips permission prompts, and click
 * first drains any queued ones so the intent it returns comes from that click. Results from the
 * city picker and the scanner are delivered to the main screen with receiveResult, as the system
 * would when they finish. serverTable edits the server's own tables by reflection to change what
 * it serves mid-test.
 */
package com.dream.cy.jobs

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.support.v4.app.FragmentActivity
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.amap.api.maps.MapView
import com.dream.cy.fragment.NearbyFragment
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.dream.cy.fragment.NewIndexHomeFragment
import android.widget.EditText
import com.dream.cy.AppRun
import com.dream.cy.AppTestRunner
import com.dream.cy.R
import com.dream.cy.appMoudle.sellerClient.SellerMainActivity
import com.dream.cy.scan.camera.CameraSource
import com.dream.cy.scan.util.CodeUtils
import com.dream.cy.scan.view.CaptureActivity
import com.dream.cy.view.CategoryItemEditActivity
import com.dream.cy.view.CommodityListActivity
import com.dream.cy.view.DianCanActivity
import com.dream.cy.view.InviteMallActivity
import com.dream.cy.view.LoginActivity
import com.dream.cy.view.MessageActivity
import com.dream.cy.view.OrderPayActivity
import com.dream.cy.view.RecommendVideoActivity
import com.dream.cy.view.SearchCityActivity
import com.dream.cy.view.ShareQrcodeActivity
import com.dream.cy.view.WebLoadActivity
import com.google.gson.JsonObject
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.Server

/** Jobs 12 to 21: the home feed and what it leads to, against the stand-in server. */
@RunWith(AppTestRunner::class)
class HomeJobsTest {
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    /** The next screen from started, past the system's permission prompts. */
    private fun next(from: Activity): Intent? {
        var i = shadowOf(from).nextStartedActivity
        // A permission request is also a started intent, so it is passed over to reach the screen
        // the click really opened.
        while (i != null && i.action == "android.content.pm.action.REQUEST_PERMISSIONS") i = shadowOf(from).nextStartedActivity
        return i
    }

    /** Clicks a view and returns the intent it starts. */
    private fun click(from: Activity, id: Int): Intent {
        // Empties the queue so the intent returned below comes from this click; the !! fails the
        // test if the click started nothing.
        while (next(from) != null) Unit
        from.findViewById<View>(id).performClick()
        AppRun.settle(300)
        return next(from)!!
    }

    /** Lays a list out and taps its row at position. */
    private fun tapRow(list: RecyclerView, position: Int, id: Int = View.NO_ID) {
        // Rows get view holders only once the list is measured and laid out, here 1080 px wide and
        // up to 4000 px tall, so the rows that fit in that box can be tapped.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 4000)
        // With an id the click goes to that child of the row, otherwise to the row itself; !!
        // fails if the position wasn't laid out.
        list.findViewHolderForAdapterPosition(position)!!.itemView.let { if (id == View.NO_ID) it else it.findViewById(id) }.performClick()
        AppRun.settle(300)
    }

    private fun shows(a: Activity, text: String) = AppRun.texts(a).any { it.contains(text) }

    /** The server's own rows of a table, to change what it serves (rows() hands out copies). */
    @Suppress("UNCHECKED_CAST")
    private fun serverTable(name: String) = Server::class.java.getDeclaredMethod("t", String::class.java)
        .apply { isAccessible = true }.invoke(AppRun.server, name) as MutableList<JsonObject>

    /** Scans picture on the home screen: the scanner decodes it and hands its answer back to home. */
    private fun scan(main: Activity, picture: Bitmap): Intent? {
        // The scan button starts CaptureActivity for a result; receiveResult later matches this
        // same intent to find the request code.
        val request = click(main, R.id.ivScan)
        assertEquals(CaptureActivity::class.java.name, request.component!!.className)
        val scanner = Robolectric.buildActivity(CaptureActivity::class.java, request).setup()
        // The picture goes in through CameraSource, whose frames the built scanner decodes into
        // its result.
        CameraSource.feed(picture)
        // The result code and data are passed on even when decoding failed, so home handles that
        // case too.
        shadowOf(main).receiveResult(request, shadowOf(scanner.get()).resultCode, shadowOf(scanner.get()).resultIntent)
        // The system ends the finished scanner, which lets go of the camera.
        scanner.pause().stop().destroy()
        AppRun.settle(300)
        // Null when home started nothing for the code.
        return next(main)
    }

    @Test
    fun homeFeedOpensCategoriesStoresAndBanners() {
        val main = AppRun.launch()
        tapRow(main.findViewById(R.id.categoryItem), 0)
        val category = next(main)!!
        assertEquals(CommodityListActivity::class.java.name, category.component!!.className)
        assertEquals("1", category.getStringExtra("index"))
        tapRow(main.findViewById(R.id.rcRecommdeList), 0)
        assertEquals(SellerMainActivity::class.java.name, next(main)!!.component!!.className)
        // The first top banner is a web link (urlType 1): its page opens with an http address.
        val pager = main.findViewById<Banner>(R.id.top_banner).let { b -> (0 until b.childCount).map { b.getChildAt(it) } }
            .filterIsInstance<ViewPager>().single()
        pager.getChildAt(0).performClick()
        val web = AppRun.open(next(main)!!)
        assertTrue(web is WebLoadActivity)
        val page = web.window.decorView.findViewWithTag<WebView>(null) ?: findWeb(web.window.decorView)!!
        // The loaded url doubles as the assert message, so a failure shows what was loaded.
        assertTrue(shadowOf(page).lastLoadedUrl, shadowOf(page).lastLoadedUrl.startsWith("http://"))
    }

    @Test
    fun homeShowsFewerThanFiveCategories() {
        val main = AppRun.launch()
        // Keeps the first three store types, editing under the server's lock.
        synchronized(AppRun.server) { serverTable("storeTypes").run { subList(3, size).clear() } }
        // Pulled down, the home reloads.
        main.findViewById<SmartRefreshLayout>(R.id.pull).autoRefresh()
        // settle lets the reloaded home's replies arrive before the categories are read.
        AppRun.settle()
        // Only the three left are shown, in the server's order.
        assertEquals(listOf("美食", "超市", "甜品"), AppRun.texts(main.findViewById<View>(R.id.categoryItem)))
    }

    @Test
    fun callATelLinkOnAWebPage() {
        AppRun.launch()
        val web = AppRun.open(Intent(RuntimeEnvironment.getApplication(), WebLoadActivity::class.java).putExtra("url", "shop.example/contact"))
        val page = findWeb(web.window.decorView)!!
        assertEquals("http://shop.example/contact", shadowOf(page).lastLoadedUrl)
        // The page's tel: link, as the WebView hands it to the page's client.
        val link = object : WebResourceRequest {
            // The request is built by hand as a user's tap on the link (hasGesture true), so the
            // page's client can be called directly.
            override fun getUrl() = Uri.parse("tel:02880000101")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // true means the client kept the link from loading in the page.
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, link))
        val ask = ShadowDialog.getLatestDialog()
        assertTrue(ask.isShowing)
        // Confirming the dialog starts ACTION_CALL with the same tel: number.
        ask.findViewById<View>(R.id.tvDel).performClick()
        val call = next(web)!!
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:02880000101", call.dataString)
    }

    private fun findWeb(v: View): WebView? = when (v) {
        is WebView -> v
        is android.view.ViewGroup -> (0 until v.childCount).mapNotNull { findWeb(v.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    @Test
    fun useTheLocatedCity() {
        val main = AppRun.launch()
        // The AMap location host reports a fix to the home screen, as its client would.
        val home = (main as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<NewIndexHomeFragment>().single()
        // The app keeps province, city and district joined as the address, so this fix becomes
        // 四川省成都市锦江区; aoiName is not part of it.
        home.locationCall(AMapLocation("gps").apply {
            latitude = 30.6571; longitude = 104.08; province = "四川省"; city = "成都市"; district = "锦江区"; aoiName = "春熙路"
        })
        AppRun.settle(300)
        val request = click(main, R.id.llLocation)
        val picker = AppRun.open(request)
        assertTrue(picker is SearchCityActivity)
        // Picking the located city sets the picker's result; the settle lets that finish before it
        // is read.
        picker.findViewById<View>(R.id.imCity).performClick()
        AppRun.settle(500)
        shadowOf(main).receiveResult(request, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        AppRun.settle()
        assertEquals("四川省成都市锦江区", com.dream.cy.MyApp.address)
        assertEquals("四川省成都市锦江区", main.findViewById<TextView>(R.id.tv_locationCity).text.toString())
    }

    @Test
    fun pickAPlaceBySearch() {
        val main = AppRun.launch()
        val request = click(main, R.id.llLocation)
        val picker = AppRun.open(request)
        // A place the search cannot find: the search button toasts instead of picking.
        picker.findViewById<EditText>(R.id.editCity).setText("火星")
        AppRun.settle(300)
        picker.findViewById<View>(R.id.tvCitySearch).performClick()
        assertEquals("没有获取到该位置", toast())
        // Typing lists suggestions; the settle lets the search reply fill the list before row 0 is
        // tapped.
        picker.findViewById<EditText>(R.id.editCity).setText("宽窄")
        AppRun.settle(300)
        tapRow(picker.findViewById(R.id.rvTips), 0, R.id.lin_content)
        shadowOf(main).receiveResult(request, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        AppRun.settle()
        assertEquals("四川省成都市青羊区", main.findViewById<TextView>(R.id.tv_locationCity).text.toString())
        // The recommendations reload around the chosen place: the store nearest it comes first.
        val stores = AppRun.texts(main.findViewById<View>(R.id.rcRecommdeList))
        // indexOf gives -1 for a missing name, so the range 0 until -1 is empty and the check
        // fails; with 川味小馆 at 0 and 蜀香火锅 at 2 it passes.
        assertTrue(stores.toString(), stores.indexOf("川味小馆") in 0 until stores.indexOf("蜀香火锅"))
    }

    @Test
    fun pickAHotCity() {
        val main = AppRun.launch()
        val request = click(main, R.id.llLocation)
        val picker = AppRun.open(request)
        // Tapping by shown text needs the city's button shown and sized, so one laid out at 0 x 0
        // fails.
        AppRun.tap(picker.window.decorView, "北京")
        AppRun.settle()
        shadowOf(main).receiveResult(request, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        AppRun.settle()
        assertEquals("北京市东城区", main.findViewById<TextView>(R.id.tv_locationCity).text.toString())
    }

    @Test
    fun findStoresOnTheNearbyMap() {
        val main = AppRun.launch()
        main.findViewById<View>(R.id.main_bt3).performClick()
        AppRun.settle()
        val nearby = (main as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<NearbyFragment>().single()
        // The AMap location host reports the user's fix, as its client would.
        nearby.mLocationListener.onLocationChanged(AMapLocation("gps").apply { latitude = 30.6571; longitude = 104.08 })
        AppRun.settle()
        // Typing searches places; row 0's content picks the first suggestion and the map reloads
        // around it.
        main.findViewById<EditText>(R.id.editArea).setText("宽窄")
        AppRun.settle(300)
        tapRow(main.findViewById(R.id.rvcontent), 0, R.id.lin_content)
        AppRun.settle()
        // One marker a store, nearest the chosen place first.
        val markers = main.findViewById<MapView>(R.id.mapView).let { m -> (0 until m.childCount).map { m.getChildAt(it) } }
        assertEquals(4, markers.size)
        // Drains the intents queued so far so the marker's intent is the one read.
        while (next(main) != null) Unit
        markers[0].performClick()
        val store = next(main)!!
        assertEquals(SellerMainActivity::class.java.name, store.component!!.className)
        // Store 102 is the nearest to the chosen place.
        assertEquals("102", store.getStringExtra("id"))
    }

    @Test
    fun searchStoresByName() {
        val main = AppRun.launch()
        val list = AppRun.open(click(main, R.id.llSearch))
        assertTrue(list is CommodityListActivity)
        // The keyword matches one seed store's name and not the other's.
        list.findViewById<EditText>(R.id.editName).setText("火锅")
        list.findViewById<View>(R.id.tvSellerSearch).performClick()
        AppRun.settle()
        assertTrue(AppRun.texts(list).toString(), shows(list, "蜀香火锅") && !shows(list, "川味小馆"))
        // Tapped by its shown name, so the row must be visible with a size.
        AppRun.tap(list.window.decorView, "蜀香火锅")
        val store = next(list)!!
        assertEquals(SellerMainActivity::class.java.name, store.component!!.className)
        assertEquals("101", store.getStringExtra("id"))
        // A name that matches nothing shows the empty-result view.
        list.findViewById<EditText>(R.id.editName).setText("没有这家")
        list.findViewById<View>(R.id.tvSellerSearch).performClick()
        AppRun.settle()
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.ll_no_search).visibility)
    }

    @Test
    fun filterByACategoryWithoutSubcategories() {
        val main = AppRun.launch()
        val list = AppRun.open(click(main, R.id.llSearch))
        list.findViewById<View>(R.id.linColligate).performClick()
        AppRun.settle(300)
        // The filter's popup is read as the latest PopupWindow the app showed.
        val pop = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        AppRun.tap(pop, "甜品")
        // 甜品 has no subcategories to pick from.
        assertEquals(0, pop.findViewById<RecyclerView>(R.id.classicSec).adapter!!.itemCount)
    }

    @Test
    fun saveFavouriteCategories() {
        AppRun.launch()
        AppRun.login()
        val edit = AppRun.open(Intent(RuntimeEnvironment.getApplication(), CategoryItemEditActivity::class.java))
        // The first tvEdit click enters editing and the second saves; only the save reaches the
        // server, hence the settle after it.
        edit.findViewById<View>(R.id.tvEdit).performClick()
        tapRow(edit.findViewById(R.id.classicSecRecy), 1)
        edit.findViewById<View>(R.id.tvEdit).performClick()
        AppRun.settle()
        val user = AppRun.server.rows("users").first { it.get("phone").asString == "13800000001" }
        // typeManageTop is a comma-separated list of category ids; picking row 1 must add 12 to
        // it.
        assertTrue(user.toString(), user.get("typeManageTop").asString.split(",").contains("12"))
    }

    @Test
    fun aPictureWithoutACodeFailsToDecode() {
        val main = AppRun.launch()
        // Color -1 is opaque white, so the 100 x 100 picture holds no code.
        val blank = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(-1) }
        // ?.toString() makes a failure print the intent home started.
        assertNull(scan(main, blank)?.toString())
        assertEquals("二维码解析失败", toast())
    }

    @Test
    fun scanAStoreATableAndAPaymentCode() {
        val main = AppRun.launch()
        // A register link carrying id=102 opens that store.
        val store = scan(main, CodeUtils.createImageNew("http://shop.example/cy/register?id=102"))!!
        assertEquals(SellerMainActivity::class.java.name, store.component!!.className)
        assertEquals("102", store.getStringExtra("id"))
        // A table code with storeId and areaId opens ordering for that table, type 2.
        val table = scan(main, CodeUtils.createImageNew("{\"storeId\":\"101\",\"areaId\":\"1\"}"))!!
        assertEquals(DianCanActivity::class.java.name, table.component!!.className)
        assertEquals("101", table.getStringExtra("id"))
        assertEquals("1", table.getStringExtra("areaId"))
        assertEquals(2, table.getIntExtra("type", 0))
        // An order code opens payment for its orderId, with orderType 3.
        val pay = scan(main, CodeUtils.createImageNew("{\"orderId\":\"Q2001\",\"storeId\":\"101\",\"sumMoney\":\"88.00\",\"voucher\":\"0\"}"))!!
        assertEquals(OrderPayActivity::class.java.name, pay.component!!.className)
        assertEquals("Q2001", pay.getStringExtra("orderNumber"))
        assertEquals(3, pay.getIntExtra("orderType", 0))
    }

    @Test
    fun readMessages() {
        val main = AppRun.launch()
        AppRun.login()
        // Once logged in, llIsLogin opens the messages screen.
        main.findViewById<View>(R.id.llIsLogin).performClick()
        val messages = AppRun.open(next(main)!!)
        assertTrue(messages is MessageActivity)
        assertTrue(AppRun.texts(messages).toString(), shows(messages, "订单通知") && shows(messages, "春节期间正常营业"))
    }

    @Test
    fun watchVideosAndEnterTheStore() {
        val main = AppRun.launch()
        val videos = AppRun.open(click(main, R.id.llMore))
        assertTrue(videos is RecommendVideoActivity)
        val store = click(videos, R.id.btIntoMall)
        assertEquals(SellerMainActivity::class.java.name, store.component!!.className)
        assertEquals("101", store.getStringExtra("id"))
        // Next on the last video (the seed has one) stays on it, and its store still opens.
        videos.findViewById<View>(R.id.llPage).performClick()
        AppRun.settle(300)
        assertEquals("101", click(videos, R.id.btIntoMall).getStringExtra("id"))
    }

    @Test
    fun inviteAMerchant() {
        val main = AppRun.launch()
        // The user is cleared again so the add button first meets a guest.
        com.dream.cy.MyApp.userBean = null
        assertEquals(LoginActivity::class.java.name, click(main, R.id.ivAddimg).component!!.className)
        AppRun.login()
        assertEquals(InviteMallActivity::class.java.name, click(main, R.id.ivAddimg).component!!.className)
        val share = AppRun.open(Intent(RuntimeEnvironment.getApplication(), ShareQrcodeActivity::class.java))
        // Saving the share picture reports back with a toast once settled.
        share.findViewById<View>(R.id.tvSave).performClick()
        AppRun.settle()
        assertEquals("保存成功", toast())
    }
}
