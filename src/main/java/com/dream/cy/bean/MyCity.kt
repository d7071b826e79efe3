/*
 * Names a city and lists its area names; MyProvince nests these in its city list.
 */
package com.dream.cy.bean

class MyCity {
    var area: List<String>? = null
    var name: String? = null
}
