package com.dream.cy.bean

/**
 * One page of the platform's group-buy goods.
 */
class IndexGroupBuyEntity {
    var list: List<MenuTuanGouBean<MenuBean>>? = null
}
