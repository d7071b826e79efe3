/*
 * Holds one category's ids and names with its item list; isTitle, false by default, marks a title
 * entry.
 */
package com.dream.cy.bean

import java.util.ArrayList

/**
 * 商品分类 父类
 */
class MenuCategoryBean {
    var typeId: String? = null
    var typeName: String? = null
    var sort: String? = null           // 排序
    var storeId: String? = null
    var commodityNumber: String? = null  //分类下商品数

    /**
     * Typed with MenuBean's nested class, not MenuBean2's.
     */
    var menus: ArrayList<MenuBean.CommodityListBean>? = null //商品详情清单
    var isTitle: Boolean = false //是否是标题

}
