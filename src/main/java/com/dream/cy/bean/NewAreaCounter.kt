/*
 * Describes one counter in a store area and floor; its numeric fields are nullable Ints that
 * default to 0 rather than null.
 */
package com.dream.cy.bean

//新零售台位区域
class NewAreaCounter {
    /**
     * counterNumber : 1
     * counterName : 1
     * peopleNum : 2
     * counterSeatNumber : 4
     * counterState : 0
     * storeAreaFloorId : 10
     * areaNumber : 1
     * storeAreaFloorName : 一楼
     */
    var id: Int? = 0
    var counterNumber: Int? = 0
    var counterName: String? = null
    /**
     * Typed as a String, although the sample above shows a number.
     */
    var peopleNum: String? = null
    var counterSeatNumber: Int? = 0
    var counterState: Int? = 0
    var storeAccount: String? = null
    var storeAreaFloorId: Int? = 0
    var areaNumber: Int? = 0
    var storeAreaFloorName: String? = null

    //记录选择的Id
    var areaId: Int? = 0
    var areaName: String? = null

    var name: String? = null


}
