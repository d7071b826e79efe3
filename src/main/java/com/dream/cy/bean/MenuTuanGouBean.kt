/*
 * Holds one group-buy order or goods record as mutable, nullable properties with no logic, so
 * every reader must handle null. The type parameter T only sets the element type of the two nested
 * lists. The class is Serializable, but Java serialization of an instance succeeds only if the
 * list objects and their T elements are Serializable at runtime.
 */
package com.dream.cy.bean

import java.io.Serializable

//订单列表实体
class MenuTuanGouBean<T> :Serializable{
        //商品原价
        var commodityOriginalPrice: String? = null;
        // 商品名字
        var groupGoodsName: String? = null;
        ///商品原价
        var goodsOriginalPrice: Double? = null;
        ///商品现价
        var goodsCurrentPrice: Double? = null;
        ///支付方式
        var payType: String? = null;
        ///订单集合
        var list: List<T>? = null;
        //服务时段
        var serviceTime:String? = null;
        /**
         * Has the same element type T as list, and like it starts as null rather than an empty
         * list.
         */
        var lists:List<T>? = null;
    var latitude:Double? = null;
    var longitude:Double? = null;
    var durationTime:String?=null;
    var regulations:String? = null;
    var groupGoodsImg:String? = null;
        // 支付状态
        var payStatus: Int? = null;
        ///订单状态
        var orderStatus: Int? = null;
        ///抵用金
        var voucher: String? = null;
    ///抵用金
    var goodsVoucher: String? = null;
        //订单编号
        var orderBianhao: String? = null;
        //订单时间
        var orderTime: String? = null;
        //订单金额
        var orderMoney: Double? = null;
        //抵用券类形
        var voucherType: String? = null;
        //店家id
        var storeId:String? = null;
        //团购商品所属店家id
        var goodsStoreId:String? = null;

        //核销码
        var orderVerificationCode:String? = null
        //店铺信息
        var storeName: String? = null;//店铺名
        var storeAddress: String? = null;//地址
        var storePicture: String? = null;

        /**
         * Kept as Strings, unlike the Double orderMoney, so these amounts must be parsed before
         * any arithmetic.
         */
        var finalVoucher: String? = null;//抵用券
        var finalMoney: String? = null;//价格

        var sumPrice:String? = null//套餐总价
        var id:Int? = null
        var remark:String? = null;

}
