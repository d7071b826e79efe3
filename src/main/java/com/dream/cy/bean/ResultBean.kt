/*
 * Generic response wrapper holding a message, a code, a typed payload and two untyped extras.
 * isSuccess is true only when code is exactly 200. A null code, or any other value such as 201,
 * gives false.
 */
package com.dream.cy.bean

import java.io.Serializable

/**
 * 接口返回数据
 */
class ResultBean<out T> : Serializable {
    var message: String? = null
    /**
     * 结束码
     */
    var code: Int? = null
    var data: @UnsafeVariance T? = null
    var data2: Any? = null
    var page: Any? = null

    /**
     * 接口是否请求成功
     */
    val isSuccess: Boolean
        get() = code == 200
    /**
     * The JvmName stops a clash with the property getters. Kotlin calls isSuccess(), and Java sees
     * successOf().
     */
    @JvmName("successOf") fun isSuccess() = isSuccess
    @JvmName("dataOf") fun getData() = data
}
