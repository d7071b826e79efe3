package com.dream.cy.bean

class VipBean {

    /**
     * memberId : 6
     * memberName : 趁着全国狂欢买买买
     * memberLevel : 1
     * memberMoney : 500
     * memberSecurities : 600
     * memberRpacket : 600
     * memberDpacket : 180
     * memberPhoto : 图片地址
     * memberDescribe : 热爱多喝水的灰机
     * memberText : <p>666666666666</p>
     */
    var memberId: String? = null
    var memberName: String? = null
    var memberLevel: String? = null
    /**
     * Unlike the other fields, memberMoney is a Double, so the example value 500 arrives as a
     * number rather than text.
     */
    var memberMoney: Double? = null
    var memberSecurities: String? = null
    var memberRpacket: String? = null
    var memberDpacket: String? = null
    var memberPhoto: String? = null
    var memberDescribe: String? = null
    var memberText: String? = null

}
