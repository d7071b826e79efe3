/*
 * Confirms the spec popup only when includeSpec is set. It checks the typed quantity against the
 * selected SKU's stock, then hands the SKU and the quantity text to chooseSpecs and dismisses the
 * popup. In every other case it shows a toast and the popup stays open.
 */
package com.dream.cy.custom

import android.view.View
import android.widget.PopupWindow

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.adapter.NewSellerSpecAdapter
import com.dream.cy.bean.CollageDetailsEntity

import kotlin.jvm.internal.Ref

internal class OnlySpecsConfirmClickListener(private val includeSpec: Ref.BooleanRef, private val mEntity: CollageDetailsEntity,private val skPosition: Ref.IntRef, private val specAdapter: Ref.ObjectRef<*>, private val vh: CustomPopChooseSpecs.ViewHolder, private val chooseSpecs: CustomPopChooseSpecs.chooseSpecs, private val popupWindow: PopupWindow):View.OnClickListener {
    override fun onClick(v: View?) {
        if (includeSpec.element) {
            // A missing title is taken from the adapter's chooseTitle, so the callback receives a
            // titled SKU.
            if (mEntity.skuList!![skPosition.element].title == null) {
                mEntity.skuList!![skPosition.element].title = (specAdapter.element as NewSellerSpecAdapter).chooseTitle
            }
            // For example, stock 3 with count 4 blocks confirmation with a toast, while count 3
            // goes through.
            if (mEntity.skuList!![skPosition.element].stock < vh.tvBuyNum.text.toString().toInt()) {
                ToastUtils.showShort("您选择库存不足，请减少数量试试")
            } else {
                chooseSpecs.choose(mEntity.skuList!![skPosition.element], vh.tvBuyNum.text.toString())
                popupWindow.dismiss()
            }
        } else {
            ToastUtils.showShort("您选择的规格没有库存")
        }
    }

}
