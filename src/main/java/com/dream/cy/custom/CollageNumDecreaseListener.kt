/*
 * Lowers the buy count in the popup by one, never below 1, and refreshes the SKU label, pay price,
 * coupon and postage texts. The running total lives in a DoubleRef shared with the increase
 * listener.
 */
package com.dream.cy.custom

import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.bean.CollageDetailsEntity
import com.dream.cy.custom.CustomPopChooseSpecs.CollageVH

import kotlin.jvm.internal.Ref

internal class CollageNumDecreaseListener(private val vh: CollageVH, private val entity: CollageDetailsEntity, private val spuPosition: Ref.IntRef, private val nowPayPrice: Ref.DoubleRef) : View.OnClickListener {


    override fun onClick(v: View) {
        var dbNum = vh.tvBuyNum.text.toString().toInt()
        if (dbNum > 1) {
            dbNum--
            vh.tvBuyNum.text = "" + dbNum
            vh.tvSku.text = "${entity.skuList!![spuPosition.element].title}x${vh.tvBuyNum.text}"

        } else ToastUtils.showShort("不能再少了")

        // This runs even when the count stayed at 1: a total of 30 with a unit price of 30 gives
        // 0, which is not above 0, so the total stays 30.
        if (nowPayPrice.element - entity.activitiesPrice > 0) {
            nowPayPrice.element = nowPayPrice.element - entity.activitiesPrice
        } else nowPayPrice.element = entity.activitiesPrice

        vh.tvPayPrice.text = "¥" + nowPayPrice.element
        vh.tvCoupon.text = "+" + entity.activitiesVolume * (dbNum) + "劵"
        vh.it_tvPostage.text = "邮费：${entity.postage}元"
    }

}
