/*
 * Holds one activity's details as mutable Serializable fields, including its order list, its user
 * list and a sku list whose element type comes from NewSellerGoodsDetailsEntity. The one computed
 * member, specMode, parses the specTemplate JSON string into a SpecTemplateBean on every read.
 * Nothing is cached, so a change to specTemplate shows up on the next read.
 */
package com.dream.cy.bean

import com.google.gson.Gson

import java.io.Serializable

class CollageDetailsEntity : Serializable {
    var collaborationActivitiesNumber: String? = null
    var termValidity: Double = 0.toDouble()
    var endStartTime: String? = null
    var postage: Int = 0
    var useStartTime: String? = null
    var id: Int = 0
    var itemId: String? = null
    var created: Long = 0
    var updated: Long = 0
    var isDelete: Int = 0
    var stock: String? = null
    var brand: String? = null
    var salesVolume: String? = null
    var described: String? = null
    var limitPurchase: Double = 0.toDouble()
    var originalPrice: String? = null
    var activitiesPrice: Double = 0.toDouble()
    var activitiesVolume: Double = 0.toDouble()
    var activitiesStartTime: Long = 0
    var activitiesEndTime: Long = 0
    var isNewRetail: Int = 0
    var activitiesType: Int = 0
    var title: String? = null
    var groupCount: Int = 0
    var successesNumber: Int = 0
    var endStartDate: Long = 0
    var useAddressName: String? = null
    var productDescription: String? = null
    var storeId: Int = 0
    var thisIsActivities: Int = 0
    var message: String? = null
    var storeName: String? = null
    var useAddressCode: String? = null
    var thisPayState: String? = null
    var deliveryScope: String? = null
    var specTemplate: String? = null
    var activitiesState: Int = 0
    var useDetailedAddress: String? = null
    var activitiesFailureTime: String? = null

    var mainImage: String? = null
    var unavailableDate: Int = 0
    var images: String? = null
    var useStartDate: Long = 0
    /**
     * This reuses the sku element type nested in NewSellerGoodsDetailsEntity. It stays null until
     * it is assigned or filled from JSON.
     */
    var skuList: List<NewSellerGoodsDetailsEntity.SkuListBean>? = null

    /**
     * Both lists start as null, not empty, so callers must null-check them before iterating.
     */
    var activitiesOrderList: List<CollageDetailsOrderListEntity>? = null
    var activitiesUserPhotos: List<CollageOrderUserInfoEntity>? = null
    /**
     * 获取所选规格
     */
    val specMode: NewSellerGoodsDetailsEntity.SpecTemplateBean get() {
        // Stays null when specTemplate is empty, so a blank spec is returned instead.
        var specBean: NewSellerGoodsDetailsEntity.SpecTemplateBean? = null
        // Skipped when specTemplate was never set, for example when the JSON
        // lacks that field.
        if (!specTemplate.isNullOrEmpty()) {
            // A new Gson is built on each read. If specTemplate holds malformed JSON, fromJson
            // throws, and the getter does not catch it.
            specBean = Gson().fromJson(specTemplate, NewSellerGoodsDetailsEntity.SpecTemplateBean::class.java)
        }
        // The elvis fallback also covers a parse that yields null, which keeps the getter's
        // non-null type. Parsing "{}" gives a bean that holds only its default field values.
        return specBean ?: Gson().fromJson("{}", NewSellerGoodsDetailsEntity.SpecTemplateBean::class.java)
    }

}
