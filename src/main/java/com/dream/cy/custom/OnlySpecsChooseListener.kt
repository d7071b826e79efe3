/*
 * Handles a spec choice in the popup by joining the chosen option indexes into a key and looking
 * for the SKU whose indexes equal it. On a match it shows that SKU's image, stock and price and
 * stores the title; otherwise it warns that the spec has no stock. The result goes into the
 * includeSpec and skPosition refs, so other handlers holding the same refs can read it. A null map
 * skips all of this.
 */
package com.dream.cy.custom

import android.app.Activity

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.adapter.NewSellerSpecAdapter
import com.dream.cy.bean.CollageDetailsEntity
import com.dream.cy.utils.ImageLoader

import kotlin.jvm.internal.Ref

class OnlySpecsChooseListener(private val includeSpec: Ref.BooleanRef, private val mEntity: CollageDetailsEntity, private val skPosition: Ref.IntRef, private val activity: Activity, private val vh: CustomPopChooseSpecs.ViewHolder, private val specAdapter: Ref.ObjectRef<*>, private val defaultMap: Ref.ObjectRef<*>) :NewSellerSpecAdapter.OnChooseSpec {
    override fun choose(map: HashMap<Int, Int>?, title: String) {
        val stringBuffer = StringBuffer()
        if (map != null) {
            // Appends the map values for keys 0 through size-1 in order, with underscores between
            // them; for example, {0→2, 1→5} gives "2_5", and a missing key appends "null".
            var i = 0
            val x = map.size - 1
            if (i <= x) {
                do {
                    stringBuffer.append(map[i])
                    if (i < map.size - 1) {
                        stringBuffer.append("_")
                    }
                } while (i++ < x)
            }
            // includeSpec is cleared before the search, and the first matching SKU wins; with an
            // empty skuList, y is -1 and the loop body never runs.
            var j = 0
            includeSpec.element = false
            val y = mEntity.skuList!!.size - 1
            if (j <= y) {
                do {
                    if (stringBuffer.toString() == mEntity.skuList!![j].indexes) {
                        skPosition.element = j
                        includeSpec.element = true
                        break
                    }
                } while (j++ < y)
            }
            if (includeSpec.element) {
                ImageLoader.loadImgNotype(activity, vh.tvImg, mEntity.skuList!![skPosition.element].images)
                vh.tvSkuNum.text = "库存：" + mEntity.skuList!![skPosition.element].stock
                mEntity.skuList!![skPosition.element].title = title
                vh.tvPrice.text = "¥" + mEntity.originalPrice
                vh.tvPriceOld.text = ""
            }
            // Without a match, skPosition keeps its previous value and the stock label is forced
            // to 0.
            if (!includeSpec.element) {
                ToastUtils.showShort("您选择的规格没有库存，请更换")
                vh.tvSkuNum.text = "库存：0"
            }
            (specAdapter.element as NewSellerSpecAdapter).setChoose(defaultMap.element as HashMap<Int, Int>)
        }
    }
}
