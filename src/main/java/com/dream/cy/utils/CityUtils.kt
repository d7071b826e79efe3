package com.dream.cy.utils

import android.content.Context
import cn.qqtheme.framework.entity.Province
import com.google.gson.reflect.TypeToken
import com.valtevio.utilslib.utils.JSONFileToStrUtils
import java.lang.reflect.Type

/**
 * The province/city/county tree of the address pickers, from the asset pca-code.json:
 * [{"areaId","areaName","cities":[{"areaId","areaName","counties":[{"areaId","areaName"}]}]}].
 */
class CityUtils {

    fun getJson(context: Context): String {
        return JSONFileToStrUtils.getJson("pca-code.json", context)
    }

    /** The Gson type of the parsed tree. */
    fun getType(): Type {
        return object : TypeToken<ArrayList<Province>>() {}.type
    }
}
