/*
 * Builds the app's OkHttp clients and Retrofit services once, when the object is first used. On
 * the main client each request passes requestInterceptor, then loggingInterceptor, then
 * responseInterceptor, and the response travels back in reverse order. On the way back,
 * responseInterceptor stores any token the server sends, and loggingInterceptor logs the exchange
 * and reports failures. The next request reads that token back through SPUtil. The debug client
 * skips all three interceptors and uses shorter timeouts with no proxy.
 */
package com.dream.cy.http

import com.dream.cy.MyApp
import com.dream.cy.crash.CrashHandler
import com.dream.cy.util.ShareUtils
import com.dream.cy.utils.LOG
import com.google.gson.Gson
import com.valtevio.utilslib.utils.SPUtil

import android.util.Log

import java.io.IOException
import java.net.Proxy
import java.util.HashSet
import java.util.UUID
import java.util.concurrent.TimeUnit

import okhttp3.CacheControl
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object HttpManager {

    /**
     * 请求拦截器
     * 1：在请求拦截器中设置请求方式不缓存 -->CacheControl.FORCE_NETWORK
     */
    var requestInterceptor: Interceptor = object : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val originalRequest = chain.request()
            val builder = originalRequest.newBuilder()

            //设置请求方式不缓存
            builder.cacheControl(CacheControl.FORCE_NETWORK)
            // Rebuilding with the same url, method and body leaves the request unchanged apart
            // from cache control and the headers added below.
            builder.url(originalRequest.url())
            builder.method(originalRequest.method(), originalRequest.body())
            val thisCookies = ShareUtils.getHashSet(
                MyApp.instance,
                "cookie_1",
                "cookie_2",
                HashSet<String>()
            ) as HashSet<*>
            // One token header is added per entry of the stored set, so no token is sent until
            // responseInterceptor has saved a non-empty set.
            for (cookie in thisCookies) {
                builder.addHeader("token",  SPUtil.get("token","") )
            }
            // Gives each request a fresh 32-character hex id: a random UUID with its four dashes
            // removed.
            val traceId = UUID.randomUUID().toString().replace("-", "")
            builder.addHeader("traceId",    traceId)

            return chain.proceed(builder.build())
        }
    }
    // 获取cookie
    /**
     * 响应拦截器
     * 1：在响应拦截器中设置缓存
     */
    var responseInterceptor: Interceptor = object : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {

            val originalResponse = chain.proceed(chain.request())
            // Each token header is stored and overwrites the previous one in SPUtil, so with
            // several headers the last one wins while the saved set keeps them all.
            if (!originalResponse.headers("token").isEmpty()) {
                val cookies = HashSet<String>()
                //保存用户登录后的Cookies值
                for (header in originalResponse.headers("token")) {
                    cookies.add(header)
                    LOG.E("登录的token",header)
                    SPUtil.put("token",header)
                }
                ShareUtils.saveHashSet(
                    MyApp.instance,
                    "cookie_1",
                    "cookie_2",
                    cookies
                )
            }
            // Here chain.request() is the request as rebuilt by requestInterceptor, so the
            // Cache-Control copied onto the response is the force-network value set there.
            val cacheControl = chain.request().cacheControl().toString()
            return originalResponse.newBuilder()
                .header("Cache-Control", cacheControl)
                .build()
        }
    }

    var loggingInterceptor: Interceptor = object : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val response = chain.proceed(request)
            val requestUrl = request.url().toString()
            Log.d("请求地址", requestUrl+"")
            if ("POST" == request.method().toString()) {
                val params = StringBuilder()
                // Only POST form bodies are logged field by field; for example, fields a=1 and b=2
                // give a=1&b=2&, and the trailing ampersand is then removed.
                if (request.body() is FormBody) {
                    val body = request.body() as FormBody?
                    for (i in 0 until body!!.size()) {
                        params.append(java.lang.String.format("%s=%s&", body.encodedName(i), body.encodedValue(i)))
                    }
                    if (params.isNotEmpty()) params.delete(params.length - 1, params.length)
                    Log.d("请求参数", params.toString() + "")
                }
            }
            val headers = request.headers().toString()
            Log.d("请求head", headers + "")
            Log.d("请求方法", request.method().toString() + "")
            val responseBody = response.body()


            // A response body can be read only once, so it is read into a string here, and a new
            // response carrying an equal body is returned in place of the consumed one.
            val responseBodyString = responseBody!!.string()
            val contentType = responseBody.contentType()
            val newResponse = response.newBuilder()
                .body(ResponseBody.create(contentType, responseBodyString))
                .build()
            LOG.D("请求返回信息", responseBodyString + "")

            /*** 添加日志  */
            if (!response.isSuccessful()) {
                // Responses outside the successful range are reported through CrashHandler with
                // url, method, body, headers and status; the response itself is still returned to
                // the caller.
                val logMap = HashMap<String, String>()
                val method = request.method()
                logMap["请求地址"] = requestUrl
                logMap["请求方法"] = method.toString()
                logMap["请求参数"] = Gson().toJson(request.body()).toString()
                logMap["请求head"] = headers.toString()
                logMap["异常信息"] = "[" + response.code() + "," + response.message() + "]"
                CrashHandler.getInstance().reportOtherException(logMap)
            }

            return newResponse
        }
    }

    /**
     * Application interceptors run in the order they are added; the HttpLoggingInterceptor at
     * level NONE logs nothing.
     */
    val httpClient: OkHttpClient = OkHttpClient.Builder()
            .addInterceptor(requestInterceptor)
            .addInterceptor(loggingInterceptor)
            .addInterceptor(responseInterceptor)
            .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()

    val httpClientBug: OkHttpClient = OkHttpClient.Builder()
            .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .proxy(Proxy.NO_PROXY)
            .retryOnConnectionFailure(true)
            .build()

    /**
     * Each base address is read from HttpUrls when this object initializes, so later changes to
     * ROOT_URL or BUG_URL do not reach these services.
     */
    val retrofit: HttpService = Retrofit.Builder()
            .baseUrl(HttpUrls.ROOT_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(httpClient)
            .build()
            .create(HttpService::class.java)
    val retrofitDEBUG: HttpService = Retrofit.Builder()
            .baseUrl(HttpUrls.BUG_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(httpClientBug)
            .build()
            .create(HttpService::class.java)

    val retrofitBank: HttpService = Retrofit.Builder()
            .baseUrl(HttpUrls.BANK_INFO)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(httpClient)
            .build()
            .create(HttpService::class.java)

    //Java 式取法(调用处用 getRetrofit() 等)
    @JvmName("retrofitOf") fun getRetrofit() = retrofit
    /**
     * The property retrofit already compiles to a JVM getter named getRetrofit(), so these
     * functions need other JVM names to avoid a signature clash; Java sees them as retrofitOf,
     * retrofitBankOf and retrofitDEBUGOf.
     */
    @JvmName("retrofitBankOf") fun getRetrofitBank() = retrofitBank
    @JvmName("retrofitDEBUGOf") fun getRetrofitDEBUG() = retrofitDEBUG
}
