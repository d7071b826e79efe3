package com.dream.cy.bean

import java.io.Serializable

/**
 * 接口返回数据
 */
class ResultBean<T> : Serializable {
    var message: String? = null
    /**
     * 结束码
     */
    var code: Int? = null
    var data: T? = null
    var data2: Any? = null
    var page: Any? = null

    /**
     * 接口是否请求成功
     */
    val isSuccess: Boolean
        get() = code == 200
}
