package com.dream.cy.bean

/**
 * The element type of areaCounters is left to the caller, so each response can bind its own
 * counter class.
 */
class AreaBean<T> {
    /**
     * id : 1
     * areaNumber : frt
     * areaName : djf
     * storeId : sdkjfls
     * areaCounters : [{"id":1,"counterNumber":"dfjkj","counterName":"djfk","counterSeatNumber":"dfj","counterState":"0","areaId":1}]
     */
    var id: String? = null
    var areaNumber: String? = null
    var areaName: String? = null
    var storeId: String? = null
    /**
     * Null when nothing was filled in, which is a different case from an empty list.
     */
    var areaCounters: List<T>? = null
}
