/*
 * Raises the buy count in tvBuyNum by one per click and rewrites tvSku as the selected sku title
 * plus "x" and the count.
 */
package com.dream.cy.custom

import android.view.View
import com.dream.cy.adapter.NewSellerSpecAdapter
import com.dream.cy.bean.NewSellerGoodsDetailsEntity
import kotlin.jvm.internal.Ref

class BuyNumIncreaseListener(private val vh: CustomPopChooseSpecs.ViewHolder, private val mEntity: NewSellerGoodsDetailsEntity, private val spuPosition: Ref.IntRef, private val specAdapter:Ref.ObjectRef<NewSellerSpecAdapter>) : View.OnClickListener{
    override fun onClick(view: View?) {
        var num = vh.tvBuyNum.text.toString().toInt()
        // There is no upper bound here; the count is compared with stock only when
        // ConfirmClickListener runs.
        num++
        vh.tvBuyNum.text = num.toString() + ""
        // If the selected sku has no title yet, the adapter's chooseTitle is stored on the shared
        // entity first, so the label and later listeners see that title.
        if (mEntity.skuList!![spuPosition.element].title == null) {
            mEntity.skuList!![spuPosition.element].title = specAdapter.element.chooseTitle
            vh.tvSku.text = "${mEntity.skuList!![spuPosition.element].title}x${vh.tvBuyNum.text}"
        } else {
            vh.tvSku.text = "${mEntity.skuList!![spuPosition.element].title}x${vh.tvBuyNum.text}"
        }
    }
}
