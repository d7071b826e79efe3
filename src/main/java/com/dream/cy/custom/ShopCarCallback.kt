/*
 * Refreshes the shopping cart popup after its item list changes: shows the item count, recomputes
 * price and coupon labels through CustomPopupWindow.refresh, and redraws the cart list adapter.
 */
package com.dream.cy.custom

import android.widget.TextView
import com.dream.cy.adapter.OrderDCShopListAdapter
import com.dream.cy.bean.MenuBean
import com.dream.cy.listener.OnCallback
import kotlin.jvm.internal.Ref

/**
 * The adapter is read from the reference's element on each call, so it may be assigned after this
 * callback is built; it must be an OrderDCShopListAdapter or the cast throws.
 */
class ShopCarCallback(private val tvChooseNum: TextView, private val tvOrderTotalPrice: TextView, private val tvOldTotalPrice: TextView, private val tvCardNum2: TextView, private val tvCoupon: TextView, private val orderShopListAdapter: Ref.ObjectRef<*>) :
        OnCallback<ArrayList<MenuBean.CommodityListBean>> {
    override fun callback(t: ArrayList<MenuBean.CommodityListBean>) {
        // Three items, for example, render as 已选商品（3）.
        tvChooseNum.text = "已选商品（" + t.size + "）"
        CustomPopupWindow.refresh(t, tvOrderTotalPrice, tvOldTotalPrice, tvCardNum2, tvCoupon)
        (orderShopListAdapter.element as OrderDCShopListAdapter).notifyDataSetChanged()
    }
}
