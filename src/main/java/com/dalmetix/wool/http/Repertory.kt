/*
 * Sends an encrypted request and hands the result back through RepertoryCallBack. fetchApi
 * encrypts the sid and the JSON form of params with SignTool, Base64-encodes both, adds the fixed
 * "f" field and posts the map through RetrofitApi to NetConfig.API_DOMAIN. A non-empty body goes
 * to success, which parses the ApiResponse envelope. Code 0 reaches onSuccess with only the data,
 * re-serialized as JSON. Other codes, parse failures and transport errors end in onFailed.
 */
package com.dalmetix.wool.http

import android.content.Context
import android.text.TextUtils
import appone.yiimuu.sign.SignTool
import com.dalmetix.wool.config.NetConfig
import com.dalmetix.wool.constant.Constants
import com.dalmetix.wool.model.ApiResponse
import com.dalmetix.wool.util.Base64Util
import com.dalmetix.wool.util.GsonHelper

class Repertory private constructor() {
    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so all callers share one instance, created on
         * first access.
         */
        val instance: Repertory by lazy { Repertory() }
    }

    /**
     * With a null context nothing is sent and no callback fires, so callers waiting on a result
     * never hear back.
     */
    fun fetchApi(context: Context?, sid: String, params: HashMap<String, Any?>, callBack: RepertoryCallBack) {
        context?.run {
            val httpParams = HashMap<String, String>()
            // The sid is encrypted first; a null or empty result stops the request before params
            // are serialized and reports requestErrorCode.
            val sBytes = SignTool.encryptHttpParams(this, sid.toByteArray())
            sBytes?.let {
                if (it.isNotEmpty()){
                    // Params are turned into JSON before encryption, so their values must be
                    // Gson-serializable.
                    val encryptBytes = SignTool.encryptHttpParams(this@run, GsonHelper.toJson(params).toByteArray())
                    if (encryptBytes != null && encryptBytes.isNotEmpty()) {
                        httpParams["sid"] = Base64Util.encode(sBytes)
                        httpParams["data"] = Base64Util.encode(encryptBytes)
                        httpParams["f"] = "ymz"
                        RetrofitApi.instance.request(NetConfig.API_DOMAIN, httpParams, object : RetrofitApi.Callback {
                            override fun onSuccess(result: String?) {
                                // A null or empty body is reported as a parse error, while any
                                // other body is passed to success for envelope checks.
                                if (!TextUtils.isEmpty(result))
                                    callBack.success(result)
                                else
                                    callBack.onFailed(Constants.ErrorCodes.parseErrorCode(), "解析服务器数据异常")
                            }

                            // Transport errors keep the code and message given by RetrofitApi.
                            override fun onFailed(errorCode: Int, errorMsg: String?) {
                                callBack.failed(errorCode, errorMsg)
                            }
                        })
                    }else
                        callBack.onFailed(Constants.ErrorCodes.requestErrorCode(), "请求数据异常")
                }else
                    callBack.onFailed(Constants.ErrorCodes.requestErrorCode(), "请求数据异常")
            } ?: callBack.onFailed(Constants.ErrorCodes.requestErrorCode(), "请求数据异常")
        }
    }

    /**
     * Implementations give onSuccess and onFailed; success and failed are the entry points that
     * route to them.
     */
    interface RepertoryCallBack {
        fun success(json: String?) {
            // Empty JSON and any parse exception both become null, so malformed bodies are
            // reported as requestErrorCode rather than thrown.
            val response: ApiResponse<Any>? = try {
                if (!TextUtils.isEmpty(json)) {
                    GsonHelper.gson.fromJson(json, ApiResponse::class.java) as ApiResponse<Any>
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
            when {
                response == null -> {
                    onFailed(Constants.ErrorCodes.requestErrorCode(), "请求数据异常")
                }
                // Only the data field is passed on, re-serialized, so onSuccess never sees code or
                // msg.
                response.code == 0 -> onSuccess(GsonHelper.toJson(response.data))
                else -> {
                    val errorCode = response.code
                    // A server error without a message still gets the default text, while the
                    // server's own code is kept.
                    val msg = if (response.msg == null) "请求数据异常" else response.msg
                    onFailed(errorCode, msg)
                }
            }
        }

        fun failed(errorCode: Int, errorMsg: String?) {
            onFailed(errorCode, errorMsg)
        }

        fun onSuccess(json: String?)
        fun onFailed(errorCode: Int, errorMsg: String?)
    }
}
