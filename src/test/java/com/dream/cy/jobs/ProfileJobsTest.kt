/*
 * Drives the Me tab's screens under Robolectric and checks toasts, started intents and rows in
 * AppRun.server. Most tests enter through me, which launches the app, logs in a phone and opens
 * the tab. The click, tap and tool helpers settle after each click so server replies land before
 * the assertions. Web pages are driven through WebView shadows: link feeds a URL to
 * shouldOverrideUrlLoading as a tap would, and html reads what was last loaded into webAbout.
 * Outside apps are answered with their results: receiveResult returns picker, crop and password
 * replies, and wxAuth hands WXEntryActivity a WeChat auth response.
 */
package com.dream.cy.jobs

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.dream.cy.AppRun
import com.dream.cy.AppTestRunner
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.http.HttpUrls
import com.dream.cy.view.*
import com.dream.cy.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Base64

/** Jobs 61 to 77 of the personal centre not covered in WalletProfileJobsTest, against the stand-in server. */
@RunWith(AppTestRunner::class)
class ProfileJobsTest {
    /**
     * A getter, so each use reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Bytes written both as the picked picture and as the crop output; the test never checks their
     * content.
     */
    private val png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==")

    private fun click(a: Activity, id: Int) { a.findViewById<View>(id).performClick(); AppRun.settle() }
    private fun tap(v: View) { v.performClick(); AppRun.settle() }
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun toast() = ShadowToast.getTextOfLatestToast()
    /**
     * Opens the last intent the activity started; the intent is consumed, so a second call gets an
     * earlier one.
     */
    private fun next(a: Activity) = AppRun.open(shadowOf(a).nextStartedActivity)
    private fun popup() = shadowOf(app).latestPopupWindow.contentView
    private fun user(uid: Int, field: String) = AppRun.server.rows("users").first { it.get("uid").asInt == uid }.get(field)
    private fun html(a: Activity) = shadowOf(a.findViewById<WebView>(R.id.webAbout)).lastLoadDataWithBaseURL.data
    /**
     * Keeps taking recorded intents until one has the action. nextStartedActivity returns null
     * once none are left, which ends the sequence, so first throws if nothing matched. Every
     * intent taken is consumed.
     */
    private fun started(action: String) = generateSequence { shadowOf(app).nextStartedActivity }.first { it.action == action }

    /**
     * Defaults to the seed user. Tab button main_bt4 opens the Me tab.
     */
    private fun me(phone: String = "13800000001"): Activity {
        val main = AppRun.launch(); AppRun.login(phone)
        click(main, R.id.main_bt4)
        return main
    }

    /** Taps the entry of the Me tab's tools grid that bears this label, and opens the screen it starts. */
    private fun tool(main: Activity, name: String): Activity {
        val grid = main.findViewById<RecyclerView>(R.id.rvTools)
        // Only grid entries already laid out as children are searched, and the label must match
        // one text exactly.
        val item = (0 until grid.childCount).map { grid.getChildAt(it) }.first { AppRun.texts(it).contains(name) }
        tap(item.findViewById(R.id.linView))
        return next(main)
    }

    /** A page of the H5 site opens a link, as the WebView does when the user taps it. */
    private fun link(a: Activity, url: String) {
        val web = a.findViewById<WebView>(R.id.web)
        // Calls the String overload of shouldOverrideUrlLoading, which is deprecated.
        @Suppress("DEPRECATION") shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, url)
        AppRun.settle()
    }

    /** WeChat hands its auth response to WXEntryActivity, as the WeChat app does after the user agrees. */
    private fun wxAuth(code: String) {
        // Each call builds a fresh WXEntryActivity. errCode 0 marks a granted auth, and code
        // selects the server's answer.
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        entry.onResp(SendAuth.Resp().apply { this.code = code; errCode = 0 })
        AppRun.settle()
    }

    /** The user's info screen, opened from the me tab, with its avatar menu shown. */
    private fun avatarMenu(): Activity {
        val main = me()
        click(main, R.id.imgUserHead)
        val info = next(main)
        click(info, R.id.imgUserLogo)
        return info
    }

    @Test // job 61
    fun avatarFromTheAlbumIsCroppedAndUploaded() {
        val info = avatarMenu()
        tap(popup().findViewById(R.id.tv_album))
        val pick = shadowOf(info).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // The gallery hands back a picture; the crop app writes the square it cut to the file the app named.
        val photo = File(app.cacheDir, "pick.png").apply { writeBytes(png) }
        // The gallery's reply carries the picture as a file URI; the app must pass that same URI
        // on to the crop intent.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val crop = shadowOf(info).nextStartedActivityForResult
        assertEquals(Uri.fromFile(photo), crop.intent.data)
        // Writes to the output path the app named in the crop intent, then reports success with no
        // data.
        File(crop.intent.getParcelableExtra<Uri>("output")!!.path!!).writeBytes(png)
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null)
        AppRun.settle()
        assertEquals("上传成功", toast())
        val url = user(1, "userPhoto").asString
        // The uploaded URL is stored both in the users row and in MyApp.userBean, and points under
        // /files/u.
        assertTrue(url, url.contains("/files/u") && MyApp.userBean!!.userPhoto == url)
    }

    @Test // job 61: the avatar opens full size
    fun avatarOpensFullSize() {
        val info = avatarMenu()
        tap(popup().findViewById(R.id.tvLookPic))
        val look = shadowOf(info).nextStartedActivity
        assertEquals(LookPicActivity::class.java.name, look.component!!.className)
        assertEquals(MyApp.userBean!!.userPhoto, look.getStringExtra("photo"))
    }

    @Test // job 63
    fun wechatIsBoundFromMyInfo() {
        val main = me()
        click(main, R.id.imgUserHead)
        val info = next(main)
        LoginActivity.instance = null
        click(info, R.id.linBindWx)
        // With no WeChat app present, confirming the dialog only toasts; the auth replies below
        // are sent straight to WXEntryActivity.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSure))
        assertEquals("请先安装微信客户端", toast())
        wxAuth("wx-lisi")
        // wx-lisi belongs to another account, so the bind is refused. wx-zs is then stored as uid
        // 1's wxOpenId.
        assertEquals("该微信已绑定其他账号", toast())
        wxAuth("wx-zs")
        assertEquals("绑定微信成功", toast())
        assertEquals("已绑定", text(info, R.id.tvWxBind))
        assertEquals("wx-zs", user(1, "wxOpenId").asString)
    }

    @Test // job 63
    fun phoneIsBoundFromMyInfoOfAWechatUser() {
        AppRun.launch()
        MyInfoActivity.instence = null
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        // Logging in with an unknown code creates a user with no phone, which MyInfoActivity shows
        // as 未绑定.
        wxAuth("wx-new")
        LoginActivity.instance = null
        val info = AppRun.open(Intent(app, MyInfoActivity::class.java))
        assertEquals("未绑定", text(info, R.id.tvPhoneBind))
        click(info, R.id.linBindPhone)
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSure))
        val d = ShadowDialog.getLatestDialog()
        d.findViewById<EditText>(R.id.edPhone).setText("13900000008")
        tap(d.findViewById(R.id.btGetCode))
        // Reads the code the server recorded for the SMS to that number.
        d.findViewById<EditText>(R.id.edCode).setText(server.Server.lastSmsCode("13900000008"))
        d.findViewById<EditText>(R.id.edPwd).setText("654321")
        d.findViewById<EditText>(R.id.edComfire).setText("654321")
        tap(d.findViewById(R.id.btSubmit))
        assertEquals("已绑定", text(info, R.id.tvPhoneBind))
        // The phone is added to the user created through WeChat, not to a new user.
        assertEquals("wx-new", AppRun.server.rows("users").single { it.get("phone")?.asString == "13900000008" }.get("wxOpenId").asString)
    }

    @Test // job 67
    fun updateIsDownloadedAndHandedToTheInstaller() {
        val main = me()
        AppRun.tap(main.findViewById<View>(R.id.ivset)); AppRun.settle()
        val settings = next(main)
        click(settings, R.id.linCheck)
        val dl = next(settings)
        // The long settle gives the download time to finish before the install intent is looked
        // for.
        click(dl, R.id.tvInstall); AppRun.settle(3000)
        val install = started(Intent.ACTION_VIEW)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The APK is handed over through the app's FileProvider as a content URI.
        assertTrue(install.data.toString(), install.data.toString().startsWith("content://com.dream.cy.fileprovider/"))
    }

    @Test // job 67
    fun failedDownloadSaysSo() {
        AppRun.launch(); AppRun.login()
        // The URL names a path the server does not serve, so the download fails.
        val dl = AppRun.open(Intent(app, DownloadActivity::class.java).putExtra("url", AppRun.server.url() + "no/such.apk"))
        click(dl, R.id.tvInstall); AppRun.settle(3000)
        assertEquals("下载出错", toast())
    }

    @Test // job 68
    fun vipBoughtWithAlipayStaysUnpaidUntilAlipayConfirms() {
        val vip = tool(me(), "开通会员")
        assertTrue(shadowOf(vip.findViewById<WebView>(R.id.web)).lastLoadedUrl.endsWith("buyMembers"))
        // The page asks to buy a membership through this link, carrying memberId 2.
        link(vip, "http://renlairenwang_app_call?memberId=2")
        tap(popup().findViewById(R.id.llAli)); AppRun.settle(1000)
        val order = AppRun.server.rows("orders").single { it.get("kind").asString == "vip" }
        assertEquals("2", order.get("memberId").asString)
        // The level stays "1" while the Alipay order is unpaid; only confirmPayment raises it.
        assertEquals("1", user(1, "memberLevel").asString)
        assertTrue(AppRun.server.confirmPayment(order.get("orderNum").asString))
        assertEquals("黄金会员", user(1, "memberName").asString)
    }

    @Test // job 68: the wallet asks for the pay password; the server refuses the same level and a short balance, then, topped up, it is paid
    fun vipFromTheWalletChecksLevelAndBalance() {
        val vip = tool(me(), "开通会员")
        // Each purchase asks for the pay password by result; the test answers with 888888 as that
        // screen would.
        fun buy(id: String) {
            link(vip, "http://renlairenwang_app_call?memberId=$id")
            tap(popup().findViewById(R.id.llWallet))
            val pwd = shadowOf(vip).nextStartedActivityForResult
            assertEquals(PasswdActivity::class.java.name, pwd.intent.component!!.className)
            shadowOf(vip).receiveResult(pwd.intent, Activity.RESULT_OK, Intent().putExtra("pwd", "888888"))
            AppRun.settle()
        }
        // memberId 1 is refused because the user already has that level or higher, and memberId 2
        // is refused for a short balance.
        for ((id, message) in listOf("1" to "您已是该等级或更高等级会员", "2" to "余额不足")) {
            buy(id)
            assertEquals(message, toast())
        }
        // Neither refused purchase touched the balance of 200.
        assertEquals(200.0, user(1, "money").asDouble, 0.001)
        // A top-up of 100 paid with Alipay (job 57) covers the 299 of 黄金会员.
        val topUp = AppRun.open(Intent(app, RechargeActivity::class.java))
        topUp.findViewById<EditText>(R.id.editPrice).setText("100"); click(topUp, R.id.tvSure)
        assertTrue(AppRun.server.confirmPayment(AppRun.server.rows("orders").single { it.get("kind").asString == "recharge" }.get("orderNum").asString))
        buy("2")
        assertTrue(ShadowToast.showedToast("支付成功")) // the top-up's own Alipay answer may come last
        assertTrue(vip.isFinishing)
        assertEquals("黄金会员", user(1, "memberName").asString)
        // 200 plus the 100 top-up, minus 299, leaves 1.
        assertEquals(1.0, user(1, "money").asDouble, 0.001)
    }

    @Test // job 69
    fun membershipTextIsShown() {
        val about = tool(me(), "会员权益")
        assertTrue(html(about).contains("会员可每日抢更多红包"))
    }

    @Test // jobs 70 and 69 (the equity agreement)
    fun equityTabsAskTheServerForTheirType() {
        val equity = tool(me(), "股权积分")
        // Selecting the second tab makes the screen query the server for that type.
        equity.findViewById<TabLayout>(R.id.tabType).getTabAt(1)!!.select(); AppRun.settle()
        val shown = AppRun.texts(equity)
        assertTrue(shown.toString(), shown.contains("李四") && shown.contains("+0.5股"))
        click(equity, R.id.ivEquityInfo)
        assertTrue(html(next(equity)).contains("股权积分按推荐用户与商家的消费收益累计"))
    }

    @Test // job 71: the chosen filters reach the server's query
    fun profitFiltersPickWhatTheServerReturns() {
        val main = me()
        click(main, R.id.linProfit)
        val p = next(main)
        // Opens the filter popup from the row, then taps one option in it.
        fun pick(row: Int, id: Int) { click(p, row); tap(popup().findViewById(id)) }
        pick(R.id.linAll, R.id.tvToday)
        assertEquals("今天", text(p, R.id.tvTime))
        assertFalse(AppRun.texts(p).any { it.contains("推荐用户消费") })
        pick(R.id.linAll, R.id.tvAll)
        assertEquals("全部", text(p, R.id.tvTime))
        pick(R.id.linProfitCategory, R.id.tvRecomSellerRecord)
        assertEquals("推荐用户收益", text(p, R.id.tvRecord))
        val shown = AppRun.texts(p)
        assertTrue(shown.toString(), shown.any { it.contains("推荐用户消费") } && shown.none { it.contains("推荐商家分润") })
    }

    @Test // job 72
    fun remarkOnARecommendedUserIsSaved() {
        val main = me()
        click(main, R.id.linNewRecommend)
        val rec = next(main)
        fun remark(s: String) {
            click(rec, R.id.btRemark)
            val d = ShadowDialog.getLatestDialog()
            d.findViewById<EditText>(R.id.edremark).setText(s)
            tap(d.findViewById(R.id.btSubmit))
        }
        // An empty remark sends nothing, so uid 2's row still has no referrerNote.
        remark("")
        assertFalse(AppRun.server.rows("users").single { it.get("uid").asInt == 2 }.has("referrerNote"))
        remark("老同学")
        assertEquals("修改成功", toast())
        assertEquals("老同学", user(2, "referrerNote").asString)
    }

    @Test // job 73
    fun shareSendsTheReferralQrCodeToWechat() {
        val main = me()
        click(main, R.id.linShare)
        val share = next(main) as ShareLoadActivity
        AppRun.settle(3000)
        // The share link carries referrerId=1, the logged-in seed user's uid.
        assertTrue(share.shareUrl, share.shareUrl.endsWith("h5/share?referrerId=1"))
        // Clears the log so only this share's UShare entries are checked.
        ShadowLog.clear()
        link(share, "http://www.share-site.example/h5/share/share")
        // Picks the first target in the share chooser.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); AppRun.settle()
        assertTrue(ShadowLog.getLogsForTag("UShare").any { it.msg.startsWith("share to WEIXIN") })
        assertEquals("分享成功啦", toast())
    }

    @Test // job 74: the page follows the partner role; the page gets the token; tel: links ask, then dial
    fun partnerPageFollowsTheRole() {
        val main = me()
        click(main, R.id.llPartner)
        val partner = next(main)
        val web = shadowOf(partner.findViewById<WebView>(R.id.web))
        assertEquals(HttpUrls.PARTNER_URL, web.lastLoadedUrl)
        // onPageFinished is called by hand; the page is then sent the token through a javascript:
        // URL whose argument must not be empty.
        web.webViewClient.onPageFinished(partner.findViewById(R.id.web), web.lastLoadedUrl)
        assertTrue(web.lastLoadedUrl.startsWith("javascript:getToken('") && !web.lastLoadedUrl.endsWith("('')"))
        // A tel: link first asks; tvDel in that dialog starts ACTION_CALL with the same number.
        link(partner, "tel:4008001234")
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvDel))
        assertEquals("tel:4008001234", started(Intent.ACTION_CALL).data.toString())
        // A second user gets PARTNER_IN_URL instead, so the loaded page depends on the user's
        // partner role.
        val main2 = me("13800000002")
        click(main2, R.id.llPartner)
        val other = next(main2)
        assertEquals(HttpUrls.PARTNER_IN_URL, shadowOf(other.findViewById<WebView>(R.id.web)).lastLoadedUrl)
    }

    @Test // job 77
    fun aboutUsShowsTheCompanyTextAndTheReleases() {
        val about = tool(me(), "关于我们")
        click(about, R.id.rlComDescription)
        assertTrue(html(next(about)).contains("本平台连接餐厅与商超"))
        click(about, R.id.rlVersionDesicription)
        // The release entry opens a page whose tvDetails shows the server's release text.
        assertEquals("修复已知问题", text(next(about), R.id.tvDetails))
    }
}
