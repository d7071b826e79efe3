package com.dream.cy

import android.support.v4.view.ViewPager
import android.widget.ImageView
import com.dream.cy.appMoudle.rlrwClient.RlrwMainActivity
import com.dream.cy.view.WelcomeActivity
import com.youth.banner.Banner
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Job 1: the launcher hands over to the main screen on the home tab, filled from the server.
 * With -Dcy.print it prints what the screen shows (README's start command).
 */
@RunWith(AppTestRunner::class)
class StartTest {
    @Test
    fun launcherOpensTheHomeTabWithTheServersStores() {
        val main = AppRun.launch()
        assertTrue(main is RlrwMainActivity)
        val shown = AppRun.texts(main)
        if (System.getProperty("cy.print") != null) shown.forEach(::println)
        val stores = AppRun.server.rows("stores").map { it.get("name").asString }
        assertTrue(shown.toString(), stores.all { name -> shown.any { it.contains(name) } })
        val banner = main.findViewById<Banner>(R.id.top_banner)
        val pages = (0 until banner.childCount).map { banner.getChildAt(it) }.filterIsInstance<ViewPager>()
        assertTrue(pages.single().adapter!!.count > 0)
        // The banner is laid out with a height on the scrolling page, and its pictures came from the server.
        assertTrue(banner.height > 0)
        assertTrue(AppRun.views(banner).filterIsInstance<ImageView>().any { it.drawable != null })
    }

    @Test
    fun backDuringTheCountdownLeavesTheAppClosed() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        welcome.get().onBackPressed()
        welcome.pause().stop().destroy()
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        assertNull(shadowOf(welcome.get()).nextStartedActivity)
    }
}
