/*
 * Checks the spec popup's selection on confirm, passes the chosen sku and count to the chooseSpecs
 * callback, then closes the popup. It reads the shared includeSpec flag and spuPosition that
 * SpecChooseListener last wrote.
 */
package com.dream.cy.custom

import android.view.View
import android.widget.PopupWindow
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.adapter.NewSellerSpecAdapter
import com.dream.cy.bean.NewSellerGoodsDetailsEntity
import kotlin.jvm.internal.Ref

class ConfirmClickListener(private val includeSpec: Ref.BooleanRef, private val mEntity: NewSellerGoodsDetailsEntity, private val spuPosition: Ref.IntRef, private val specAdapter: Ref.ObjectRef<NewSellerSpecAdapter>, private val vh: CustomPopChooseSpecs.ViewHolder, private val chooseSpecs: CustomPopChooseSpecs.chooseSpecs, private val popupWindow: PopupWindow) : View.OnClickListener{
    override fun onClick(view: View?) {
        // A spec choice with no matching sku blocks confirming and leaves the popup open.
        if (!includeSpec.element) {
            ToastUtils.showShort("您选择的规格没有库存")
            return
        }
        // A missing title is filled from the adapter, as the increase listener does, so the
        // callback gets a titled sku.
        if (mEntity.skuList!![spuPosition.element].title == null) {
            mEntity.skuList!![spuPosition.element].title = specAdapter.element.chooseTitle
        }
        // With stock 3, a count of 4 is rejected, while a count of 3 passes.
        if (mEntity.skuList!![spuPosition.element].stock < vh.tvBuyNum.text.toString().toInt()) {
            ToastUtils.showShort("您选择库存不足，请减少数量试试")
            return
        }
        // The callback runs before dismiss, so it is called while the popup is still showing.
        chooseSpecs.choose(mEntity.skuList!![spuPosition.element],vh.tvBuyNum.text.toString())
        popupWindow.dismiss()
    }
}
