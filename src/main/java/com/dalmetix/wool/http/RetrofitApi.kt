/*
 * Both request and getHotKeys enqueue the call asynchronously and wrap the caller's Callback in
 * BodyCallback, which turns each outcome into onSuccess or onFailed.
 */
package com.dalmetix.wool.http

import com.dalmetix.wool.config.NetConfig
import com.dalmetix.wool.constant.Constants
import com.squareup.okhttp.ResponseBody
import retrofit.Call
import retrofit.Response
import retrofit.Retrofit
import retrofit.http.FieldMap
import retrofit.http.FormUrlEncoded
import retrofit.http.GET
import retrofit.http.POST
import retrofit.http.Url

/**
 * HTTP: posts forms to the server and gets pages; the body (or the error) reaches the callback on
 * the main thread.
 */
class RetrofitApi private constructor() {
    companion object {
        val instance: RetrofitApi by lazy { RetrofitApi() }
    }

    interface Callback {
        fun onSuccess(result: String?)
        fun onFailed(errorCode: Int, message: String?)
    }

    private interface Service {
        @FormUrlEncoded
        @POST
        fun post(@Url url: String, @FieldMap params: Map<String, String>): Call<ResponseBody>

        @GET
        fun get(@Url url: String): Call<ResponseBody>
    }

    private val service: Service by lazy {
        Retrofit.Builder().baseUrl(NetConfig.API_DOMAIN).build().create(Service::class.java)
    }

    fun request(url: String, params: HashMap<String, String>, callback: Callback) =
            service.post(url, params).enqueue(BodyCallback(callback))

    /**
     * 获取任务的热搜词，link 为任务给出的地址
     */
    fun getHotKeys(link: String, callback: Callback) = service.get(link).enqueue(BodyCallback(callback))

    private class BodyCallback(val callback: Callback) : retrofit.Callback<ResponseBody> {
        override fun onResponse(response: Response<ResponseBody>, retrofit: Retrofit?) {
            if (response.isSuccess) {
                // A 2xx reply with no body gives onSuccess(null).
                callback.onSuccess(response.body()?.string())
            } else {
                // errorCode here is the HTTP status, for example 500, not one of the negative
                // local codes.
                callback.onFailed(response.code(), response.message())
            }
        }

        override fun onFailure(t: Throwable?) {
            // Transport failures carry -1, and a null Throwable or null message falls back to the
            // fixed Chinese text.
            callback.onFailed(Constants.ErrorCodes.requestErrorCode(), t?.message ?: "网络请求失败")
        }
    }
}
