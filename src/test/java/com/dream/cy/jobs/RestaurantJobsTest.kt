package com.dream.cy.jobs

import android.app.Activity
import android.content.Intent
import android.view.View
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** Jobs 22 to 34: a restaurant store page and what it offers, against the stand-in server. */
@RunWith(AppTestRunner::class)
class RestaurantJobsTest {
    /** Start, log in and open store 101's page as the home list does (MyApp.intentNewSeller). */
    private fun store(id: String = "101"): Activity {
        AppRun.launch()
        AppRun.login()
        started()
        return AppRun.open(Intent(RuntimeEnvironment.getApplication(), SellerMainActivity::class.java).putExtra("id", id))
    }

    /** The last activity started since the previous call. */
    private fun started(): Intent? {
        var last: Intent? = null
        while (true) last = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return last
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
}
