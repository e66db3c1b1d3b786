/*
 * Loads one page of exchange records through HttpManager and passes the result to the view. A
 * successful response must be a JSON object with a "records" array, which is parsed into a list of
 * ExchangeRecord. The view is called only while it reports itself active. A success calls
 * loadingComplete(true) and then the list. A failure calls loadingComplete(false) and shows a
 * toast with the message.
 */
package com.dalmetix.wool.ui.exchange.record

import android.content.Context
import android.widget.Toast
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.dalmetix.wool.constant.Constants
import com.dalmetix.wool.http.HttpManager
import com.dalmetix.wool.http.Repertory
import com.dalmetix.wool.model.ExchangeRecord
import com.dalmetix.wool.util.GsonHelper

class ExchangeRecordPresenter(private val view: ExchangeRecordContract.View? = null) : ExchangeRecordContract.Presenter {

    override fun start() {
        if (view != null && view.isActive()) {
            view.showLoadingView()
        }
    }

    /**
     * Runs at construction, so the view holds this presenter before it calls start or
     * fetchRecords.
     */
    init {
        view?.setPresenter(this)
    }

    override fun fetchRecords(context: Context, page: Int) {
        HttpManager.instance.fetchExchangeRecord(context, page, object : Repertory.RepertoryCallBack {
            override fun onFailed(errorCode: Int, errorMsg: String?) {
                if (view != null && view.isActive()) {
                    view.loadingComplete(false)
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onSuccess(json: String?) {
                val jsonObject = GsonHelper.fromJson<JsonObject>(json, JsonObject::class.java)
                // A body that is no JSON object, or has no "records" field, goes through onFailed
                // with the parse error code.
                if (jsonObject != null && jsonObject.has("records")) {
                    // The array is turned back into text and parsed with a TypeToken, which keeps
                    // the element type of the generic list.
                    val jsonArray = jsonObject.getAsJsonArray("records").toString()
                    val type = object : TypeToken<List<ExchangeRecord>>() {}.type
                    val records = GsonHelper.fromJson<List<ExchangeRecord>>(jsonArray, type)
                    if (view != null && view.isActive()) {
                        // Hides the skeleton before rows are inserted.
                        view.loadingComplete(true)
                        view.showExchangeRecordList(records)
                    }
                } else {
                    // Routes a malformed response through the same failure path as a network
                    // error.
                    onFailed(Constants.ErrorCodes.parseErrorCode(), "数据解析异常")
                }
            }
        })
    }

    override fun destroy() {

    }
}
