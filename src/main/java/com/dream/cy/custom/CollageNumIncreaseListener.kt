/*
 * Raises the buy count by one, up to entity.limitPurchase, and rebuilds the labels from the new
 * count. The total is stored in a DoubleRef shared with the decrease listener.
 */
package com.dream.cy.custom

import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.adapter.CollageSpecAdapter
import com.dream.cy.bean.CollageDetailsEntity
import com.dream.cy.custom.CustomPopChooseSpecs.CollageVH

import kotlin.jvm.internal.Ref

internal class CollageNumIncreaseListener(private val vh: CollageVH, private val entity: CollageDetailsEntity, private val spuPosition: Ref.IntRef, private val specAdapter: Ref.ObjectRef<*>, private val nowPayPrice: Ref.DoubleRef) : View.OnClickListener {

    override fun onClick(v: View) {
        var dbNum = vh.tvBuyNum.text.toString().toInt()
        if (dbNum < entity.limitPurchase) {
            dbNum++
            vh.tvBuyNum.text = "" + dbNum
        } else ToastUtils.showShort("不能再多了")
        // Fills a missing SKU title from the adapter's chooseTitle before the label text is built.
        if (entity.skuList!![spuPosition.element].title == null) {
            entity.skuList!![spuPosition.element].title = (specAdapter.element as CollageSpecAdapter).chooseTitle
            vh.tvSku.text = "${entity.skuList!![spuPosition.element].title}x${vh.tvBuyNum.text}"
        } else {
            vh.tvSku.text = "${entity.skuList!![spuPosition.element].title}x${vh.tvBuyNum.text}"
        }

        // This equals activitiesPrice times the count: a unit price of 12.5 and a count of 3 give
        // 12.5 + 25 = 37.5.
        vh.tvPayPrice.text = "¥" + (entity.activitiesPrice + entity.activitiesPrice * (dbNum - 1))
        vh.tvCoupon.text = "+" + entity.activitiesVolume * dbNum + "劵"
        vh.it_tvPostage.text = "邮费：${entity.postage}元"
        // Storing the total lets the decrease listener subtract from the same value.
        nowPayPrice.element = entity.activitiesPrice + entity.activitiesPrice * (dbNum - 1)
    }

}
