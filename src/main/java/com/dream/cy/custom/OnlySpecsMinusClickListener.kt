/*
 * Each click lowers the popup's quantity by one and rewrites the summary as the current SKU title,
 * then "x", then the count.
 */
package com.dream.cy.custom

import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.bean.CollageDetailsEntity

import kotlin.jvm.internal.Ref

internal class OnlySpecsMinusClickListener(private val vh: CustomPopChooseSpecs.ViewHolder, private val mEntity: CollageDetailsEntity, private val skPosition: Ref.IntRef):View.OnClickListener {
    override fun onClick(v: View?) {
        val buyNum = vh.tvBuyNum.text.toString().toInt()
        // The count never drops below 1: a count of 3 becomes 2, while at 1 only a toast is shown.
        if (buyNum > 1) {
            vh.tvBuyNum.text = "" + (buyNum - 1)
            vh.tvSku.text = mEntity.skuList!![skPosition.element].title + "x" + vh.tvBuyNum.text
        } else {
            ToastUtils.showShort("不能再少了")
        }
    }
}
