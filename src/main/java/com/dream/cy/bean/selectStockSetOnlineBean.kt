package com.dream.cy.bean

class selectStockSetOnlineBean {
    /**
     * Null until set; otherwise one of the codes 0 to 4 listed here.
     */
    var stockStatus: Int? = null //0 正常 1原材料不足 2不足当天所需量 3优惠券 4上架了
}
