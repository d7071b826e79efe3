/*
 * Lowers the buy count in tvBuyNum by one per click and rewrites tvSku as the selected sku title,
 * then "x", then the count.
 */
package com.dream.cy.custom

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.bean.NewSellerGoodsDetailsEntity
import kotlin.jvm.internal.Ref

class BuyNumDecreaseListener(private val vh: CustomPopChooseSpecs.ViewHolder, private val mEntity: NewSellerGoodsDetailsEntity, private val spuPosition: Ref.IntRef) : View.OnClickListener{
    override fun onClick(view: View?) {
        var num = vh.tvBuyNum.text.toString().toInt()
        // The count never drops below 1. For example, 2 becomes 1, and later clicks only show a
        // toast.
        if (num>1){
            num--
            vh.tvBuyNum.text = num.toString() + ""
            vh.tvSku.text = "${mEntity.skuList!![spuPosition.element].title}x${vh.tvBuyNum.text}"
        } else {
            ToastUtils.showShort("不能再少了")
        }
    }
}
