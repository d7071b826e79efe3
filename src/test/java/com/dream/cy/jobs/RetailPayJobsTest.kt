/*
 * Drives the retail store, cart, order, payment and shake screens under Robolectric, then checks
 * both what is shown and the rows kept by AppRun.server. The private helpers build each flow on
 * the one before it: goods opens a product page after login, addToCart feeds the spec popup and
 * opens the cart, and submitOrder checks out the whole cart for self-pickup and returns the pay
 * screen. password then completes the pay-password round trip. Every UI action is followed by
 * AppRun.settle so queued work runs before anything is read. Started screens are taken from the
 * shadow queue through next, which consumes them one at a time in order.
 */
package com.dream.cy.jobs

import android.app.Activity
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.dream.cy.AppRun
import com.dream.cy.AppTestRunner
import com.dream.cy.R
import com.dream.cy.appMoudle.rlrwClient.RlrwMainActivity
import com.dream.cy.http.HttpManager
import com.dream.cy.shake.ShakeActivity
import com.dream.cy.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import com.dream.cy.view.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowToast

/** Jobs 35 to 40 (retail store, item, cart, order, payment, follow-up) and 48, 49 (payment, shake). */
@RunWith(AppTestRunner::class)
class RetailPayJobsTest {
    /**
     * A getter rather than a stored value, so each use reads the application of the test now
     * running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Depth-first search in view order. A node is tested before its children, so the first
     * TextView whose trimmed text begins with the prefix wins; "12个装" also matches a label that
     * goes on after it. Returns null when nothing matches.
     */
    private fun find(root: View, text: String): View? = when {
        root is TextView && root.text.toString().trim().startsWith(text) -> root
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { find(root.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** Clicks the view whose text starts with [text], or its nearest ancestor that listens for clicks. */
    private fun click(root: View, text: String) {
        // Fails the test with the screen's texts listed when no view carries the text, so a
        // changed label shows up in the failure message.
        var v: View? = find(root, text) ?: error("no \"$text\" in ${AppRun.texts(root)}")
        // Labels are often plain TextViews inside a clickable row, so the walk climbs parents
        // until one has a listener. It stops at the root, whose parent is not a View.
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        // If nothing up to the root listens, v is null here and the test ends with a
        // NullPointerException.
        v!!.performClick()
        AppRun.settle()
    }

    /**
     * Click by id, then settle so any request or screen change it queued finishes before the
     * caller reads state.
     */
    private fun tap(a: Activity, id: Int) { a.findViewById<View>(id).performClick(); AppRun.settle() }
    /**
     * Each call pops one started intent from the shadow queue. It must follow the action that
     * started the screen, and each intent can be read only once.
     */
    private fun next(a: Activity) = shadowOf(a).nextStartedActivity
    /**
     * Null when no toast has been shown; otherwise the newest one, whichever step produced it.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()
    /**
     * The logged-in account's server row (uid 1); its money field is what wallet payments reduce.
     */
    private fun user() = AppRun.server.rows("users").first { it.get("uid").asInt == 1 }
    /**
     * The newest order of a kind, so an order repeated in one test resolves to the latest.
     */
    private fun order(kind: String) = AppRun.server.rows("orders").last { it.get("kind").asString == kind }

    /** Types the pay password into PasswdActivity and hands its result back to [payer]. */
    private fun password(payer: Activity, pwd: String = "888888") {
        // This must be the first intent started after the pay tap, the one that opened the
        // password screen.
        val started = next(payer)
        val passwd = AppRun.open(started)
        passwd.findViewById<EditText>(R.id.passwd).setText(pwd)
        // No submit is clicked, so the screen must act on the entered text; the longer settle lets
        // it set its result first.
        AppRun.settle(300)
        // Robolectric does not pass results between separately opened activities, so the password
        // screen's result code and data are handed to the payer's onActivityResult by hand.
        shadowOf(payer).receiveResult(started, shadowOf(passwd).resultCode, shadowOf(passwd).resultIntent)
        AppRun.settle()
    }

    private fun goods(): Activity {
        // Opens product 301 of seller 201 directly rather than through the store list, which job35
        // covers.
        AppRun.launch(); AppRun.login()
        return AppRun.open(Intent(app, NewSellerGoodsDetailsActivity::class.java).putExtra("goods_id", "301").putExtra("sellerId", "201"))
    }

    /** Job 36's path: each spec (the 12-pack by default) into the cart; returns the cart screen the last one opens. */
    private fun addToCart(vararg specs: String = arrayOf("12个装")): Activity {
        val details = goods()
        var cart: Intent? = null
        for (spec in specs) {
            AppRun.tap(details.window.decorView, "加入购物车")
            // The spec popup is a PopupWindow, reachable only as the application shadow's latest
            // popup, so it is read again after each tap opens a new one.
            val pop = shadowOf(app).latestPopupWindow.contentView
            click(pop, spec)
            // Submitting the popup adds the chosen spec and starts the cart screen.
            pop.findViewById<View>(R.id.submit).performClick()
            AppRun.settle()
            // Only the last pass's intent survives, so earlier cart screens are never opened. With
            // no specs this stays null and the !! below fails.
            cart = next(details)
        }
        return AppRun.open(cart!!)
    }

    /** Jobs 37 and 38: all of the cart, self-pickup, submitted; returns the pay screen. */
    private fun submitOrder(): Activity {
        val cart = addToCart()
        // Choosing all lines first is needed: with nothing chosen, checkout only shows a toast
        // (see job37).
        tap(cart, R.id.ivChooseAll)
        AppRun.tap(cart.window.decorView, "结算")
        val submit = AppRun.open(next(cart))
        // Picks self-pickup, the delivery mode whose order later shows a pickup code in job40.
        tap(submit, R.id.ivSelfGet)
        tap(submit, R.id.cv_submit)
        return AppRun.open(next(submit))
    }

    @Test
    fun job36_chosenSpecGoesIntoTheCart() {
        val cart = addToCart()
        assertTrue(cart is NewSellerCartsActivity)
        // single() proves that one add makes one cart line. skuId 3002 is the 12-pack, picked by
        // default.
        val line = AppRun.server.rows("rcarts").single()
        assertEquals("3002", line.get("skuId").asString)
        assertEquals(1, line.get("number").asInt)
    }

    @Test
    fun job36_quantityStopsAtTheChosenSpecsStock() {
        val details = goods()
        AppRun.tap(details.window.decorView, "加入购物车")
        val pop = shadowOf(app).latestPopupWindow.contentView
        click(pop, "12个装")
        // The 12-pack has 30 in stock, the 6-pack (the first spec) 50.
        repeat(30) { pop.findViewById<View>(R.id.tvAdd).performClick() }
        // The count starts at 1, so 30 taps ask for 31. It stops at 30, the 12-pack's stock and
        // not the first spec's 50, and the last tap's toast reports the stock limit.
        assertEquals("30", pop.findViewById<TextView>(R.id.tvNum).text.toString())
        assertEquals("已达当前商品库存", toast())
        pop.findViewById<View>(R.id.submit).performClick()
        AppRun.settle()
        val line = AppRun.server.rows("rcarts").single()
        // The capped 30, not the 31 asked for, is what reaches the server.
        assertEquals(listOf("3002", "30"), listOf(line.get("skuId").asString, line.get("number").asString))
    }

    @Test
    fun job37_checkoutNeedsAChosenItemThenCarriesTheCart() {
        val cart = addToCart()
        // Checkout with no line chosen must only toast and start nothing.
        tap(cart, R.id.cvSubmit)
        assertEquals("请选择购物车商品", toast())
        tap(cart, R.id.ivChooseAll)
        // One 12-pack at ¥35.90 is the chosen total.
        assertTrue(AppRun.texts(cart).contains("¥35.90"))
        tap(cart, R.id.cvSubmit)
        val submit = next(cart)
        assertEquals(NewSellerSubmitOrderActivity::class.java.name, submit.component!!.className)
        // The submit screen receives the chosen cart lines as a serialized map under cart_goods.
        assertTrue(submit.getSerializableExtra("cart_goods") is Map<*, *>)
    }

    @Test
    fun job37_aChosenLineStaysChosenWhenItsQuantityChanges() {
        val cart = addToCart()
        val row = cart.findViewById<RecyclerView>(R.id.goodsRecycle).findViewHolderForAdapterPosition(0)!!.itemView
        AppRun.tap(row.findViewById(R.id.ivChooseGoods))
        // Raising the quantity of a line that is already chosen is the case under test.
        AppRun.tap(row.findViewById(R.id.tvAdd))
        AppRun.settle()
        // Still one chosen line, now at 2 × ¥35.90 = ¥71.80.
        assertEquals("结算(1)", cart.findViewById<TextView>(R.id.tvSubNum).text.toString())
        assertEquals("¥71.80", cart.findViewById<TextView>(R.id.tvPrice).text.toString())
    }

    @Test
    fun job38_aChosenLineDeletedFromTheCartIsNotCheckedOut() {
        val cart = addToCart("12个装", "6个装")
        // The newest line shows first: the 12-pack is the last row, chosen and then deleted.
        val rows = cart.findViewById<RecyclerView>(R.id.goodsRecycle)
        // Position 1 is the 12-pack (sku 3002); choosing it makes the checkout count 1.
        AppRun.tap(rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.ivChooseGoods))
        assertEquals("结算(1)", cart.findViewById<TextView>(R.id.tvSubNum).text.toString())
        // Manager mode offers delete in place of checkout. cdDel removes the chosen line, leaving
        // only the 6-pack, sku 3001, on the server.
        tap(cart, R.id.tvManager)
        tap(cart, R.id.cdDel)
        assertEquals(listOf("3001"), AppRun.server.rows("rcarts").map { it.get("skuId").asString })
        // Back out of manager mode, no line may still count as chosen, since the chosen one is
        // gone, so checkout toasts again.
        tap(cart, R.id.tvManager)
        assertEquals("结算(0)", cart.findViewById<TextView>(R.id.tvSubNum).text.toString())
        tap(cart, R.id.cvSubmit)
        assertEquals("请选择购物车商品", toast())
    }

    @Test
    fun job38_submittedOrderIsStoredAndOpensPayment() {
        val pay = submitOrder()
        assertTrue(pay is NewSellerPayActivityNew)
        val ord = order("retail")
        // The pay screen is keyed by the stored order's id.
        assertEquals(ord.get("id").asString, pay.intent.getStringExtra("orderNo"))
        // 3590 is the ¥35.90 total times 100, and orderType 1 is what this retail flow stores.
        assertEquals(3590, ord.get("totalPay").asInt)
        assertEquals(1, ord.get("orderType").asInt)
    }

    @Test
    fun job39_walletPaysTheRetailOrder() {
        val pay = submitOrder()
        // Read before paying, so the check below only needs the balance to have dropped.
        val before = user().get("money").asDouble
        tap(pay, R.id.tvPay)
        password(pay)
        assertEquals(1, order("retail").get("isPay").asInt)
        assertTrue(user().get("money").asDouble < before)
    }

    @Test
    fun job39_wrongPasswordLeavesTheOrderUnpaid() {
        val pay = submitOrder()
        tap(pay, R.id.tvPay)
        // A wrong password toasts and leaves isPay at 0.
        password(pay, "123123")
        assertEquals("支付密码错误", toast())
        assertEquals(0, order("retail").get("isPay").asInt)
    }

    @Test
    fun job40_paidPickupOrderShowsItsCode() {
        val pay = submitOrder()
        tap(pay, R.id.tvPay)
        password(pay)
        val id = order("retail").get("id").asString
        val details = AppRun.open(Intent(app, NewSellerOrderDetailsActivity::class.java).putExtra("orderId", id))
        tap(details, R.id.btShowCode)
        val code = AppRun.open(next(details))
        assertTrue(code is NewSellerSelfGetDetailsActivity)
        // Recomputes the expected code from the order id. * and % bind equally and left to right,
        // so it is (id × 7919) mod 900000 plus 100000, always six digits for a non-negative id. Id
        // 5 gives 39595 + 100000 = 139595.
        val pickUp = (100000 + id.toLong() * 7919 % 900000).toString()
        // The texts passed as the message show everything on screen when the code is missing.
        assertTrue(AppRun.texts(code).toString(), AppRun.texts(code).contains("券号：$pickUp"))
    }

    @Test
    fun job40_pickupStoreIsCalledWithoutThePhonePermission() {
        val pay = submitOrder()
        tap(pay, R.id.tvPay)
        password(pay)
        val details = AppRun.open(Intent(app, NewSellerOrderDetailsActivity::class.java).putExtra("orderId", order("retail").get("id").asString))
        tap(details, R.id.btShowCode)
        val code = AppRun.open(next(details))
        // ivCall asks through a dialog, and that dialog's tvDel button confirms.
        tap(code, R.id.ivCall)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvDel).performClick()
        // The store's number is opened with ACTION_DIAL, which only fills in the dialer and needs
        // no call permission.
        assertEquals(Intent.ACTION_DIAL, next(code).action)
    }

    @Test
    fun job40_unpaidOrderIsCancelled() {
        submitOrder()
        val id = order("retail").get("id").asString
        val details = AppRun.open(Intent(app, NewSellerOrderDetailsActivity::class.java).putExtra("orderId", id))
        // Closing an unpaid order sets its status to 0 on the server.
        tap(details, R.id.btCloseOrder)
        assertEquals(0, order("retail").get("status").asInt)
    }

    /** Job 48 as the discount list starts it (CyNewFragment): the screen creates the order, then pays it. */
    private fun discountPay(phone: String = "13800000001"): Activity {
        // The second account, 13800000002, is the one job48 expects to have no pay password.
        AppRun.launch(); AppRun.login(phone)
        // The extras mirror what the discount list passes: item id 1, orderType 4, a display price
        // string, store 101 and a voucher count of 2.
        return AppRun.open(Intent(app, OrderPayActivity::class.java).putExtra("id", "1").putExtra("orderType", 4)
                .putExtra("price", "25.0+2 券").putExtra("storeId", "101").putExtra("voucher", "2"))
    }

    @Test
    fun job48_walletAndStoreVouchersPayTheOrder() {
        val pay = discountPay()
        // Payment methods are chosen by their label.
        click(pay.window.decorView, "零钱支付")
        // Ticks linCheck1 before paying, the option under test together with the wallet.
        tap(pay, R.id.linCheck1)
        tap(pay, R.id.tvPay)
        password(pay)
        assertEquals(1, order("discount").get("isPay").asInt)
        // The balance drops from 200 to 175, the 25.0 cash part of the price. Store 101's voucher
        // balance must then read 28.0.
        assertEquals(175.0, user().get("money").asDouble, 0.001)
        assertEquals(28.0, AppRun.server.rows("svouchers").first { it.get("storeId").asInt == 101 }.get("money").asDouble, 0.001)
    }

    @Test
    fun job48_walletNeedsAPayPasswordFirst() {
        val pay = discountPay("13800000002")
        click(pay.window.decorView, "零钱支付")
        tap(pay, R.id.tvPay)
        assertEquals("请先设置支付密码", toast())
        // A missing pay password gives a toast and a jump to the password-setting screen instead
        // of the password prompt.
        assertEquals(ChangePaymentActivity::class.java.name, next(pay).component!!.className)
    }

    @Test
    fun job48_weChatStaysPendingUntilConfirmed() {
        val pay = discountPay()
        click(pay.window.decorView, "微信支付")
        tap(pay, R.id.tvPay)
        val ord = order("discount")
        // Starting a WeChat payment creates the order unpaid.
        assertEquals(0, ord.get("isPay").asInt)
        // Marks the payment as arrived on the server, keyed by orderNum. It must succeed before
        // the app's callback is driven.
        assertTrue(AppRun.server.confirmPayment(ord.get("orderNum").asString))
        // WeChat reports the payment to the app's callback screen, which runs the app's success path.
        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
        // errCode 0 is the WeChat SDK's success code.
        entry.onResp(PayResp().apply { errCode = 0 })
        AppRun.settle()
        assertEquals(1, order("discount").get("isPay").asInt)
        // The success path finishes the pay screen and starts the main client screen.
        assertTrue(pay.isFinishing)
        assertEquals(RlrwMainActivity::class.java.name, next(pay).component!!.className)
    }

    @Test
    fun job49_shakeAfterADineInPaymentDrawsAPrize() {
        AppRun.launch(); AppRun.login()
        // The diner's order at table 11 (the ordering screen's calls).
        HttpManager.getRetrofit().addShopCart("1001", "101", 1).blockingFirst()
        val id = HttpManager.getRetrofit().createOrderDiancan("11", "101", "", "2", 1).blockingFirst().data!!
        val detail = AppRun.open(Intent(app, OrderDetailDianCanActivity::class.java).putExtra("orderID", id).putExtra("state", "点餐"))
        tap(detail, R.id.tvDiancanPay)
        val pay = AppRun.open(next(detail))
        click(pay.window.decorView, "零钱支付")
        tap(pay, R.id.tvPay)
        password(pay)
        val done = AppRun.open(next(pay))
        assertTrue(done is OderpaysuccessActivity)
        // The accelerometer is added to the shadow sensor manager before ShakeActivity opens, so
        // the screen finds a sensor to listen to.
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        val accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        sensors.addSensor(accel)
        tap(done, R.id.tvShake)
        val shake = AppRun.open(next(done))
        assertTrue(shake is ShakeActivity)
        // One event with a large x reading. sendSensorEventToListeners only reaches listeners
        // registered by then.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, floatArrayOf(30f, 5f, 9.8f)).build())
        // A long settle lets the screen's delayed handling of the shake and its draw request
        // complete.
        AppRun.settle(3000)
        // Exactly one draw row must exist, and the result screen's showType must equal its
        // prizeType.
        val prize = AppRun.server.rows("shakes").single()
        val result = AppRun.open(next(shake)) as ShakeResultActivity
        assertEquals(prize.get("prizeType").asInt, result.showType)
        // The prize dialog shows what the order cost (the free-order prize).
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(done.intent.getStringExtra("allPrice")))
    }

    @Test
    fun job35_retailStoreShowsItsGoods() {
        AppRun.launch(); AppRun.login()
        // As MyApp.intentNewSeller opens a new-retail store (storeFirsttrade 2).
        val store = AppRun.open(Intent(app, com.dream.cy.appMoudle.sellerClient.FruitMainActivity::class.java).putExtra("id", "201"))
        val texts = AppRun.texts(store)
        // The texts passed as the message list everything visible when any expected label is
        // missing.
        assertTrue(texts.toString(), texts.containsAll(listOf("鲜果超市", "红心猕猴桃", "丹东草莓", "鲜榨橙汁", "¥19.90 + 2券")))
        // Tapping a product's name starts its product page.
        AppRun.tap(store.window.decorView, "红心猕猴桃")
        assertEquals(NewSellerGoodsDetailsActivity::class.java.name, next(store).component!!.className)
    }
}
