package com.dream.cy.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object GsonUtil {
    private val gson = Gson()

    /** One JSON object into clazz. */
    fun <T> parseJsonWithGson(jsonData: String, clazz: Class<T>): T {
        return gson.fromJson(jsonData, clazz)
    }

    /** A JSON array into a list of clazz. */
    fun <T> parseJsonArrayWithGson(jsonData: String, clazz: Class<T>): MutableList<T> {
        return gson.fromJson(jsonData, TypeToken.getParameterized(ArrayList::class.java, clazz).type)
    }
}
