/*
 * Robolectric tests that open the red-packet screen from the main screen's banner, then check both
 * what the screen shows and what the server recorded. Each test launches the app, logs in, gives
 * the app a location fix and taps the banner. It then taps rows of the screen's lists and reads
 * the outcome from the latest dialog, toast or started activity, and from the server's "users" and
 * "grabs" rows.
 */
package com.dream.cy.jobs

import android.app.Activity
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.dream.cy.AppRun
import com.dream.cy.AppTestRunner
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.appMoudle.sellerClient.SellerMainActivity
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

/** Jobs 54 and 55: nearby red packets and the stores' ranking, against the stand-in server. */
@RunWith(AppTestRunner::class)
class RedPacketJobsTest {
    /**
     * nextStartedActivity consumes the intent it returns, so each call moves on to the next
     * activity that a started.
     */
    private fun next(a: Activity) = AppRun.open(shadowOf(a).nextStartedActivity)
    /**
     * first throws if the server has no user row with uid 1.
     */
    private fun user(field: String) = AppRun.server.rows("users").first { it.get("uid").asInt == 1 }.get(field)

    /** The main screen's red-packet banner, as a logged-in user taps it. */
    private fun redPackets(): Activity {
        val main = AppRun.launch(); AppRun.login()
        // The AMap location host reports a fix with its district code, as its client would.
        MyApp.instance.location(AMapLocation("gps").apply { latitude = 30.6571; longitude = 104.08; adCode = "510104" })
        main.findViewById<View>(R.id.main_red_packet).performClick()
        return next(main)
    }

    /** Row i of a list, after laying the list out as a screen would. */
    private fun row(a: Activity, id: Int, i: Int = 0): View {
        val rv = a.findViewById<RecyclerView>(id)
        // RecyclerView builds no view holders until it is measured and laid out. With a fixed
        // 1080x1920 area, a row below that height gets no holder, and the !! below then throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * settle lets the grab's server reply reach the screen before the test reads the dialog.
     */
    private fun grab(a: Activity, i: Int = 0) { row(a, R.id.redpacket_rv, i).findViewById<View>(R.id.imgRed).performClick(); AppRun.settle() }

    @Test // job 54
    fun grabbingAPacketShowsTheAmountAndWhoGotIt() {
        val rp = redPackets()
        grab(rp)
        val d = ShadowDialog.getLatestDialog()
        assertEquals("5.00", d.findViewById<TextView>(R.id.tvSharePrice).text.toString())
        // The amount shown must also reach user 1's balance; the 0.001 delta absorbs
        // floating-point rounding.
        assertEquals(205.0, user("money").asDouble, 0.001)
        // single() also fails if the one tap recorded more than one grab.
        assertEquals("1", AppRun.server.rows("grabs").single().get("packet").asString)
        d.findViewById<View>(R.id.linSee).performClick()
        val who = next(rp)
        assertTrue(who is RedPacketDetailActivity)
        assertTrue(AppRun.texts(who).toString(), AppRun.texts(who).any { it.contains("张三") })
    }

    @Test // job 54: a packet grabbed once is refused with the server's message; a guest is sent to login
    fun secondGrabIsRefusedAndAGuestIsSentToLogin() {
        val rp = redPackets()
        // The first grab's dialog is closed before the second tap. The refusal must come as a
        // toast, and the grabs table must keep exactly one row.
        grab(rp); ShadowDialog.getLatestDialog().dismiss()
        grab(rp)
        assertEquals("您已抢过该红包", ShadowToast.getTextOfLatestToast())
        assertEquals(1, AppRun.server.rows("grabs").size)
        // With userBean cleared, a freshly built RedPacketNewActivity must finish itself and start
        // LoginActivity.
        MyApp.userBean = null
        val guest = Robolectric.buildActivity(RedPacketNewActivity::class.java).setup().get()
        assertTrue(guest.isFinishing)
        assertEquals(LoginActivity::class.java.name, shadowOf(guest).nextStartedActivity.component!!.className)
    }

    @Test // job 55
    fun rankingListsStoresAndOpensOne() {
        val rp = redPackets()
        // Tab 1 holds the ranking; settle lets its list load before the first store's name is
        // read.
        rp.findViewById<TabLayout>(R.id.tabRedPacket).getTabAt(1)!!.select(); AppRun.settle()
        assertEquals("蜀香火锅", rp.findViewById<TextView>(R.id.tvFirstName).text.toString())
        val first = row(rp, R.id.rvRedPacketRank)
        assertEquals("1", first.findViewById<TextView>(R.id.tvSendNum).text.toString())
        first.performClick(); AppRun.settle()
        // The store page is started through the application context, so its intent is read from
        // the application's shadow, not from rp.
        val store = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SellerMainActivity::class.java.name, store.component!!.className)
        assertEquals("101", store.getStringExtra("id"))
    }
}
