/*
 * Drives the wool account screen: start shows the balance given at construction and a loading
 * view, and fetchMineWoolRecord asks HttpManager for one page of records. On success the records
 * array is parsed with Gson and handed to the view; parse and request failures share onFailed,
 * which ends loading with false and toasts the message. View updates are skipped when the view is
 * null or inactive.
 */
package com.dalmetix.wool.ui.mine

import android.content.Context
import android.widget.Toast
import android.util.Log
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.dalmetix.wool.constant.Constants
import com.dalmetix.wool.http.HttpManager
import com.dalmetix.wool.http.Repertory.RepertoryCallBack
import com.dalmetix.wool.model.WoolRecord
import com.dalmetix.wool.util.GsonHelper

class MinePresenter(
        val view: MineContract.View? = null,

        /**
         * 羊毛账户剩余数量
         */
        val woolBalance: Int
): MineContract.Presenter {

    /**
     * Registers with the view at construction, so the view can call start and fetchMineWoolRecord.
     */
    init {
        view?.setPresenter(this)
    }

    override fun fetchMineWoolRecord(context: Context, page: Int) {
        HttpManager.instance.fetchWoolRecord(context, page, object : RepertoryCallBack {
            override fun onSuccess(json: String?) {
                val jsonObject: JsonObject? = GsonHelper.fromJson<JsonObject>(json, JsonObject::class.java)
                // A response that is no JSON object, or has no "records", takes the failure path
                // with the parse error code.
                if (jsonObject != null && jsonObject.has("records")) {
                    val recordsJson = jsonObject.getAsJsonArray("records").toString()
                    // The TypeToken keeps the generic List<WoolRecord> type so Gson builds
                    // WoolRecord items instead of maps.
                    val type = object : TypeToken<List<WoolRecord>?>() {}.type
                    val records = GsonHelper.fromJson<List<WoolRecord>>(recordsJson, type)
                    view?.takeIf { it.isActive() }?.apply {
                        loadingComplete(true)
                        showWoolRecord(records)
                    }
                } else {
                    // Calls this callback's own onFailed, so a bad body ends loading like a
                    // request error.
                    onFailed(Constants.ErrorCodes.parseErrorCode(), "数据解析异常")
                }
            }

            override fun onFailed(errorCode: Int, errorMsg: String?) {
                Log.d("MinePresenter", "onFailed errorCode:$errorCode, errorMsg:$errorMsg")
                view?.takeIf { it.isActive() }?.apply {
                    loadingComplete(false)
                    // The toast uses the context passed to the fetch, not the view.
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    override fun start() {
        view?.takeIf{it.isActive()}?.apply {
            showWoolBalance(woolBalance)
            showLoadingView()
        }
    }

    override fun destroy() {
    }

}
