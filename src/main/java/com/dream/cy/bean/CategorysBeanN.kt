package com.dream.cy.bean

/**
 * A node of the goods category tree (two levels: first-level nodes with their children).
 */
class CategorysBeanN {
    var id: String = ""
    var label: String = ""
    var children: ArrayList<CategorysBeanN> = ArrayList()
}
