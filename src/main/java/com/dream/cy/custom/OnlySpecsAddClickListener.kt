/*
 * Each click raises the quantity shown in the spec popup by one and rewrites the summary as the
 * current SKU title, then "x", then the new count.
 */
package com.dream.cy.custom

import android.view.View

import com.dream.cy.adapter.NewSellerSpecAdapter
import com.dream.cy.bean.CollageDetailsEntity

import kotlin.jvm.internal.Ref

internal class OnlySpecsAddClickListener(private val vh: CustomPopChooseSpecs.ViewHolder, private val mEntity: CollageDetailsEntity, private val skPosition: Ref.IntRef, private val specAdapter: Ref.ObjectRef<*>):View.OnClickListener {
    override fun onClick(v: View?) {
        // The count is parsed from the on-screen text, so that text must always hold a plain
        // integer.
        var buyNum = vh.tvBuyNum.text.toString().toInt()
        vh.tvBuyNum.text = "" + (++buyNum)
        // A missing title is first filled from the adapter's chooseTitle; for example, title Red
        // and count 2 give "Redx2".
        if (mEntity.skuList!![skPosition.element].title == null) {
            mEntity.skuList!![skPosition.element].title = (specAdapter.element as NewSellerSpecAdapter).chooseTitle
            vh.tvSku.text = mEntity.skuList!![skPosition.element].title + "x" +vh.tvBuyNum.text
        } else {
            vh.tvSku.text = mEntity.skuList!![skPosition.element].title + "x" + vh.tvBuyNum.text
        }
    }
}
