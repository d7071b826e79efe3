/*
 * Sends requests through xUtils. Each helper builds RequestParams for URL: GET and POST put the
 * given string under the value parameter, and the upload variant switches to multipart and
 * attaches the file at path. doNet then adds one more shared parameter and hands method, params
 * and callback to x.http().request, which reports the result through the callback.
 */
package com.dream.cy.http

import java.io.File

import org.xutils.common.Callback
import org.xutils.http.HttpMethod
import org.xutils.http.RequestParams
import org.xutils.x

class ApiManager<T> {
    companion object{
        private val URL = "" //xutils使用

        private fun <T> doNet(method:HttpMethod?,params:RequestParams,callback: Callback.CommonCallback<T>) {
            params.addBodyParameter("values","...")
            x.http().request(method,params,callback)
        }
        private fun <T> doGet(values: String,callback: Callback.CommonCallback<T>) {
            val params = RequestParams(URL)
            params.addBodyParameter("value",values)
            doNet(HttpMethod.GET,params,callback)
        }
        private fun <T> doPost(values: String,callback: Callback.CommonCallback<T>) {
            val params = RequestParams(URL)
            params.addBodyParameter("value",values)
            doNet(HttpMethod.POST,params,callback)
        }
        private fun <T> doPostUpload(path: String,callback: Callback.CommonCallback<T>) {
            val params = RequestParams(URL)
            params.isMultipart = true
            params.addBodyParameter("file",File(path))
            doNet(HttpMethod.POST,params,callback)
        }
    }


}
