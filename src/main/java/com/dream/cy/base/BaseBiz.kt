package com.dream.cy.base

import android.os.Handler
import android.os.Looper
import com.dream.cy.enums.Constants
import com.dream.cy.http.HttpManager
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * The old HTTP layer: form POST or query GET to a full URL (callers prepend HttpUrls.ROOT_URL)
 * through HttpManager's client, so the token header and logging are the same as Retrofit's. The
 * reply envelope is read here: code 200 hands `data` to onSuccess, anything else hands `message`
 * to onFaild; onResp follows every reply. All three run on the main thread.
 */
open class BaseBiz {

    companion object {
        /** 点餐订单列表 (orderState, pn = offset) */
        const val DIANCAN_ORDERS = "seller/client/selectorder"
        /** 商品分类树 (GET) */
        const val GET_SEARCH_VERSION = "selectStoreTypeTree"
        /** 版本信息 (versionType, storeId) */
        const val MERCHANT_VER = "find/app_update"
        /** 菜单分类，含菜品 (storeId, enableExcellent, scopeType) */
        const val sellerMenuCategorys = "questCommodityType"

        private val handler = Handler(Looper.getMainLooper())
    }

    fun post(url: String, params: HashMap<String, String>, callback: MyCallBack) {
        val body = FormBody.Builder()
        for ((k, v) in params) body.add(k, v)
        send(Request.Builder().url(url).post(body.build()).build(), callback)
    }

    fun get(url: String, params: HashMap<String, String>, callback: MyCallBack) {
        val builder = HttpUrl.get(url).newBuilder()
        for ((k, v) in params) builder.addQueryParameter(k, v)
        send(Request.Builder().url(builder.build()).build(), callback)
    }

    private fun send(request: Request, callback: MyCallBack) {
        HttpManager.httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                deliver(callback, false, null, Constants.FAIL.v2)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    val json = JsonParser.parseString(response.body()!!.string()).asJsonObject
                    val code = json.get("code")
                    val message = json.get("message")
                    deliver(callback, code != null && !code.isJsonNull && code.asInt == 200, json.get("data"),
                            if (message == null || message.isJsonNull) Constants.FAIL.v2 else message.asString)
                } catch (e: Exception) {
                    deliver(callback, false, null, Constants.FAIL.v2)
                }
            }
        })
    }

    // Replies for an activity that is already finishing are dropped, as BaseHandler does.
    private fun deliver(callback: MyCallBack, success: Boolean, data: JsonElement?, msg: String) {
        handler.post {
            if (callback.owner?.isFinishing == true) return@post
            if (success) callback.onSuccess(data) else callback.onFaild(msg)
            callback.onResp()
        }
    }
}
