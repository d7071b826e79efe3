/*
 * Checks the spec popup's current choice and, if it passes, hands the chosen SKU and the buy count
 * to the chooseSpecs callback and closes the popup. The selection state comes in through Ref cells
 * that the spec chooser writes, so this listener reads whatever was picked last.
 */
package com.dream.cy.custom

import android.view.View
import android.widget.PopupWindow

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.adapter.CollageSpecAdapter
import com.dream.cy.bean.CollageDetailsEntity
import com.dream.cy.custom.CustomPopChooseSpecs.CollageVH

import kotlin.jvm.internal.Ref

internal class CollageConfirmListener(private val includeSpec: Ref.BooleanRef, private val entity: CollageDetailsEntity, private val spuPosition: Ref.IntRef, private val specAdapter: Ref.ObjectRef<*>, private val vh: CollageVH, private val chooseSpecs: CustomPopChooseSpecs.chooseSpecs, private val popupWindow: PopupWindow) : View.OnClickListener {

    override fun onClick(v: View) {

        // includeSpec is false when the last picked spec combination matched no SKU.
        if (!(includeSpec.element)) {
            ToastUtils.showShort("您选择的规格没有库存")
            return
        }
        if (entity.skuList!![spuPosition.element].title == null) {
            entity.skuList!![spuPosition.element].title = (specAdapter.element as CollageSpecAdapter).chooseTitle
        }
        // The buy count text must be an integer, or toInt throws; for example, stock 2 with count
        // 3 stops the confirmation here.
        if (entity.skuList!![spuPosition.element].stock < vh.tvBuyNum.text.toString().toInt()) {
            ToastUtils.showShort("您选择库存不足，请减少数量试试")
            return
        }
        chooseSpecs.choose(entity.skuList!![spuPosition.element], vh.tvBuyNum.text.toString())
        popupWindow.dismiss()
    }
}
