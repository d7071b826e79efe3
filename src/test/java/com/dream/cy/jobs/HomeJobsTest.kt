package com.dream.cy.jobs

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.support.v4.app.FragmentActivity
import android.webkit.WebView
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
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Jobs 12 to 21: the home feed and what it leads to, against the stand-in server. */
@RunWith(AppTestRunner::class)
class HomeJobsTest {
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    /** The next screen from started, past the system's permission prompts. */
    private fun next(from: Activity): Intent? {
        var i = shadowOf(from).nextStartedActivity
        while (i != null && i.action == "android.content.pm.action.REQUEST_PERMISSIONS") i = shadowOf(from).nextStartedActivity
        return i
    }

    /** Clicks a view and returns the intent it starts. */
    private fun click(from: Activity, id: Int): Intent {
        while (next(from) != null) Unit
        from.findViewById<View>(id).performClick()
        AppRun.settle(300)
        return next(from)!!
    }

    /** Lays a list out and taps its row at position. */
    private fun tapRow(list: RecyclerView, position: Int) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 4000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        AppRun.settle(300)
    }

    private fun shows(a: Activity, text: String) = AppRun.texts(a).any { it.contains(text) }

    /** Scans picture on the home screen: the scanner decodes it and hands its answer back to home. */
    private fun scan(main: Activity, picture: Bitmap): Intent? {
        val request = click(main, R.id.ivScan)
        assertEquals(CaptureActivity::class.java.name, request.component!!.className)
        CameraSource.feed(picture)
        val scanner = AppRun.open(request)
        val answer = shadowOf(scanner).resultIntent
        shadowOf(main).receiveResult(request, shadowOf(scanner).resultCode, answer)
        AppRun.settle(300)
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
        assertTrue(shadowOf(page).lastLoadedUrl, shadowOf(page).lastLoadedUrl.startsWith("http://"))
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
        home.locationCall(AMapLocation("gps").apply {
            latitude = 30.6571; longitude = 104.08; province = "四川省"; city = "成都市"; district = "锦江区"; aoiName = "春熙路"
        })
        AppRun.settle(300)
        val request = click(main, R.id.llLocation)
        val picker = AppRun.open(request)
        assertTrue(picker is SearchCityActivity)
        picker.findViewById<View>(R.id.imCity).performClick()
        AppRun.settle(500)
        shadowOf(main).receiveResult(request, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        AppRun.settle()
        assertEquals("四川省成都市锦江区", com.dream.cy.MyApp.address)
        assertEquals("四川省成都市锦江区", main.findViewById<TextView>(R.id.tv_locationCity).text.toString())
    }

    @Test
    fun searchStoresByName() {
        val main = AppRun.launch()
        val list = AppRun.open(click(main, R.id.llSearch))
        assertTrue(list is CommodityListActivity)
        list.findViewById<EditText>(R.id.editName).setText("火锅")
        list.findViewById<View>(R.id.tvSellerSearch).performClick()
        AppRun.settle()
        assertTrue(AppRun.texts(list).toString(), shows(list, "蜀香火锅") && !shows(list, "川味小馆"))
        list.findViewById<EditText>(R.id.editName).setText("没有这家")
        list.findViewById<View>(R.id.tvSellerSearch).performClick()
        AppRun.settle()
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.ll_no_search).visibility)
    }

    @Test
    fun saveFavouriteCategories() {
        AppRun.launch()
        AppRun.login()
        val edit = AppRun.open(Intent(RuntimeEnvironment.getApplication(), CategoryItemEditActivity::class.java))
        edit.findViewById<View>(R.id.tvEdit).performClick()
        tapRow(edit.findViewById(R.id.classicSecRecy), 1)
        edit.findViewById<View>(R.id.tvEdit).performClick()
        AppRun.settle()
        val user = AppRun.server.rows("users").first { it.get("phone").asString == "13800000001" }
        assertTrue(user.toString(), user.get("typeManageTop").asString.split(",").contains("12"))
    }

    @Test
    fun aPictureWithoutACodeFailsToDecode() {
        val main = AppRun.launch()
        val blank = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(-1) }
        assertNull(scan(main, blank)?.toString())
        assertEquals("二维码解析失败", toast())
    }

    @Test
    fun readMessages() {
        val main = AppRun.launch()
        AppRun.login()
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
    }

    @Test
    fun inviteAMerchant() {
        val main = AppRun.launch()
        com.dream.cy.MyApp.userBean = null
        assertEquals(LoginActivity::class.java.name, click(main, R.id.ivAddimg).component!!.className)
        AppRun.login()
        assertEquals(InviteMallActivity::class.java.name, click(main, R.id.ivAddimg).component!!.className)
        val share = AppRun.open(Intent(RuntimeEnvironment.getApplication(), ShareQrcodeActivity::class.java))
        share.findViewById<View>(R.id.tvSave).performClick()
        AppRun.settle()
        assertEquals("保存成功", toast())
    }
}
