package com.dream.cy.bean

import java.io.Serializable

/**
 * Serializable so a whole order can be passed between screens; every property type it holds,
 * including the MenuBean lists, must also be serializable or writing it fails at runtime.
 */
class OrderBean : Serializable {
    /**
     * Defaults to an empty string rather than null, so callers can read it without a null check.
     */
    var sumVoucher = ""

    var sumPrice: Double? = null
    /**
     * Starts as the text "0", not a number, so it must be parsed before any arithmetic.
     */
    var counterNumber = "0"

    var id: String? = null

    /**分配id*/
    var tid: String? = null

    /**分配id*/
    var bid: String? = null

    /**字符串id*/
    var storeId: String? = null

    /**充值项目名字*/
    var commodityName: String? = null

    /**账户*/
    var areaId: String? = null

    /**账号*/
    var number: String? = null

    /**下单日期*/
    var orderTime: String? = null

    /**下单日期*/
    var bookingOrderDate: String? = null

    /**1未提车  2已提车*/
    var carryState: Int? = null

    /**1未结单  2已结单*/
    var bookingState: Int? = null

    /**商品原价*/
    var commodityOriginalPrice: Double? = null

    /**商品现价*/
    var commodityCurrentPrice: Double? = null

    /**商品赠券*/
    var commodityTicket: Int? = null

    /**数量*/
    var goodsNum: Int? = null

    /**配送地址*/
    var address: String? = null

    /**预约时间 几点走*/
    var appointment_time: String? = null

    /**快递人的 名字*/
    var shName: String? = null

    /**快递人的 性别*/
    var shSex: Int? = null

    /**快递人的 电话*/
    var shPhone: String? = null

    /**订单信息**/
    var orderInfo: String? = null

    /**用户是否付款 1余额付款  2微信支付*/
    var payType: Int = 0

    /**下单状态 0失败 1成功*/
    var isPay: Int = 0

    /**订单编号  1未出票,2已出票,3出票失败,4已退款*/
    var orderBianHao: String? = null

    /**自取编号*/
    var onlineOrderingNumber: String? = null

    /**询取单号*/
    var orderNum: String? = null

    /**订单状态*/
    var orderState: String? = null

    /**线上订单状态 1未支付 2未出厨 3已出厨 4已退单 5配送中  7已确认收货 8 已评价*/
    var orderOnlineState: String? = null

    /**订单状态：1.上门进入 8.取餐码*/
    var bookingDate: String? = null

    /**商家 名字**/
    var storeName: String? = null

    /**商家 图片**/
    var storePicture: String? = null

    /**分享用的 图片**/
    var storePhoto: String? = null

    /**
     * Both menu lists can be null as well as empty; check both before iterating.
     */
    var takeOutFood: List<MenuBean>? = null

    var takeOutFood2: List<MenuBean2>? = null

    /**商家类型  1是老板模式  4是正常商城*/
    var storeOrderType: String? = null

    var storeOrderCommodities: List<MenuBean2>? = null

    var money: Double? = null

    //-----------确认订单页所需字段------------
    /**是否优惠卷  1：是 2:否*/
    var finalVoucher: String? = null

    /**是否使用余额   1：是 2:否*/
    var finalMoney: String? = null

    /**消费了多少金额*/
    var price: String? = null

    //订单支付类型(1是吃喝玩乐，2是余额，3是闪送)
    var payWay: Int = 0

    /**
     * Kept as a nullable Long, unlike the other ids, which are strings.
     */
    var consolidatedsPaymentId: Long? = null

    /**备注*/
    var remark: String? = null

    //调起微信的字段
    var timestamp: String? = null
    /**
     * These fields are copied out to start a WeChat payment; their names keep the snake_case keys
     * so they map directly.
     */
    var nonce_str: String? = null
    var mch_id: String? = null

    /**微信支付返回数据*/
    var prepay_id: String? = null
    /**
     * Filled from the payment response alongside prepay_id; sign must stay unchanged or the
     * payment call will be rejected.
     */
    var result_code: String? = null
    var sign: String? = null

    /**
     * Also used to start the WeChat payment, with trade_type.
     */
    var appid: String? = null
    var trade_type: String? = null
}
