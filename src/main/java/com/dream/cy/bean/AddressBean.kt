package com.dream.cy.bean

import java.io.Serializable

/**
 * Serializable, so it can be put into an Intent or Bundle; every field is nullable and stays null
 * until filled in.
 */
class AddressBean: Serializable{
    var addressId: String? = null

    /**
     * 收货人姓名
     */
    var name: String? = null

    /**
     * 收货人详细地址
     */
    var address: String? = null
    /**
     * 收货人电话
     */
    var phone: String? = null
    //性别 0 男 1 女
    var sex: Int? = null
    /**
     * 默认 为 1（1为默认地址，0 不是默认）
     */
    var isdefault: Int? = null
    //门牌号
    var doorplate: String? = null
    //联系人
    var linkman: String? = null

    //地址
    var city: String? = null
    //门牌号，小区名称
    var details: String? = null



}
