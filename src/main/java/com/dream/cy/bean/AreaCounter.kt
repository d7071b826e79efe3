package com.dream.cy.bean

class AreaCounter{
    /**
     * id : 1
     * counterNumber : dfjkj
     * counterName : djfk
     * counterSeatNumber : dfj
     * counterState : 0
     * areaId : 1
     */

    var id: String? = null
    var counterNumber: String? = null
    var counterName: String? = null
    var counterSeatNumber: String? = null
    var counterState: String? = null
    var areaId: String? = null
    /**
     * Local state with a default: type 0 is the default state, 1 is ordering and 2 is placing an
     * order.
     */
    var type:Int=0  //0 代表 默认状态   1代表 点餐中  2代表  点单中
    var time:String=""
    var peopleNum:String=""
    var areaName:String=""
    /**
     * Starts at 0, like type, and is not part of the sample fields above.
     */
    var ischangetab=0
}
