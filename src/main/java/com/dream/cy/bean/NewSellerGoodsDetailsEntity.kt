/*
 * Describes one product with its price range, a list of SKUs and a spec template kept as a JSON
 * string. Reading specMode parses that string with Gson into nested SpecTemplateBean objects.
 * Unlike its SKU entries, the outer class does not implement Serializable.
 */
package com.dream.cy.bean

import com.google.gson.Gson

import java.io.Serializable

class NewSellerGoodsDetailsEntity {

    var cid1 = 0
    var saleable = 0
    var sort = 0
    var subTitle: String? = null
    var title: String? = null
    var weight: String? = null              //重量
    var weightUnit = 0           //重量单位
    var mainImage: String? = null
    var serviceGuaranteeIds: String? = null
    var spuId = 0
    var specTemplate: String? = null
    var description: String? = null
    var itemNo: String? = null
    /**
     * Prices here are Int, while the cart entity keeps them as strings.
     */
    var highestElectronicCouponPrice = 0
    var lowestOriginalPrice = 0
    var highestPrice = 0
    var highestOriginalPrice = 0
    var lowestPrice = 0
    var images: String? = null
    var lowestElectronicCouponPrice = 0
    var brand: String? = null
    var skuList: List<SkuListBean>? = null
    var newRetail: Int? = null
    /**
     * GSON解析
     */
    val specMode: SpecTemplateBean get() {
        // Each read builds a new Gson and reparses, so repeated readers should hold the result. A
        // null specTemplate makes fromJson return null, and the elvis turns that into a template
        // whose params is null. Malformed JSON throws instead of falling back.
        return (Gson()).fromJson(specTemplate, SpecTemplateBean::class.java) ?: SpecTemplateBean()
    }

    class SkuListBean : Serializable {
        var mainImage: String? = null
        var electronicCouponPrice = 0
        var skuId: String? = null
        var title: String? = null
        var originalPrice //原始价格
                = 0
        var images: String? = null
        var indexes: String? = null
        var price //零售价
                = 0
        var seckillStock //秒杀可用库存
                = 0
        var warningThreshold //预警阀值
                = 0
        var stock //普通可用库存
                = 0
        var seckillTotal //秒杀总库存
                = 0
    }

    /**
     * Shape that specMode parses into: a list of params, each pairing k with its list of options.
     */
    class SpecTemplateBean {
        var params: List<ParamsBean>? = null

        class ParamsBean {
            var k: String? = null
            var options: List<OptionsBean>? = null

            class OptionsBean {
                var image: String? = null
                var text: String? = null
            }
        }
    }
}
