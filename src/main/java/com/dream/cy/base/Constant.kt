package com.dream.cy.base

/**
 * Paths of the old HTTP layer (BaseBiz), appended to HttpUrls.ROOT_URL.
 */
object Constant {
    /** 中部广告 (GET) */
    const val MID_BANNER = "client/bannerList"
    /** 零钱余额，data 为数字 */
    const val MY_MONEY = "backstage/findMoneyById"
    /** 专用券列表 (storeId)，每项含 storeId 与 money */
    const val MY_ZHUANYONGQUAN = "backstage/findZySecurityDetailById/v2"
}
