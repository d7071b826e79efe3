package com.dream.cy.bean

class VoucherBean {

    /**
     * storePicture : 图片地址
     * storeName : 商户名称
     * money : 38.0
     * useMoney : 满0元可用
     * useDate : 2018.10.05-2020.10.05
     * period : 1天10小时12分0秒
     * type : -1
     * id : 1527
     * typeName : 兑换券
     * storeId : 10018
     */
    var tySecurities:Double? = null
    var id: Int? = null
    var useDate: String? = null
    var typeName: String? = null
    var useMoney: String? = null
    /**
     * money is text here although the sample shows the numeric 38.0.
     */
    var money: String? = null
    var storeName: String? = null
    var storeId: String? = null
    var storePicture: String? = null
    var period: String? = null
    var typeManageFirstTrade //第一业务 1:次要 2:主要
            : String? = null
    var type //1:商户 0：商品   -1：兑换券
            : Int? = null
    var newRetail //新零售 1 是 0 否
            : Int? = null
    /**
     * Defaults to 0, which lies outside the listed codes 1 and 2.
     */
    var storeFirsttrade = 0 //第一业务 1:次要 2:主要
}
