/*
 * Mutable, Serializable record with an id, timestamps and seller, where parentId and isParent are
 * held as strings.
 */
package com.dream.cy.bean

import java.io.Serializable

class NewSellerMallClassicEntity : Serializable {

    var id = 0
    var created: Long = 0
    var updated: Long = 0
    var isDelete = 0
    var name: String? = null
    var parentId: String? = null
    var sellerId = 0
    var isParent: String? = null
    var sort: String? = null



}
