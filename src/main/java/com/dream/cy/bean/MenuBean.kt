/*
 * Holds one product row as a mutable bean whose fields are set after construction. It is
 * Serializable, and so is the nested CommodityListBean in commodityList, so an object and its list
 * can go through Java serialization together. Most fields start null so an unset value differs
 * from zero, while amount, voucher and shopNumber are non-null and start at 0.
 */
package com.dream.cy.bean

import java.io.Serializable

/**
 * 商品列表
 */
class MenuBean : Serializable {
    var id: String? = null
    var name: String? = null
    var picture: String? = null
    var description: String? = null
    var classify: String? = null

    var originalPrice: Double? = null   //原价
    var nowPrice: Double? = null        //现时价
    /**
     * Non-null, unlike the nullable prices, so it can be used in arithmetic without a null check.
     */
    var amount: Int = 0             //数量
    var voucher = 0.0        //优惠券

    /**
     * Nullable but starts at 0, so it reads null only after an explicit null is set.
     */
    var commodityVolume: Int? = 0     //销量
    var number: String? = null
    var remark: String? = null          //备注
    var commodtiyId: String? = null
    var commodityName: String? = null
    var commodityOriginalPrice: Double? = null  //原价
    var commodityPicture: String? = null
    var commodityVoucher: Double? = null

    var detailsId: Int? = null         //账单详情id
    var finalMoney: String? = null
    var finalVoucher: String? = null

    var shopNumber = 0   //加入购物车后 用于显示的购物车中商品数量
    var commodityAmountSum: Int? = null   //这一种商品的总数
    var commodityNowPriceSum: Double? = null  //这一种商品的总现价
    var commodityVoucherSum: Double? = null   //这一种商品的总优惠券

    //售后订单中 售后金额退还的商品数量
    var goodsNum: String? = null
    //售后订单中 销售额
    var commoditySales: Int? = 0


    var cid: String? = null
    var cname: String? = null

    var price: Double? = null


    /**
     * Elements use non-null Doubles defaulting to 0.0, so commodityVolume is a Double in the list
     * but an Int? on this class.
     */
    var commodityList: List<CommodityListBean>? = null

    class CommodityListBean : Serializable {

        var id: String? = null
        var name: String? = null
        var picture: String? = null
        var excellent: Double = 0.toDouble()
        var sort: Double = 0.toDouble()
        var originalPrice: Double = 0.toDouble()
        var voucher: Double = 0.toDouble()
        var nowPrice: Double = 0.toDouble()
        var storeId: String? = null
        var classify: String? = null
        var commodityVolume: Double = 0.toDouble()
        var commoditySales: Double = 0.toDouble()
        var amount: Int = 0 //产品数量

    }

    /**
     * Prints only the fields named in the template, with nulls shown as "null"; remark, detailsId,
     * the final* and after-sale fields and commodityList are left out.
     */
    override fun toString(): String {
        return "MenuBean(id=$id, name=$name, picture=$picture, description=$description, classify=$classify, originalPrice=$originalPrice, nowPrice=$nowPrice, amount=$amount, voucher=$voucher, number=$number, commodityVolume=$commodityVolume, shopNumber=$shopNumber, commodityAmountSum=$commodityAmountSum, commodityNowPriceSum=$commodityNowPriceSum, commodityVoucherSum=$commodityVoucherSum, cid=$cid, cname=$cname, price=$price)"
    }


}
