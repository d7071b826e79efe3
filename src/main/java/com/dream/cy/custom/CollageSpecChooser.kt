/*
 * Handles a spec pick in the collage popup. It builds a key from the picked option indexes, finds
 * the SKU whose indexes match it, and updates the image, stock, prices, coupon and label for that
 * SKU. It writes its results into Ref cells, the SKU position and the includeSpec flag, which the
 * confirm and count listeners read later. When no SKU matches, it marks the choice as unavailable
 * and shows zero stock.
 */
package com.dream.cy.custom

import android.app.Activity

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.adapter.CollageSpecAdapter
import com.dream.cy.bean.CollageDetailsEntity
import com.dream.cy.custom.CustomPopChooseSpecs.CollageVH
import com.dream.cy.utils.ImageLoader

import java.math.BigDecimal
import java.util.HashMap

import kotlin.jvm.internal.Ref

internal class CollageSpecChooser(private val includeSpec: Ref.BooleanRef, private val entity: CollageDetailsEntity, private val spuPosition: Ref.IntRef, private val activity: Activity, private val vh: CollageVH, private val specAdapter: Ref.ObjectRef<*>, private val defaultMap: Ref.ObjectRef<*>) : CollageSpecAdapter.OnChooseSpec {

    /**
     * A null map leaves every view and Ref unchanged.
     */
    override fun choose(map: HashMap<Int, Int>?, title: String) {
        val buffer = StringBuffer()
        if (map != null) {
            //拼接选中的规格下标，与sku的indexes比对
            (0 until map.size).forEach {
                buffer.append(map.get(it).toString())
                if (it < map.size - 1) {
                    buffer.append("_")
                }
            }
            // Reset before the search so that a match from an earlier pick does not survive a
            // miss.
            includeSpec.element = false
            for (i in entity.skuList!!.indices) {
                if (buffer.toString() == entity.skuList!![i].indexes) {
                    spuPosition.element = i
                    includeSpec.element = true
                    //图片也要更换。。
                    ImageLoader.loadImgNotype(activity, vh.tvImg, entity.skuList!![spuPosition.element].images)
                    //当前规格的数量
                    vh.tvSkuNum.text = "库存：${entity.skuList!![spuPosition.element].stock}"
                    //当前选中的规格
                    entity.skuList!![spuPosition.element].title = title
                    vh.tvSku.text = "${entity.skuList!![spuPosition.element].title}x${vh.tvBuyNum.text}"
                    //当前选中规格的信息 设置价格文字部分
                    var bgText: StringBuilder? = null
                    // Prices are stored in hundredths: a price of 1999 shows as ¥19.99, rounded
                    // half-up to two places, while a coupon value of 500 is divided without
                    // rounding and shows as 5.
                    bgText = StringBuilder()
                    //价格
                    bgText.append("¥").append(BigDecimal(entity.skuList!![spuPosition.element].price).divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP))
                    //派券
                    if (entity.skuList!![spuPosition.element].electronicCouponPrice != 0) {
                        bgText.append("+").append(BigDecimal(entity.skuList!![spuPosition.element].electronicCouponPrice).divide(BigDecimal("100"))).append("券")
                    }
                    vh.tvPrice.text = bgText.toString()

                    vh.tvPriceOld.text = "¥${BigDecimal(entity.skuList!![spuPosition.element].originalPrice).divide(BigDecimal("100"))}"

                    // The pay price is activitiesPrice times the shown buy count; for example, 9.9
                    // and 3 give 29.7.
                    vh.tvPayPrice.text = "¥" + BigDecimal(entity.activitiesPrice.toString()).multiply(BigDecimal(vh.tvBuyNum.text.toString()))
                    //拼团送
                    vh.tvCoupon.text = "+" + BigDecimal(entity.activitiesVolume.toString()).multiply(BigDecimal(vh.tvBuyNum.text.toString())) + "劵"
                    vh.it_tvPostage.text = "邮费：${entity.postage}元"
                    // Stops at the first SKU whose indexes equal the key.
                    break
                }
            }
            if (!(includeSpec.element)) {
                ToastUtils.showShort("您选择的规格没有库存，请更换")
                vh.tvSkuNum.text = "库存：0"
            }
            (specAdapter.element as CollageSpecAdapter).setChoose(defaultMap.element as HashMap<Int, Int>)
        }
    }

}
