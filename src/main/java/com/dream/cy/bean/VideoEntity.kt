/*
 * Holds one video record with its store details and comments; every field is nullable and starts
 * as null, so readers must handle missing values.
 */
package com.dream.cy.bean

class VideoEntity {

    var id: Long? = null
    var storeId: Int? = null
    var storeFirsttrade: Int? = null
    var videoCover: String? = null
    var videoDuration: String? = null
    var videoDescribe: String? = null
    var videoAddress: String? = null
    var storeName: String? = null
    var storeDetails: String? = null
    var typemanageFirstTrade //第一业务 1:次要 2:主要
            : String? = null
    var newRetail: Int? = null
    var videoComments: List<comment>? = null
    /**
     * Being inner, each comment instance is tied to an enclosing VideoEntity.
     */
    inner class comment() {
        var content: String? = null
        var userId: String? = null
        var videoId: String? = null
    }
}
