/*
 * Names a province and lists its MyCity entries, each of which holds area names.
 */
package com.dream.cy.bean

class MyProvince {
    var city: List<MyCity>? = null
    var name: String? = null
}
