/*
 * Handles a spec choice from NewSellerSpecAdapter by finding the sku whose indexes string matches
 * the chosen values, then showing that sku's image, stock and prices. It writes the shared holders
 * read by ConfirmClickListener and the count listeners: spuPosition selects the sku and
 * includeSpec records whether a match was found. A null map changes nothing.
 */
package com.dream.cy.custom

import android.app.Activity
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.adapter.NewSellerSpecAdapter
import com.dream.cy.bean.NewSellerGoodsDetailsEntity
import com.dream.cy.utils.ImageLoader
import java.math.BigDecimal
import kotlin.jvm.internal.Ref

class SpecChooseListener(private val includeSpec: Ref.BooleanRef, private val mEntity: NewSellerGoodsDetailsEntity, private val spuPosition: Ref.IntRef, private val activity: Activity, private val vh: CustomPopChooseSpecs.ViewHolder, private val specAdapter: Ref.ObjectRef<NewSellerSpecAdapter>, private val defaultMap: Ref.ObjectRef<HashMap<Int, Int>>) : NewSellerSpecAdapter.OnChooseSpec {
    override fun choose(map: HashMap<Int, Int>?, title: String) {
        val buffer = StringBuffer()
        map?.let {
            // Join the chosen values with "_" to form the sku index key
            for (i in 0..(map.size - 1)) {
                // Keys are read in order from 0 to size minus 1. For example, {0=2, 1=5} builds
                // "2_5".
                buffer.append(map[i].toString())
                if (i < map.size - 1) {
                    buffer.append("_")
                }
            }
            // The flag is cleared before the search, so a failed match blocks confirm, while
            // spuPosition keeps its previous value.
            includeSpec.element = false
            for (i in 0..(mEntity.skuList!!.size - 1)) {
                if (buffer.toString() == mEntity.skuList!![i].indexes) {
                    spuPosition.element = i
                    includeSpec.element = true
                    ImageLoader.loadImgNotype(activity, vh.tvImg, mEntity.skuList!![spuPosition.element].images)
                    vh.tvSkuNum.text = "库存：${mEntity.skuList!![spuPosition.element].stock}"
                    // The title is stored on the shared entity so the count and confirm listeners
                    // can show it and pass it on.
                    mEntity.skuList!![spuPosition.element].title = title
                    val buffer = StringBuffer()
                    // Prices are held in hundredths; 1999 shows ¥19.99, rounded half up to two
                    // places.
                    buffer.append("¥${BigDecimal(mEntity.skuList!![spuPosition.element].price).divide(BigDecimal("100")).setScale(2,BigDecimal.ROUND_HALF_UP)}")
                    // The coupon part is added only when nonzero and is not rescaled: 500 shows
                    // +5券 and 550 shows +5.5券.
                    if (mEntity.skuList!![spuPosition.element].electronicCouponPrice!=0) {
                        buffer.append("+${BigDecimal(mEntity.skuList!![spuPosition.element].electronicCouponPrice).divide(BigDecimal("100"))}券")
                    }
                    vh.tvPrice.text = buffer.toString()
                    // The original price has no setScale, so 2000 shows ¥20.
                    vh.tvPriceOld.text = "¥${BigDecimal(mEntity.skuList!![spuPosition.element].originalPrice).divide(BigDecimal("100"))}"
                    // The first matching sku wins.
                    break
                }
            }
            if (!includeSpec.element) {
                ToastUtils.showShort("您选择的规格没有库存，请更换")
                vh.tvSkuNum.text = "库存：0"
            }
            // The adapter selection is reset to defaultMap after every choice, whether or not a
            // match was found.
            specAdapter.element.setChoose(defaultMap.element)
        }
    }
}
